/*
 * Presenter base holding its view; setView stores the view and calls onAttached.
 */
package com.qualatec.ellearn.base;

public abstract class BasePresenter<V> {
    protected V mView;

    public void setView(V view) {
        this.mView = view;
        onAttached();
    }

    public abstract void onAttached();

    public void onDetached() {
    }
}
