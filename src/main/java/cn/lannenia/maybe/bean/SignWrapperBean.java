package cn.lannenia.maybe.bean;

/**
 * The daily check-in answer; check_in_result is null when there is nothing to show. The sign-in
 * dialog reads the result.
 */
public class SignWrapperBean {
    private Object check_in_result;

    public Object getCheck_in_result() {
        return check_in_result;
    }
}
