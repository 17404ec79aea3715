/*
 * Holds a chat-room sender's profile and converts it to and from key-value form. toJson and toMap
 * write the same keys, several of which differ from the field names ("hd", "weal", "vm_id",
 * "live_status", "vm_anchor_nick", "member_title", "nick_color", "title_tag"). fromMap reads those
 * keys back, and ChatRoomMessage2 uses it on the "info" entry of a message's remote extension.
 * fromMap changes only the fields whose keys are present.
 */
package app.chat2;

import app.core.common.json.JsonUtil;

import cn.lannenia.im.bean.keep.TagBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户扩展信息
 */
public class UserExtInfo {

    public long uid;
    public String nickName = "";
    public String avatar = "";
    public String imId = "";
    /**
     * Starts at -1, the value ChatRoomMessage2.getSex also returns when there is no profile.
     */
    public int gender = -1;
    public int age;
    public String hdAvatar = "";
    public String wealIcon = "";
    public long vmId;
    public int liveStatus;
    /**
     * vmAnchorNick, memberTitle, nickColor and titleTag have no default and stay null until set.
     */
    public String vmAnchorNick;

    public String groupName = "";
    public long groupId;
    public String memberTitle;
    public String nickColor;
    public TagBean titleTag;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("nickName", nickName);
            jsonObject.put("avatar", avatar);
            jsonObject.put("imId", imId);
            jsonObject.put("gender", gender);
            jsonObject.put("age", age);
            jsonObject.put("hd", hdAvatar);
            jsonObject.put("weal", wealIcon);
            jsonObject.put("vm_id", vmId);
            jsonObject.put("live_status", liveStatus);
            jsonObject.put("vm_anchor_nick", vmAnchorNick);

            jsonObject.put("groupName", groupName);
            jsonObject.put("groupId", groupId);
            jsonObject.put("member_title", memberTitle);
            jsonObject.put("nick_color", nickColor);
            if (titleTag != null) {
                // Nested as a JSON string, which fromMap turns back into a TagBean with fromJson.
                jsonObject.put("title_tag", JsonUtil.toJson(titleTag));
            }

        } catch (Exception e) {
            // A failing put leaves the later keys out, and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> data = new HashMap<>();
        try {
            data.put("uid", uid);
            data.put("nickName", nickName);
            data.put("avatar", avatar);
            data.put("imId", imId);
            data.put("gender", gender);
            data.put("age", age);
            data.put("hd", hdAvatar);
            data.put("weal", wealIcon);
            data.put("vm_id", vmId);
            data.put("live_status", liveStatus);
            data.put("vm_anchor_nick", vmAnchorNick);

            data.put("groupName", groupName);
            data.put("groupId", groupId);
            data.put("member_title", memberTitle);
            data.put("nick_color", nickColor);
            if (titleTag != null) {
                // Unlike toJson, the TagBean object itself goes into the map rather than its JSON
                // string.
                data.put("title_tag", titleTag);
            }

        } catch (Exception e) {
        }
        return data;
    }

    public UserExtInfo() {

    }

    public UserExtInfo(long uid, String nickName, String nickColor, String avatar, String imId, int gender, int age, String hdAvatar, String wealIcon, long vmId, int liveStatus, String vmAnchorNick) {
        // Fills the group fields with "", 0 and "" and leaves titleTag null; nickColor comes third
        // in the parameter list.
        this(uid, nickName, nickColor, avatar, imId, gender, age, hdAvatar, wealIcon, vmId, liveStatus, vmAnchorNick, "", 0L, "", null);
    }

    public UserExtInfo(long uid, String nickName, String nickColor, String avatar, String imId, int gender, int age, String hdAvatar, String wealIcon, long vmId, int liveStatus, String vmAnchorNick, String groupName, long groupId, String memberTitle, TagBean titleTag) {
        this.uid = uid;
        this.nickName = nickName;
        this.avatar = avatar;
        this.imId = imId;
        this.gender = gender;
        this.age = age;
        this.hdAvatar = hdAvatar;
        this.wealIcon = wealIcon;
        this.vmId = vmId;
        this.liveStatus = liveStatus;
        this.vmAnchorNick = vmAnchorNick;

        this.groupName = groupName;
        this.groupId = groupId;
        this.memberTitle = memberTitle;
        this.titleTag = titleTag;
        this.nickColor = nickColor;

    }

    /**
     * Parsing stops at the first failing key. Fields read before it keep their new values, later
     * ones keep their old values, and the exception is printed rather than thrown. A key that is
     * present with a null value fails the same way.
     */
    public void fromMap(HashMap map) {
        try {
            if (map.containsKey("uid")) {
                // Goes through toString, so an Integer 42, a Long 42 or the string "42" all give
                // 42, while a value printing as "42.0" throws NumberFormatException.
                uid = Long.valueOf(map.get("uid").toString());
            }
            if (map.containsKey("nickName")) {
                nickName = map.get("nickName").toString();
            }
            if (map.containsKey("avatar")) {
                avatar = map.get("avatar").toString();
            }
            if (map.containsKey("imId")) {
                imId = map.get("imId").toString();
            }
            if (map.containsKey("gender")) {
                // The cast needs an Integer value; a Long or a String throws ClassCastException
                // and ends the parse.
                gender = (int) map.get("gender");
            }
            if (map.containsKey("age")) {
                age = (int) map.get("age");
            }
            if (map.containsKey("hd")) {
                hdAvatar = map.get("hd").toString();
            }
            if (map.containsKey("weal")) {
                wealIcon = map.get("weal").toString();
            }

            if (map.containsKey("vm_id")) {
                // Parsed from the text form like uid, so any integer type or numeric string works.
                vmId = Long.parseLong(map.get("vm_id").toString());
            }
            if (map.containsKey("live_status")) {
                // Needs an Integer, like gender and age.
                liveStatus = (int) map.get("live_status");
            }
            if (map.containsKey("vm_anchor_nick")) {
                vmAnchorNick = map.get("vm_anchor_nick").toString();
            }

            if (map.containsKey("groupName")) {
                groupName = map.get("groupName").toString();
            }
            if (map.containsKey("groupId")) {
                groupId = Long.valueOf(map.get("groupId").toString());
            }
            if (map.containsKey("member_title")) {
                memberTitle = map.get("member_title").toString();
            }
            if (map.containsKey("nick_color")) {
                nickColor = map.get("nick_color").toString();
            }

            if (map.containsKey("title_tag")) {
                // Read from the value's text form as JSON.
                titleTag = (TagBean) JsonUtil.fromJson(map.get("title_tag").toString(), TagBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
