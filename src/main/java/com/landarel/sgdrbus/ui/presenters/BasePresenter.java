/*
 * Base for the app's Nucleus presenters that adds Icepick state: fields marked @State in a
 * subclass are restored right after RxPresenter's own restore in onCreate, and written after its
 * own save in onSave.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import icepick.Icepick;

import nucleus.presenter.RxPresenter;

public class BasePresenter<V> extends RxPresenter<V> {

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        Icepick.restoreInstanceState(this, savedState);
    }

    @Override
    protected void onSave(final Bundle state) {
        super.onSave(state);
        Icepick.saveInstanceState(this, state);
    }
}
