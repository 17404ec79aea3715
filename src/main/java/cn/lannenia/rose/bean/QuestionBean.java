/*
 * Parcelable question with an id and an answer. Equality depends on the id alone, so two beans
 * with the same id but different text compare equal.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionBean implements Parcelable {
    public String question;
    public long id;
    public String answer;

    public QuestionBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeLong(id);
        dest.writeString(answer);
    }

    /**
     * Reads question, id and answer in the exact order writeToParcel writes them.
     */
    public QuestionBean(Parcel in) {
        question = in.readString();
        id = in.readLong();
        answer = in.readString();
    }

    public static final Creator<QuestionBean> CREATOR = new Creator<QuestionBean>() {
        @Override
        public QuestionBean createFromParcel(Parcel in) {
            return new QuestionBean(in);
        }

        @Override
        public QuestionBean[] newArray(int size) {
            return new QuestionBean[size];
        }
    };

    public QuestionBean(String question, long id, String answer) {
        this.question = question;
        this.id = id;
        this.answer = answer;
    }

    /**
     * Compares only id; null or any non-QuestionBean argument gives false, e.g. ids 7 and 7 with
     * different answers are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof QuestionBean) {
            return ((QuestionBean) obj).id == id;
        }
        return false;
    }
}
