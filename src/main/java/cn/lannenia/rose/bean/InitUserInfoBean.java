/*
 * Holds the option sets used to set up a user profile: numeric selections for age and height, list
 * choices for education, marriage, salary and province, plus job options and questions. Parcelling
 * writes and reads the nested beans in one fixed order, with job handled as a typed list of
 * SelectBean. Each nested type must itself be Parcelable.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InitUserInfoBean implements Parcelable {

    public NumericSelectBean age;
    public ListSelectBean education;
    public NumericSelectBean height;
    public List<SelectBean> job;
    public List<QuestionBean> question;
    public ListSelectBean marry;
    public ListSelectBean salary;
    public ListSelectBean province;

    /**
     * Reads in writeToParcel's order: age, education, height, job, marry, salary, province. Each
     * readParcelable gets the matching class loader so the nested creator can be found.
     */
    public InitUserInfoBean(Parcel in) {
        this.age = in.readParcelable(NumericSelectBean.class.getClassLoader());
        this.education = in.readParcelable(ListSelectBean.class.getClassLoader());
        this.height = in.readParcelable(NumericSelectBean.class.getClassLoader());
        // job is a typed list rather than a single Parcelable, so it is read with
        // SelectBean.CREATOR into a new ArrayList. A null list written earlier reads back as null.
        this.job = in.createTypedArrayList(SelectBean.CREATOR);
        this.marry = in.readParcelable(ListSelectBean.class.getClassLoader());
        this.salary = in.readParcelable(ListSelectBean.class.getClassLoader());
        this.province = in.readParcelable(ListSelectBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable records the nested object's class name before its contents, which
        // tells readParcelable which creator to use.
        dest.writeParcelable(this.age, flags);
        dest.writeParcelable(this.education, flags);
        dest.writeParcelable(this.height, flags);
        dest.writeTypedList(this.job);
        dest.writeParcelable(this.marry, flags);
        dest.writeParcelable(this.salary, flags);
        dest.writeParcelable(this.province, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework entry point; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<InitUserInfoBean> CREATOR = new Parcelable.Creator<InitUserInfoBean>() {
        @Override
        public InitUserInfoBean createFromParcel(Parcel source) {
            return new InitUserInfoBean(source);
        }

        @Override
        public InitUserInfoBean[] newArray(int size) {
            return new InitUserInfoBean[size];
        }
    };
}
