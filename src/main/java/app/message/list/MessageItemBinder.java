/*
 * Fills RecyclerView rows for the message list. bindConversation turns a RecentContactItem into
 * badges, tags and a preview string, and bindFriend turns a FriendBean into an age tag and an
 * age-and-address line. Both then hand the common fields to bindMessageItem, which sets the
 * avatar, name, text, time and sex icon. Most view lookups are null-checked, so one binder serves
 * layouts that lack some of these views. buildAgeAddress reuses the static sharedBuilder and
 * clears it on each call.
 */
package app.message.list;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import lib.app.business.account.LocationCache;
import app.core.common.UrlHelper;
import app.core.common.time.TimeFormatter;
import app.chat2.ChatItem;
import app.config.AppConfig;
import cn.lannenia.maybe.util.ToastUtils;

import app.chat2.RecentContactItem;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.bean.keep.IMFriendServerEx;
import cn.lannenia.im.bean.keep.UserInfoEx;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.FemaleMaleTipAttachment;
import cn.lannenia.maybe.bean.func.FriendBean;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.work.view.AvatarView;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;

import java.math.BigDecimal;

public class MessageItemBinder {
    /**
     * Variant for rows with no avatar tag and no header tip; it passes empty strings for both.
     */
    public static void bindUserInfo(BaseViewHolder baseViewHolder, String avatarUrl, String nickName, String color, CharSequence content, long time, int sex, boolean isVip) {
        bindMessageItem(baseViewHolder, avatarUrl, "", nickName, color, content, "", time, sex, isVip);
    }

