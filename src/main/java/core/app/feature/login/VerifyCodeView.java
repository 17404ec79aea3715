package core.app.feature.login;

/** The SMS-code form (phone, code, send-code countdown). */
public interface VerifyCodeView {
    void setPresenter(VerifyCodePresenter presenter);

    void submitVerification();
}
