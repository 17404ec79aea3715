package cn.lannenia.im.bean.keep;

import java.util.List;

/**
 * The couple space shown in a couples call: both partners, today's love value, how long they have
 * been a couple (seconds) and the props they can use.
 */
public class CouplesSpaceBean {
    private CpUser left_user;
    private CpUser right_user;
    private long today_value;
    private Long already_cp_time;
    private List<CouplesPropsItem> props;

    public CpUser getLeft_user() {
        return left_user;
    }

    public CpUser getRight_user() {
        return right_user;
    }

    public long getToday_value() {
        return today_value;
    }

    public Long getAlready_cp_time() {
        return already_cp_time;
    }

    public List<CouplesPropsItem> getProps() {
        return props;
    }

    /** One partner. */
    public static class CpUser {
        private long uid;
        private String avatar;

        public long getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
