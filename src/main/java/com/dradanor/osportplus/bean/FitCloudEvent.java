/*
 * Carries a single int data state; the no-arg constructor leaves it at 0.
 */
package com.dradanor.osportplus.bean;

public class FitCloudEvent {
    private int DataState;

    public FitCloudEvent() {

    }

    public int getDataState() {
        return DataState;
    }

    public void setDataState(int dataState) {
        DataState = dataState;
    }

    public FitCloudEvent(int dataState) {

        DataState = dataState;
    }
}
