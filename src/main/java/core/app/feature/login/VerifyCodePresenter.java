package core.app.feature.login;

/** What the SMS-code form reports to the screen hosting it. */
public interface VerifyCodePresenter {
    /** Phone and code are both filled in (true) or not. */
    void setSubmitEnabled(boolean enabled);

    /** The checked phone and the code the user typed. */
    void submitCode(String phone, String code);
}
