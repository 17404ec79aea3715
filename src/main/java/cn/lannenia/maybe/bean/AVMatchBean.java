package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.lannenia.common.bean.HighLightTextBean;

import com.google.gson.Gson;

/**
 * A quick match being searched for (the match screen's "fast_match_info"): AUDIO or VIDEO, where
 * it was started from, its texts (title, cost or subtitle, reward) and the call's media. Parcelled
 * as its JSON form.
 */
public class AVMatchBean implements Parcelable {
    public String matchType;
    public String matchFrom;
    public HighLightTextBean match_title;
    public HighLightTextBean sub_title;
    public HighLightTextBean reward_tip;
    /** What a minute of the call costs, as shown; null: free. */
    public String charge_tip;
    /** The local camera is on (not masked). */
    public boolean enableLocalVideo;
    public boolean support_close_camera;
    public VideoInfo video_info;

    /** The call's media: which vendor's version it runs on. */
    public static class VideoInfo {
        public String media_version_type;
    }

    /** A video match may be made with the camera off (masked). */
    public boolean isSupportCloseCamera() {
        return support_close_camera;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AVMatchBean> CREATOR = new Creator<AVMatchBean>() {
        @Override
        public AVMatchBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), AVMatchBean.class);
        }

        @Override
        public AVMatchBean[] newArray(int size) {
            return new AVMatchBean[size];
        }
    };
}
