// Plain stand-in for Agora RTM 1.x's ErrorInfo (io.agora.rtm, not served): signalling state only, no media.
package io.agora.rtm;

/** Why an RTM request failed. */
public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
