/*
 * Parcelable user profile snapshot with uid, sex, red, vip, rose, code and exclusive_red_uid,
 * whose string fields default to empty. writeToParcel and the Parcel constructor use one field
 * order that differs from the declaration order.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SchemaBean implements Parcelable {
    public long exclusive_red_uid;//专属用户
    public String address="";
    public int age;
    public String avatar="";
    public String gt_alias="";
    public String nick_name="";
    public String open_uid="";
    public int red;
    public int sex;
    public long uid;
    public int vip;
    public String code="";
    public int rose;

    public SchemaBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: address, age, avatar, gt_alias, nick_name, open_uid, red, sex, uid, vip, rose,
        // code, exclusive_red_uid. The reader must match it exactly, because a field added or
        // moved on one side shifts every later read.
        dest.writeString(address);
        dest.writeInt(age);
        dest.writeString(avatar);
        dest.writeString(gt_alias);
        dest.writeString(nick_name);
        dest.writeString(open_uid);
        dest.writeInt(red);
        dest.writeInt(sex);
        dest.writeLong(uid);
        dest.writeInt(vip);
        dest.writeInt(rose);
        dest.writeString(code);
        dest.writeLong(exclusive_red_uid);
    }

    /**
     * Mirrors writeToParcel step by step, so any new field must go in at the same position on both
     * sides.
     */
    public SchemaBean(Parcel in) {
        address = in.readString();
        age = in.readInt();
        avatar = in.readString();
        gt_alias = in.readString();
        nick_name = in.readString();
        open_uid = in.readString();
        red = in.readInt();
        sex = in.readInt();
        uid = in.readLong();
        vip = in.readInt();
        rose = in.readInt();
        code = in.readString();
        exclusive_red_uid = in.readLong();
    }

    public static final Creator<SchemaBean> CREATOR = new Creator<SchemaBean>() {
        @Override
        public SchemaBean createFromParcel(Parcel in) {
            return new SchemaBean(in);
        }

        @Override
        public SchemaBean[] newArray(int size) {
            return new SchemaBean[size];
        }
    };
}
