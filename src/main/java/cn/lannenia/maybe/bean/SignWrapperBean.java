package cn.lannenia.maybe.bean;

/**
 * The daily check-in answer; check_in_result is null when there is nothing to show. The sign-in
 * dialog reads the result.
 */
public class SignWrapperBean {
    private CheckInResult check_in_result;

    public CheckInResult getCheck_in_result() {
        return check_in_result;
    }

    /**
     * Today's check-in: checked_in once it is done; days, the run of days in a row it makes; the
     * text to show.
     */
    public static class CheckInResult {
        public boolean checked_in;
        public int days;
        public String message;
    }
}
