/*
 * Lets a view receive the presenter object that drives it.
 */
package com.dradanor.osportplus.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
