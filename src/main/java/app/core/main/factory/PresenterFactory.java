package app.core.main.factory;

import android.content.Context;

import app.core.base.BasePresenter;

/** The presenter of a list screen that needs none of its own: a plain one. */
public class PresenterFactory {

    public static BasePresenter create(Context context) {
        return new BasePresenter<>();
    }
}
