package core.lib.base;

/**
 * What a list row or card shows of a person (rose's BasePerson and its subclasses).
 */
public interface PersonInfo {
    String getNickName();

    int getAge();

    String getAvatar();

    long getUid();

    int getSex();

    boolean isVip();

    /** Whether the person's ID card is verified. */
    boolean getCardAuth();

    String getAddress();
}
