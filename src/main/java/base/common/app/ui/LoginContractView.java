package base.common.app.ui;

import core.app.feature.login.VerifyCodePresenter;

/**
 * A login screen that hosts the SMS-code form: the form's "ready" state enables its login button
 * and a submitted phone + code logs in.
 */
public interface LoginContractView extends VerifyCodePresenter {
    void setLoginEnabled(boolean enabled);

    /** phone, code. */
    void requestLogin(Object... objs);

    @Override
    default void setSubmitEnabled(boolean enabled) {
        setLoginEnabled(enabled);
    }

    @Override
    default void submitCode(String phone, String code) {
        requestLogin(phone, code);
    }
}
