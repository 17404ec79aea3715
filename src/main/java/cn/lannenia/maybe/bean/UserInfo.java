package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The signed-in user's (or another user's) profile as the server sends it and AppConfig keeps it.
 * The editable profile items are the server's display strings; height is in cm, body_weight in kg.
 */
public class UserInfo {
    public long uid;
    public String maybe_id;
    public int sex;
    public String nick_name;
    public String nick_color;
    public String avatar;
    /** The avatar with its frame (pendant), the room's entrance banner and effect, the wealth badge. */
    public String hd_avatar;
    public cn.lannenia.common.bean.IncomeBG income_bg;
    public String income_ani_url;
    public String wealth_icon;
    /** 2 once a real-name verification is submitted (the live entrance waits for its review). */
    public int create_live_entrance;
    public int age;
    /** The coin balance, as the server counts it. */
    public long coin;
    public String signature;
    public String vip_icon;
    public String real_auth_pic;
    public int real_auth_status;
    public String face_check_result;
    public String coin_guide_tip;
    public boolean show_user_control;
    /** Message-tab switches: the female video match entry, online friends, one-key voice pickup. */
    public boolean show_female_match;
    public boolean chatted_pickup_enable;
    public boolean one_key_pickup_enable;
    public boolean free_trail_user;
    public ImAccount im_account;
    /** An anchor hosts calls. */
    public boolean is_anchor;

    public String birthday;
    public String birthday_tip;
    public String constellation;
    public int height;
    public int body_weight;
    public String annual_income;
    public String education;
    public String profession;
    public String emotional_state;
    public String hometown;
    public String cur_city;
    /** What the message list shows under a contact: 0 intimacy, 1 city, 2 same city, 3 distance. */
    public int message_list_show_logic;
    public String sexy_part;
    public String accept_appointment;
    public String have_house;
    public String have_car;
    public String cooking_level;
    /** Sent as true when the user saves the edited profile. */
    public boolean complete;

    public List<MediaBean> medias;
    public List<UserLabel> labels;
    public VoiceSignature voice_sign;
    public List<UserVerify> attest_information;
    /** Reward badges per profile part (VOICE_SIGN, BASIC_INFORMATION, LABEL, MEDIA, ...). */
    public List<InformationComplete> information_complete;
    /** The red packet a profile save earned (shown as a reward dialog), or null. */
    public Object reward_dialog;

    /** The IM account of a user. */
    /** No real-name check started yet (real_auth_status 0). */
    public boolean isRealAuthNone() {
        return real_auth_status == 0;
    }

    /** The female video match entry replaces the one-key pickup for women when switched on. */
    public boolean showFemaleMatch() {
        return sex == 0 && show_female_match;
    }

    public static class ImAccount {
        public String accid;
        public String token;
    }

    /** A profile label; selected is the label picker's state. */
    public static class UserLabel implements Parcelable {
        public String title;
        public boolean selected;

        public UserLabel() {
        }

        UserLabel(Parcel in) {
            title = in.readString();
            selected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserLabel> CREATOR = new Creator<UserLabel>() {
            @Override
            public UserLabel createFromParcel(Parcel in) {
                return new UserLabel(in);
            }

            @Override
            public UserLabel[] newArray(int size) {
                return new UserLabel[size];
            }
        };
    }

    /** A verification badge image shown on the profile. */
    public static class UserVerify {
        public String url;
    }

    public static class InformationComplete {
        public String part;
        public String img;
        public boolean show;
    }

    /**
     * A recorded voice signature: duration in ms, size in bytes, check_state PENDING, PASS or DENY.
     * tips and max_duration (ms) come from the server for the recorder; filePath is the local copy.
     */
    public static class VoiceSignature implements Parcelable {
        public String url;
        public long duration;
        public long size;
        public String md5;
        public String filePath;
        public String check_state;
        public List<String> tips;
        public Long max_duration;

        public VoiceSignature() {
        }

        public VoiceSignature(Parcel in) {
            url = in.readString();
            duration = in.readLong();
            size = in.readLong();
            md5 = in.readString();
            filePath = in.readString();
            check_state = in.readString();
            tips = in.createStringArrayList();
            max_duration = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeLong(duration);
            dest.writeLong(size);
            dest.writeString(md5);
            dest.writeString(filePath);
            dest.writeString(check_state);
            dest.writeStringList(tips);
            dest.writeValue(max_duration);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VoiceSignature> CREATOR = new Creator<VoiceSignature>() {
            @Override
            public VoiceSignature createFromParcel(Parcel in) {
                return new VoiceSignature(in);
            }

            @Override
            public VoiceSignature[] newArray(int size) {
                return new VoiceSignature[size];
            }
        };
    }
}