    /**
     * Shared row writer. content must be non-null, since toString is called on it. The text takes
     * one of three forms, checked in order: a red gift prefix, a red headerTip before the content,
     * or plain content.
     */
    public static void bindMessageItem(BaseViewHolder baseViewHolder, String avatarUrl, String avatarTag, String nickName, String color, CharSequence content, String headerTip, long time, int sex, boolean isVip) {
        // 头像
        AvatarView avatarView = baseViewHolder.getView(R.id.avatar_view);
        if (avatarView != null) {
            avatarView.setAvatar(avatarUrl, avatarTag);
        }
        // 昵称
        TextView nickNameTv = baseViewHolder.getView(R.id.tv_nick_name);
        if (nickNameTv != null) {
            nickNameTv.setText(nickName);
            // ToastUtils.parseColor receives R.color.color_393939 as its second argument;
            // bindFriend passes an empty color string here.
            nickNameTv.setTextColor(ToastUtils.parseColor(color, R.color.color_393939));
        }
        // 消息内容
        TextView messageContent = baseViewHolder.getView(R.id.tv_message);
        if (messageContent != null) {
            messageContent.setVisibility(View.VISIBLE);
            // 礼物
            if (content.toString().startsWith("[礼物]") && AppConfig.getUserSex() != 1) {
                int geftIndex = content.toString().indexOf("[礼物]");
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(messageContent.getContext(),
                        R.color.color_ff6868)), geftIndex, geftIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageContent.setText(spannableString);
            } else if (!TextUtils.isEmpty(headerTip)) {
                // headerTip is prepended, so indexOf finds it at 0 and the red span runs over its
                // length only. For example, the tip "[语音消息]" (6 characters) with empty content
                // gives a fully red 6-character text.
                String finalTip = headerTip + content;
                int startIndex = finalTip.indexOf(headerTip);
                int endIndex = startIndex + headerTip.length();
                SpannableString spannableString = new SpannableString(finalTip);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(messageContent.getContext(),
                        R.color.color_ff6868)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageContent.setText(spannableString);
            } else {
                messageContent.setText(content);
            }
        }
        // 时间
        TextView mChatTimeTv = baseViewHolder.getView(R.id.tv_time);
        if (mChatTimeTv != null) {
            // A time of 0 hides the view, though its text is still set from TimeFormatter.
            mChatTimeTv.setVisibility(time != 0 ? View.VISIBLE : View.GONE);
            mChatTimeTv.setText(TimeFormatter.formatTime(time));
        }
        // 性别
        ImageView ivSex = baseViewHolder.getView(R.id.iv_sex);
        if (ivSex != null) {
            // Sex code 1 gets the boy icon; every other value, including 0, gets the girl icon.
            ivSex.setImageResource(sex == 1 ? R.drawable.icon_boy : R.drawable.icon_girl);
        }
    }

    public static StringBuilder sharedBuilder = new StringBuilder();

    /**
     * The unread badge is set for any ChatItem. Everything else, including the bindMessageItem
     * call, runs only for a RecentContactItem, so other ChatItem types get the badge alone.
     */
    public static void bindConversation(BaseViewHolder baseViewHolder, ChatItem chatItem) {
        int unreadNum = chatItem.getUnreadNum();
        // 未读消息数
        TextView unReadNumber = baseViewHolder.getView(R.id.tv_hint_bt);
        setUnreadBadge(unReadNumber, unreadNum);
        TextView tvOfficial = baseViewHolder.getView(R.id.tv_official);
        View viewStatus = baseViewHolder.getView(R.id.view_status);
        TextView voiceRoomTag = baseViewHolder.getView(R.id.tv_voice_room_tag);
        ConstraintLayout voiceRooStatusLay = baseViewHolder.getView(R.id.cs_voice_room_status);
        // The message is cast to String, so getMessage must return a String or null for every item
        // bound here.
        String message = (String) chatItem.getMessage();
        if (chatItem instanceof RecentContactItem) {
            if (voiceRoomTag != null && voiceRooStatusLay != null) {
                if (chatItem.isInVoiceRoom()) {
                    voiceRoomTag.setText("语聊中");
                    voiceRooStatusLay.setVisibility(View.VISIBLE);
                } else {
                    voiceRooStatusLay.setVisibility(View.GONE);
                }
            }

            if (viewStatus != null) {
                // Only the exact status text "ONLINE" shows the status dot; any other value, null
                // included, hides it.
                if (TextUtils.equals(((RecentContactItem) chatItem).getStatusText(), "ONLINE")) {
                    viewStatus.setVisibility(View.VISIBLE);
                } else {
                    viewStatus.setVisibility(View.GONE);
                }
            }

            if (tvOfficial != null) {
                tvOfficial.setVisibility(((RecentContactItem) chatItem).isOfficialAccount() ? View.VISIBLE : View.GONE);
            }

            NetImageView iv_auth = baseViewHolder.getView(R.id.iv_real_auth);
            if (iv_auth != null) {
                String photoUrl = ((RecentContactItem) chatItem).getPhotoUrl();
                if (TextUtils.isEmpty(photoUrl)) {
                    iv_auth.setVisibility(View.GONE);
                } else {
                    iv_auth.setVisibility(View.VISIBLE);
                    iv_auth.loadUrl(photoUrl);
                }
            }

            NetImageView iv_wealth = baseViewHolder.getView(R.id.iv_wealth);
            if (iv_wealth != null) {
                String badgeUrl = ((RecentContactItem) chatItem).getBadgeUrl();
                if (TextUtils.isEmpty(badgeUrl)) {
                    iv_wealth.setVisibility(View.GONE);
                } else {
                    iv_wealth.setVisibility(View.VISIBLE);
                    iv_wealth.loadUrl(badgeUrl);
                }
            }

            ConstraintLayout cs_intimate = baseViewHolder.getView(R.id.cs_intimate);
            ImageView iv_sameCity = baseViewHolder.getView(R.id.iv_same_city);
            TextView tvMsgEx = baseViewHolder.getView(R.id.tv_msg_ex);
            // Rows are recycled, so these three views are reset to GONE before the switch, and
            // each case below only turns one of them on. Without this reset, a row could keep
            // another contact's intimacy, city or same-city marker. These lookups are not
            // null-checked, so the layout must contain all three views.
            cs_intimate.setVisibility(View.GONE);
            iv_sameCity.setVisibility(View.GONE);
            tvMsgEx.setVisibility(View.GONE);

            RecentContactItem contactItem = (RecentContactItem) chatItem;
            UserInfoEx userInfoEx = contactItem.getUserInfoEx();
            IMFriendServerEx friendServer = contactItem.getFriendServer();
            // Values outside 0 to 3 match no case and leave all three views hidden.
            int messageListLogic = AppConfig.getConfig().message_list_show_logic; // 0 亲密度  1 城市 2 同城 3距离
            switch (messageListLogic) {
                case 0: // 亲密度
                    if (friendServer != null) {
                        if (friendServer.showIntimacy()) {
                            cs_intimate.setVisibility(View.VISIBLE);
                            TextView time_txt = baseViewHolder.getView(R.id.intimate_count_txt);
                            BigDecimal bigDecimal = new BigDecimal(friendServer.intimacy_cnt);
                            // intimacy_cnt is divided by 100 and rounded half-up to one decimal,
                            // then formatted into R.string.degree. For example, 1234 gives 12.3,
                            // 1235 gives 12.4, and 50 gives 0.5.
                            BigDecimal divide = bigDecimal.divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP);
                            time_txt.setText(time_txt.getContext().getString(R.string.degree, divide.toString()));
                        } else {
                            cs_intimate.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1: // 城市
                    if (userInfoEx != null) {
                        String city = userInfoEx.city;
                        if (!TextUtils.isEmpty(city)) {
                            tvMsgEx.setText(city);
                            tvMsgEx.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 2: // 显示同城
                    if (userInfoEx != null) {
                        // The user's own city comes from AppConfig and falls back to LocationCache
                        // when empty; UserInfoEx.canShowSameCity then decides whether the marker
                        // shows.
                        String myCity = AppConfig.getUserCity();
                        if (TextUtils.isEmpty(myCity)) {
                            myCity = LocationCache.getCity();
                        }
                        if (userInfoEx.canShowSameCity(myCity)) {
                            iv_sameCity.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3: // 显示距离
                    if (userInfoEx != null) {
                        tvMsgEx.setVisibility(View.VISIBLE);
                        tvMsgEx.setText(userInfoEx.getDistance());
                    }
                    break;
            }

            // 密友标签
            NetImageView ivCloseFriend = baseViewHolder.getView(R.id.iv_close_friend);
            if (ivCloseFriend != null) {
                // close_friend_end_time is compared with System.currentTimeMillis, so it is read
                // as epoch milliseconds. The tag shows only while that time lies in the future and
                // the icon URL is non-empty.
                if (friendServer != null && friendServer.close_friend_end_time > System.currentTimeMillis()) {
                    String imgUrl = UrlHelper.getCloseFriendIconUrl();
                    if (TextUtils.isEmpty(imgUrl)) {
                        ivCloseFriend.setVisibility(View.GONE);
                    } else {
                        ivCloseFriend.loadUrl(imgUrl);
                        ivCloseFriend.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivCloseFriend.setVisibility(View.GONE);
                }
            }

            String showMessage = "";
            if (chatItem.getAttachment() instanceof CommandAttachment) {
                IAttachmentBean data = ((CommandAttachment) chatItem.getAttachment()).getData();
                if (data instanceof FemaleMaleTipAttachment) {
                    // For this tip type the preview follows the signed-in user's sex: code 1 reads
                    // male_text, and any other code reads female_text.
                    showMessage = AppConfig.getUserSex() == 1 ? ((FemaleMaleTipAttachment) data).male_text : ((FemaleMaleTipAttachment) data).female_text;
                } else {
                    showMessage = message;
                }
            } else if (chatItem.getAttachment() instanceof AudioAttachment) {
                // When this is true, the label goes into headerTip with empty content, so
                // bindMessageItem paints it red. Otherwise headerTip is cleared and the label
                // becomes plain content.
                boolean isShow = chatItem.getDirect() != 0 && unreadNum > 0; // 接收且未读
                if (isShow) {
                    showMessage = "";
                    ((RecentContactItem) chatItem).setHeaderTip("[语音消息]");
                } else {
                    ((RecentContactItem) chatItem).setHeaderTip("");
                    showMessage = "[语音消息]";
                }
            } else {
                showMessage = message;
            }

            // Registers the avatar view for the adapter's child-click callbacks.
            baseViewHolder.addOnClickListener(R.id.avatar_view);
            // getHeaderTip is read after the attachment branches, so it sees the tip set above for
            // voice messages. For other attachments it returns whatever tip the item already held.
            bindMessageItem(baseViewHolder, (String) chatItem.getAvatar(), contactItem.getHdAvatarUrl(), (String) chatItem.getNickName(),
                    chatItem.getNickColor(), showMessage, chatItem.getHeaderTip(), chatItem.getMessageTime(), chatItem.getSex(), chatItem.isVip());
        }
    }

    /**
     * 设置在线/直播状态
     */
    public static void setOnlineStatus(TextView onlineStatus, String status) {
        if (onlineStatus == null) {
            return;
        }
        // "ONLINE" and "LIVING" both show green "在线", and "OFFLINE" sets gray and hides the view.
        // Any other status sets no color and also hides the view, because statusText stays empty.
        String statusText = "";
        switch (status) {
            case "ONLINE":
                onlineStatus.setTextColor(onlineStatus.getContext().getResources().getColor(R.color.color_14c95e));
                statusText = "在线";
                break;
            case "LIVING":
                onlineStatus.setTextColor(onlineStatus.getContext().getResources().getColor(R.color.color_14c95e));
                statusText = "在线";
                break;
            case "OFFLINE":
                onlineStatus.setTextColor(onlineStatus.getContext().getResources().getColor(R.color.color_999999));
                statusText = "";
                break;
        }
        if (TextUtils.isEmpty(statusText)) {
            onlineStatus.setVisibility(View.GONE);
        } else {
            onlineStatus.setVisibility(View.VISIBLE);
            onlineStatus.setText(statusText);
        }
    }

    public static void setUnreadBadge(TextView unReadNumber, int unreadNum) {
        if (unReadNumber != null) {
            // A zero count makes the badge INVISIBLE rather than GONE, so it keeps its space,
            // while its text is still set to "0".
            unReadNumber.setVisibility(unreadNum > 0 ? View.VISIBLE : View.INVISIBLE);

            // Counts from 1 to 99 show as digits; 100 and above, such as 150, show the
            // R.string.holder_99 text.
            if (unreadNum < 100) {
                unReadNumber.setText(String.valueOf(unreadNum));
            } else {
                unReadNumber.setText(R.string.holder_99);
            }
        }
    }

    /**
     * In a friend row, tv_hint_bt carries the online status, tv_gender carries the age tag, and
     * the content line is buildAgeAddress's text. A time of 0 hides the time view, and tv_gender
     * is not null-checked.
     */
    public static void bindFriend(BaseViewHolder baseViewHolder, FriendBean friendDTO) {
        setOnlineStatus(baseViewHolder.getView(R.id.tv_hint_bt), friendDTO.getStatus());
        String ageAndAddress = buildAgeAddress(friendDTO.getAge(), friendDTO.getAddress());
        TextView tvAge = baseViewHolder.getView(R.id.tv_gender);
        // 女
        if (friendDTO.getSex() == 0) {
            tvAge.setTextColor(tvAge.getContext().getResources().getColor(R.color.color_f492bc));
            tvAge.setBackgroundResource(R.drawable.shape_empty_f492bc_r10);
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tag_girl, 0, 0, 0);
        } else {
            tvAge.setTextColor(tvAge.getContext().getResources().getColor(R.color.color_7a91ff));
            tvAge.setBackgroundResource(R.drawable.shape_empty_7a91ff_r10);
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tag_boy, 0, 0, 0);
        }
        // The tag shows at least 18: an age of 0 or 16 shows 18, and 25 shows 25.
        tvAge.setText(String.valueOf(Math.max(friendDTO.getAge(), 18)));
        bindUserInfo(baseViewHolder,
                friendDTO.getAvatar(),
                friendDTO.getNickName(),
                "",
                ageAndAddress,
                0,
                friendDTO.getSex(),
                friendDTO.isVip());
    }

    /**
     * Builds "age岁 | address" in the shared builder, clearing it first and returning a new String
     * through toString. An age of 0 or below becomes 18 and positive ages are kept, while an empty
     * or null address becomes "地球". For example, age 0 with "" gives "18岁 | 地球", and age 22 with
     * "杭州" gives "22岁 | 杭州".
     */
    public static String buildAgeAddress(int age, String address) {
        sharedBuilder.delete(0, sharedBuilder.length());
        sharedBuilder.append(age > 0 ? age : 18).append("岁").append(" | ");
        if (TextUtils.isEmpty(address)) {
            sharedBuilder.append("地球");
        } else {
            sharedBuilder.append(address);
        }
        return sharedBuilder.toString();
    }
}
