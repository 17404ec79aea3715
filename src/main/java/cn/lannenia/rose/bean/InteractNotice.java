/*
 * An interaction notice about a person. It extends BasePerson with a type string, an agreement
 * marker and a time, and turns the type string into an int item type through a static switch.
 */
package cn.lannenia.rose.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InteractNotice extends BasePerson {
    /**
     * 申请加好友
     */
    public static final String APPLY_FRIEND = "APPLY_FRIEND";
    public String type;
    public int already_agree;
    public long time;

    @InteractNoticeType
    public int getItemType() {
        // Delegates to the static overload, so the same mapping also works on a bare type string.
        return getItemType(type);
    }

    // 好友申请为 1，其余类型为 -1
    @InteractNoticeType
    public static int getItemType(String type) {
        // A String switch calls type.hashCode(), so a null type throws NullPointerException; type
        // must be set first. Matching is exact and case-sensitive: e.g. "apply_friend" gives -1.
        switch (type) {
            case APPLY_FRIEND:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Source-only marker annotation on the returned item type. It has no members and is discarded
     * at compile time, so it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InteractNoticeType {
    }
}
