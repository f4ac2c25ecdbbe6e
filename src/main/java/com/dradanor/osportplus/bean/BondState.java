/*
 * Wraps an int bond state with three named values: binding 0, success 1, failure 2.
 */
package com.dradanor.osportplus.bean;

public class BondState {
    public static final int Bindding = 0;
    public static final int BindSuccess = 1;
    public static final int BindFail = 2;

    @Override
    public String toString() {
        return "BondState{" +
                "BondState=" + BondState +
                '}';
    }

    /**
     * The instance field shares the class name. Its default 0 equals Bindding, so a no-arg
     * instance reports that binding is in progress.
     */
    public int BondState = 0;

    public BondState() {
    }

    public BondState(int bondState) {
        BondState = bondState;
    }

    public int getBondState() {
        return BondState;
    }

    public void setBondState(int bondState) {
        BondState = bondState;
    }
}
