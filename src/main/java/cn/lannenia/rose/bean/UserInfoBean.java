/*
 * Groups a user's dating condition, dating info, real-name auth, chat credentials, item and schema
 * into one Parcelable object, plus an invite-dialog flag. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {

    public DatingConditionBean dating_condition;
    public DatingInfoBean dating_info;
    public RealAuthBean real_auth;
    public UserNim nim;
    public ItemBean item;
    public SchemaBean schema;
    public boolean open_invite_dialog;

    public UserInfoBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested beans are written with writeParcelable, which also records null, so an absent
        // sub-object comes back as null rather than failing.
        dest.writeParcelable(this.dating_condition, flags);
        dest.writeParcelable(this.dating_info, flags);
        dest.writeParcelable(this.real_auth, flags);
        dest.writeParcelable(this.nim, flags);
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.schema, flags);
        // The boolean travels as one byte: 1 for true, 0 for false.
        dest.writeByte(this.open_invite_dialog ? (byte) 1 : (byte) 0);
    }

    public UserInfoBean(Parcel in) {
        // Each read uses its own class's loader so the nested type can be found, and the read
        // order must mirror the write order above.
        this.dating_condition = in.readParcelable(DatingConditionBean.class.getClassLoader());
        this.dating_info = in.readParcelable(DatingInfoBean.class.getClassLoader());
        this.real_auth = in.readParcelable(RealAuthBean.class.getClassLoader());
        this.nim = in.readParcelable(UserNim.class.getClassLoader());
        this.item = in.readParcelable(ItemBean.class.getClassLoader());
        this.schema = in.readParcelable(SchemaBean.class.getClassLoader());
        // Any non-zero byte reads back as true.
        this.open_invite_dialog = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
