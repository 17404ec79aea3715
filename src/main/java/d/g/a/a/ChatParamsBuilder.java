package d.g.a.a;

import android.os.Bundle;

/** Route parameters of the rose screens: a web page's url, a chat partner, a main-screen tab. */
public class ChatParamsBuilder {
    /** The web page "/web/activity" opens. */
    public static Bundle buildUrlBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return bundle;
    }

    public static Bundle ofUrl(String url) {
        return buildUrlBundle(url);
    }

    public static Bundle withUrl(String url) {
        return buildUrlBundle(url);
    }

    /** A chat partner: nickname, avatar, IM id, uid. */
    public static Bundle build(String nickName, String avatar, String nimId, long uid) {
        Bundle bundle = new Bundle();
        bundle.putString("nick_name", nickName);
        bundle.putString("avatar", avatar);
        bundle.putString("nim_id", nimId);
        bundle.putLong("uid", uid);
        // the same partner under the keys the rose chat and greet screens read
        bundle.putString("PARAMS_IM_ID", nimId);
        bundle.putLong("PARAMS_UID", uid);
        return bundle;
    }

    /** The main screen with tab {@code tab} selected. */
    public static Bundle build(int tab) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("tab_scheme", true);
        bundle.putInt("tab_selected", tab);
        return bundle;
    }

    /** Another name of {@link #build(String, String, String, long)}. */
    public static Bundle forChat(String nickName, String avatar, String nimId, long uid) {
        return build(nickName, avatar, nimId, uid);
    }

    /** A user's profile: the uid. */
    public static Bundle forUser(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        return bundle;
    }

    /** The tag editor of one tag group: its type and the tags it starts with. */
    public static Bundle buildTagsBundle(int type, java.util.ArrayList<cn.lannenia.rose.bean.TagBean> tags) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("tag_list", tags);
        return bundle;
    }
}
