/*
 * Holds a partner-match filter: age and height ranges as ints, plus province, education and salary
 * codes, each paired with a display description. It is Parcelable so it can pass between Android
 * components. The write and read methods list the ten fields in one shared order, with ints and
 * strings interleaved.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DatingConditionBean implements Parcelable {

    /**
     * Max is declared and parcelled before min. Nothing here checks that min does not exceed max.
     */
    public int condition_age_max;
    public int condition_age_min;
    public String condition_province;
    public String condition_province_desc;
    public String condition_education;
    public String condition_education_desc;
    public int condition_height_max;
    public int condition_height_min;
    public String condition_salary;
    public String condition_salary_desc;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.condition_age_max);
        dest.writeInt(this.condition_age_min);
        dest.writeString(this.condition_province);
        dest.writeString(this.condition_province_desc);
        dest.writeString(this.condition_education);
        dest.writeString(this.condition_education_desc);
        dest.writeInt(this.condition_height_max);
        dest.writeInt(this.condition_height_min);
        dest.writeString(this.condition_salary);
        dest.writeString(this.condition_salary_desc);
    }

    /**
     * Lets code create an empty instance, with ints at 0 and strings null.
     */
    public DatingConditionBean() {
    }

    /**
     * Mirrors writeToParcel step by step: the first readInt yields condition_age_max and the
     * second yields condition_age_min. Keep both methods in sync when adding a field.
     */
    public DatingConditionBean(Parcel in) {
        this.condition_age_max = in.readInt();
        this.condition_age_min = in.readInt();
        this.condition_province = in.readString();
        this.condition_province_desc = in.readString();
        this.condition_education = in.readString();
        this.condition_education_desc = in.readString();
        this.condition_height_max = in.readInt();
        this.condition_height_min = in.readInt();
        this.condition_salary = in.readString();
        this.condition_salary_desc = in.readString();
    }

    /**
     * Lets the framework rebuild instances and arrays of this type from a Parcel.
     */
    public static final Parcelable.Creator<DatingConditionBean> CREATOR = new Parcelable.Creator<DatingConditionBean>() {
        @Override
        public DatingConditionBean createFromParcel(Parcel source) {
            return new DatingConditionBean(source);
        }

        @Override
        public DatingConditionBean[] newArray(int size) {
            return new DatingConditionBean[size];
        }
    };
}
