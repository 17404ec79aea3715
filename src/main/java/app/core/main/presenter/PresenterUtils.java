package app.core.main.presenter;

import android.content.Context;

import app.core.base.BasePresenter;

/** The presenter of a list screen whose requests run elsewhere: one with no view. */
public final class PresenterUtils {
    private PresenterUtils() {
    }

    public static BasePresenter<Object> create(Context context) {
        return new BasePresenter<>();
    }
}
