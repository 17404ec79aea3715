package ext.router.core.params;

import android.os.Bundle;

import cn.lannenia.common.bean.MediaItemBean;

import java.util.ArrayList;

/** Bundles of route parameters. */
public class RouteParams {
    public static final String KEY_URL = "url";
    public static final String KEY_MEDIA_LIST = "media_list";
    public static final String KEY_INDEX = "index";

    /** The page "url" for the web screen ("/web/activity"). */
    public static Bundle ofUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        return bundle;
    }

    /** The media viewer's ("/setting/media_viewer") items and the index it opens at. */
    public static Bundle forMediaViewer(ArrayList<MediaItemBean> items, int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MEDIA_LIST, items);
        bundle.putInt(KEY_INDEX, index);
        return bundle;
    }

    /** The web screen's page (SettingPrivacyActivity's name): same as {@link #ofUrl}. */
    public static Bundle buildUrlParams(String url) {
        return ofUrl(url);
    }

    /** The web screen's page: same as {@link #ofUrl}. */
    public static Bundle forWeb(String url) {
        return ofUrl(url);
    }

    /** The main screen's tab ("tab_selected") and tab type. */
    public static Bundle forMainTab(int index, String tabType) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_selected", index);
        bundle.putString("tab_type", tabType);
        return bundle;
    }

    /** Where the screen was opened from ("from"). */
    public static Bundle forFrom(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        return bundle;
    }

    /** A user's profile ("uid"). */
    public static Bundle forUser(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        return bundle;
    }

    /** A trend's detail ("trend_id"). */
    public static Bundle forTrend(long trendId) {
        Bundle bundle = new Bundle();
        bundle.putLong("trend_id", trendId);
        return bundle;
    }

    /** A group's profile ("group_id") and who invited the user ("invite_uid"). */
    public static Bundle forGroup(long groupId, long inviteUid) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putLong("invite_uid", inviteUid);
        return bundle;
    }

    /** A user's profile: same as {@link #forUser}. */
    public static Bundle of(long uid) {
        return forUser(uid);
    }

    /** A group's profile: same as {@link #forGroup}. */
    public static Bundle of(long groupId, long inviteUid) {
        return forGroup(groupId, inviteUid);
    }

    /** A group chat ("/message/group_chat"): "group_id", "group_name", "group_im_id". */
    public static Bundle of(Long groupId, String groupName, String groupImId) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId == null ? 0 : groupId);
        bundle.putString("group_name", groupName);
        bundle.putString("group_im_id", groupImId);
        return bundle;
    }

    /** A list screen's kind ("type"), e.g. "INTIMATE_FRIEND". */
    public static Bundle of(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }

    /** The media viewer over a user's media, opened at index (the profile's banner). */
    public static Bundle buildMediaViewerArgs(java.util.List<MediaItemBean> items, long uid, boolean locked, int index) {
        Bundle bundle = forMediaViewer(new ArrayList<>(items), index);
        bundle.putLong("uid", uid);
        return bundle;
    }

    /** The media viewer over a trend's media (url, cover), opened at index; level 1: locked. */
    public static Bundle build(java.util.List<cn.lannenia.maybe.bean.UploadResourceWrapper> resources, int index,
                               int level, long forwardId) {
        ArrayList<MediaItemBean> items = new ArrayList<>();
        for (cn.lannenia.maybe.bean.UploadResourceWrapper r : resources) {
            boolean video = "VIDEO".equals(r.resource_type);
            items.add(new MediaItemBean(video ? r.frame_url : r.url, video ? r.url : "", video ? "VIDEO" : MediaItemBean.RESOURCE_TYPE_PICTURE));
        }
        Bundle bundle = forMediaViewer(items, index);
        bundle.putInt("level", level);
        bundle.putLong("forward_id", forwardId);
        return bundle;
    }

    /** Same as {@link #forUser(long)} (the profile card's name). */
    public static Bundle ofUid(long uid) {
        return forUser(uid);
    }

    // ---- the voice room's routes ----

    /** The main screen on tab index. */
    public static Bundle mainTab(int index) {
        return forMainTab(index, null);
    }

    /** Same as {@link #forUser(long)}. */
    public static Bundle userInfo(long uid) {
        return forUser(uid);
    }

    /**
     * A voice room's settings: the room ("voice_room", its JSON), its live record and the group it
     * is shown in (0: none).
     */
    public static Bundle voiceRoomSetting(cn.lannenia.maybe.bean.VoiceRoomCombineInfo.VoiceRoom room, long liveRecordId,
                                          long groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("voice_room", new com.google.gson.Gson().toJson(room));
        bundle.putLong("live_record_id", liveRecordId);
        bundle.putLong("group_id", groupId);
        return bundle;
    }
}
