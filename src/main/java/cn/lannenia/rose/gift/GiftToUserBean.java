/*
 * Carries the recipient of a gift (id, name, avatar) and a count, and flattens them into a Parcel
 * so they can pass between Android components. writeToParcel and the Parcel constructor must keep
 * the same order, two longs and then two strings, or values would be read into the wrong fields.
 */
package cn.lannenia.rose.gift;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftToUserBean implements Parcelable {
  public long toUserId;
  public long giftCount;
  /**
   * These start as empty strings for the no-argument constructor, but the other constructors can
   * still store null.
   */
  public String toUserName = "";
  public String toUserAvatar = "";

  public GiftToUserBean() {
  }

  public GiftToUserBean(long toUserId, long giftIndex, String toUserName, String toUserAvatar) {
    this.toUserId = toUserId;
    this.giftCount = giftIndex;
    this.toUserName = toUserName;
    this.toUserAvatar = toUserAvatar;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.toUserId);
    dest.writeLong(this.giftCount);
    dest.writeString(this.toUserName);
    dest.writeString(this.toUserAvatar);
  }


  public GiftToUserBean(Parcel in) {
    this.toUserId = in.readLong();
    this.giftCount = in.readLong();
    this.toUserName = in.readString();
    this.toUserAvatar = in.readString();
  }

  public static final Parcelable.Creator<GiftToUserBean> CREATOR = new Parcelable.Creator<GiftToUserBean>() {
    @Override
    public GiftToUserBean createFromParcel(Parcel source) {
      return new GiftToUserBean(source);
    }

    @Override
    public GiftToUserBean[] newArray(int size) {
      return new GiftToUserBean[size];
    }
  };
}
