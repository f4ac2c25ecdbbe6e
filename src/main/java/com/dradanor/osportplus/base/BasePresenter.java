package com.dradanor.osportplus.base;

/**
 * Presenter side of the screens' and services' MVP contracts.
 */
public interface BasePresenter {

    /** Called once when the view or service is created. */
    void createStart();

    /** Called when the view comes back to the foreground. */
    void resumeStart();
}
