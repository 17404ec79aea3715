/*
 * Holds a dating profile: basic numbers, coded fields each paired with a description, free text,
 * image paths, several tag lists and question answers. It is Parcelable so the whole profile can
 * travel between Android components. writeToParcel and the Parcel constructor walk the fields in
 * one shared order that differs from declaration order. Tag and question lists go through the
 * TagBean and QuestionBean creators, so those types must be Parcelable too.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DatingInfoBean implements Parcelable {

    public int age;
    public int height;
    public String education = "";
    public String education_desc = "";
    public String job = "";
    public String job_desc = "";
    /**
     * Unlike its neighbours, job_sup has no empty-string default, so it stays null until set.
     */
    public String job_sup;
    public String job_sup_desc = "";
    public String marry_status = "";
    public String marry_status_desc = "";
    public String nick_name = "";
    public String salary = "";
    public String salary_desc = "";
    public String sign = "";
    public String weixin = "";
    public List<String> images;
    /**
     * Declared as ArrayList because createTypedArrayList returns an ArrayList when the object is
     * unparcelled.
     */
    public ArrayList<TagBean> self_tag;
    public ArrayList<TagBean> other_tag;
    public ArrayList<TagBean> city_visit_tag;
    public ArrayList<TagBean> favorite_sport_tag;
    public ArrayList<TagBean> favorite_active_tag;
    public ArrayList<TagBean> favorite_food_tag;
    public List<QuestionBean> question;
    public String live_start_remind;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: height is written after education and education_desc rather than right
        // after age, and the constructor reads it at that same position.
        dest.writeInt(this.age);
        dest.writeString(this.education);
        dest.writeString(this.education_desc);
        dest.writeInt(this.height);
        dest.writeString(this.job);
        dest.writeString(this.job_desc);
        dest.writeString(this.job_sup);
        dest.writeString(this.job_sup_desc);
        dest.writeString(this.marry_status);
        dest.writeString(this.marry_status_desc);
        dest.writeString(this.nick_name);
        dest.writeString(this.salary);
        dest.writeString(this.salary_desc);
        dest.writeString(this.sign);
        dest.writeString(this.weixin);
        // String lists and typed lists are written with a length prefix. A null list is written as
        // a marker, so it comes back as null rather than empty.
        dest.writeStringList(this.images);
        dest.writeTypedList(this.self_tag);
        dest.writeTypedList(this.other_tag);
        dest.writeTypedList(this.city_visit_tag);
        dest.writeTypedList(this.favorite_sport_tag);
        dest.writeTypedList(this.favorite_active_tag);
        dest.writeTypedList(this.favorite_food_tag);
        // question is declared as a List, so any list type works on write, while reading always
        // builds an ArrayList.
        dest.writeTypedList(this.question);
        dest.writeString(this.live_start_remind);
    }

    public DatingInfoBean() {
    }

    /**
     * Reads the fields in exactly the writeToParcel sequence. Adding a field means inserting a
     * write and a read at the same position in both methods.
     */
    public DatingInfoBean(Parcel in) {
        this.age = in.readInt();
        this.education = in.readString();
        this.education_desc = in.readString();
        this.height = in.readInt();
        this.job = in.readString();
        this.job_desc = in.readString();
        this.job_sup = in.readString();
        this.job_sup_desc = in.readString();
        this.marry_status = in.readString();
        this.marry_status_desc = in.readString();
        this.nick_name = in.readString();
        this.salary = in.readString();
        this.salary_desc = in.readString();
        this.sign = in.readString();
        this.weixin = in.readString();
        // createStringArrayList and createTypedArrayList allocate new lists, so the restored
        // object shares no list with the one that was written.
        this.images = in.createStringArrayList();
        this.self_tag = in.createTypedArrayList(TagBean.CREATOR);
        this.other_tag = in.createTypedArrayList(TagBean.CREATOR);
        this.city_visit_tag = in.createTypedArrayList(TagBean.CREATOR);
        this.favorite_sport_tag = in.createTypedArrayList(TagBean.CREATOR);
        this.favorite_active_tag = in.createTypedArrayList(TagBean.CREATOR);
        this.favorite_food_tag = in.createTypedArrayList(TagBean.CREATOR);
        // Elements are rebuilt with QuestionBean.CREATOR, which must match the element type
        // written by writeTypedList.
        this.question = in.createTypedArrayList(QuestionBean.CREATOR);
        this.live_start_remind = in.readString();
    }

    /**
     * Framework entry point for unparcelling; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<DatingInfoBean> CREATOR = new Parcelable.Creator<DatingInfoBean>() {
        @Override
        public DatingInfoBean createFromParcel(Parcel source) {
            return new DatingInfoBean(source);
        }

        @Override
        public DatingInfoBean[] newArray(int size) {
            return new DatingInfoBean[size];
        }
    };
}
