/*
 * Carries two int counters, a pack index and a pack total, set together by the constructor and
 * exposed through getters, setters and a toString for logging.
 */
package com.dradanor.osportplus.bean;

public class AgpsStateEvent {

    private int pack_index;
    private int pack_Sum;

    @Override
    public String toString() {
        return "AgpsStateEvent{" +
                "pack_index=" + pack_index +
                ", pack_Sum=" + pack_Sum +
                '}';
    }

    public int getPack_index() {
        return pack_index;
    }

    public void setPack_index(int pack_index) {
        this.pack_index = pack_index;
    }

    public int getPack_Sum() {
        return pack_Sum;
    }

    public void setPack_Sum(int pack_Sum) {
        this.pack_Sum = pack_Sum;
    }

    /**
     * Takes both values at once; with no no-arg constructor, callers must always supply the index
     * and the total.
     */
    public AgpsStateEvent(int pack_index, int pack_Sum) {
        this.pack_index = pack_index;
        this.pack_Sum = pack_Sum;
    }
}
