package app.deeplink;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.core.common.ActivityStack;
import app.core.common.ImageCallback;
import app.core.common.LocationPermissionUtil;
import app.core.common.LogUtil;
import app.core.common.NetworkUtils;
import app.core.common.UrlHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.permission.PermissionCallback;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import app.chat.ChatRoomHistoryLoader;
import app.core.im.room.ChatRoomCallback;
import app.core.im.room.RoomInfo;
import app.core.main.avchat.MeetingHelper;
import app.avchat.state.AvChatState;
import app.core.main.chat.chatroom.ChatRoomEnterHelper;
import app.core.main.chat.group.model.GroupChatLoader;
import app.main.message.voiceroom.VoiceRoomHelper;
import app.config.AppConfig;
import app.core.main.dialog.ActivityDialog;
import app.chat.dialog.ConfirmDialog;
import app.chat.dialog.DialogClickListener;
import app.chat.dialog.GiftDialogs;
import app.core.main.dialog.PopupDialogs;
import app.chat.dialog.RedPackDialogHelper;
import app.chat.dialog.RedPackRecordHelper;
import app.core.main.dialog.TradeInfoDialog;
import app.core.main.event.ChatEnvEvent;
import app.core.main.event.GiftSendEvent;
import app.core.main.event.IntimacyEvent;
import app.core.main.match.MatchManager;
import app.core.main.media.download.ImageDownloader;
import app.pay.PayHelper;
import app.core.main.purchase.PayResultManager;
import app.core.main.purchase.VipDialogs;
import app.core.main.share.ShareManager;
import app.core.main.trade.model.TradeGoodsLoader;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.WebViewActivity;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.CommonErrorResultBean;
import cn.lannenia.maybe.bean.CommonNoticeDialogBean;
import cn.lannenia.maybe.bean.CommonRedPackageBean;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.message.group.bean.GroupChatInfo;
import cn.lannenia.maybe.my.SettingsActivity;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.work.route.provider.DialogFragmentProvider;

import ext.router.core.params.RouteParams;
import d.router.api.route.fragment.FragmentRouter;
import d.util.common.image.BitmapUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;

/**
 * description : 处理 wlmaybe:// 协议及网页链接的跳转
 */
public class DeepLinkHandler {

    /**
     * Shared list filled once by the static block below. isKnownRoute compares against it by exact
     * string equality, so each entry is a scheme and path with no query string. Being public and
     * non-final, it can be changed by any caller, and isKnownRoute sees such changes.
     */
    public static List<String> routes = new ArrayList<>();

    static {
        // Order here has no effect on matching; only membership matters to isKnownRoute. handleUri
        // never reads this list, so adding an entry here does not make handleUri handle it, and a
        // branch in handleUri needs no entry here.
        routes.add("wlmaybe://main/tab"); // 首页
        routes.add("wlmaybe://login"); // 登录页面
        routes.add("wlmaybe://me/rose/buy"); // 玫瑰/钻石购买页
        routes.add("wlmaybe://me/vip/info"); // vip 信息页
        routes.add("wlmaybe://me/rose/record"); // 玫瑰/钻石明细
        routes.add("wlmaybe://me/setting"); // 设置页面
        routes.add("wlmaybe://me/wallet"); // 钱包页面
        routes.add("wlmaybe://me/info/edit"); // 修改个人信息页
        routes.add("wlmaybe://me/avatar/upload"); // 修改头像页
        routes.add("wlmaybe://me/id_card/auth"); // 身份证认证页
        // handleUri has no branch for these two entries, so they reach its final web-URL check;
        // isKnownRoute still accepts them.
        routes.add("wlmaybe://webview/pop");
        routes.add("wlmaybe://webview/back");
        routes.add("wlmaybe://mine/shop/diamond"); // 玫瑰/钻石购买中心
        routes.add("wlmaybe://notification/friends"); // 互动消息
        routes.add("wlmaybe://notification/system"); // 系统公告
        routes.add("wlmaybe://trend/user"); //用户详情
        routes.add("wlmaybe://trend/recommend");//动态列表页
        routes.add("wlmaybe://trend/detail");//动态详情页
        routes.add("wlmaybe://wechat/share"); // 微信分享
        routes.add("wlmaybe://vip/unlock/shop"); // 解锁VIP弹框
        routes.add("wlmaybe://setting/video/female"); // 聊天设置
        routes.add("wlmaybe://alert/checkin"); // 打开打卡弹框
        routes.add("wlmaybe://userinfo/edit"); //引导编辑资料页
        routes.add("wlmaybe://chat/p2p");// 单聊
        routes.add("wlmaybe://chat/chatroom"); // 聊天室
        routes.add("wlmaybe://back/pack/list"); // 背包列表
        routes.add("wlmaybe://video/dating");  // 视频相亲
        routes.add("wlmaybe://quick/match");  // 快速匹配
        routes.add("wlmaybe://manage/overlay/permission");// 悬浮窗权限设置
        routes.add("wlmaybe://trend/post");//发布状态
        routes.add("wlmaybe://real/auth");// 实名认证
        routes.add("wlmaybe://market/details");// 跳转应用商店
        routes.add("wlmaybe://audio/fate");// 发起语音缘分
        routes.add("wlmaybe://my/audio/fate");// 我的语音缘分
        routes.add("wlmaybe://gift/wall");// 礼物墙
        routes.add("wlmaybe://voice/room/create");// 创建语音房
        routes.add("wlmaybe://voice/room/live"); // 进入语音房
        routes.add("wlmaybe://dialog/activity/open"); // 活动弹框
        routes.add("wlmaybe://group/profile"); // 群资料页
        routes.add("wlmaybe://group/create"); // 创建群页面
        routes.add("wlmaybe://mine/setting/pickup"); // 搭讪消息列表
        routes.add("wlmaybe://logout"); // 注销登录
        routes.add("wlmaybe://mine/pool"); // 我的缘分推荐页
        routes.add("wlmaybe://mine/intimacy"); // 打开好友关系
        routes.add("wlmaybe://gift/send/dialog"); // 赠送礼物弹框
        routes.add("wlmaybe://order/pay"); // 支付
        routes.add("wlmaybe://task/center/reward"); // 任务中心奖励
        routes.add("wlmaybe://chat/group_chat"); // 群聊
        routes.add("wlmaybe://couples/match"); // 情侣配对
        routes.add("wlmaybe://setting/call_cover"); // 视频聊天界面上的个人图片设置页
        routes.add("wlmaybe://vip/buy"); // VIP购买页
        routes.add("wlmaybe://avchat/call"); // 音视频通话
        routes.add("wlmaybe://trade/create"); // 创建交易
        routes.add("wlmaybe://trade/info/dialog"); // 交易信息弹框
    }

    /**
     * Returns true once the URL has matched a scheme prefix or is a web URL, even when parameters
     * are missing or invalid, or the action fails. It returns false only for null, empty,
     * whitespace-only or unmatched non-web input. Many branches finish their work in callbacks or
     * on another thread, so true does not mean the target screen has opened.
     */
    public static boolean handleUri(String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) return false;
        // Trimming before the prefix tests lets a link with leading spaces still match. The second
        // empty check catches whitespace-only input such as "   ", which is not empty before
        // trimming.
        url = url.trim();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("wlmaybe://main/tab")) {
            Uri uri = Uri.parse(url);
            String index = uri.getQueryParameter("index");
            String tab_type = uri.getQueryParameter("tab_type");
            if (!TextUtils.isEmpty(index)) {
                try {
                    // Integer.parseInt throws on a non-numeric index such as "two"; the catch only
                    // logs it.
                    navigate("/main/main", RouteParams.forMainTab(Integer.parseInt(index), tab_type));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Without an index the link is consumed and nothing opens, since the method still
            // returns true.
            return true;
        } else if (url.startsWith("wlmaybe://login")) {
            ARouter.getInstance().build("/login/login").navigation();
            return true;
        } else if (url.startsWith("wlmaybe://me/rose/buy")) {
            ARouter.getInstance().build("/me/rose/buy").navigation();
            return true;
        } else if (url.startsWith("wlmaybe://me/vip/info")) {
            // The vip info link opens the same /me/vip/buy route that the vip/buy branch uses for
            // its page form.
            ARouter.getInstance().build("/me/vip/buy").navigation();
            return true;
        } else if (url.startsWith("wlmaybe://me/rose/record")) {
            ARouter.getInstance().build("/me/rose/record").navigation();
            return true;
        } else if (url.startsWith("wlmaybe://me/setting")) {
            // Only the settings, couples match, call cover, vip buy page and trade create branches
            // forward the caller's bundle to their target; every other branch ignores it.
            ARouter.getInstance().build("/setting/setting").with(bundle).navigation();
            return true;
        } else if (url.startsWith("wlmaybe://me/wallet")) {
            ARouter.getInstance().build("/wallet/wallet").navigation();
            return true;
        } else if (url.startsWith("wlmaybe://me/info/edit")) {
            // location starts as an empty string, but getQueryParameter returns null when the
            // parameter is absent, so ANCHOR is usually null rather than empty for a link without
            // location.
            String location = "";
            try {
                Uri uri = Uri.parse(url);
                location = uri.getQueryParameter("location");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ARouter.getInstance().build("/me/info/edit").withString("ANCHOR", location).navigation();
            return true;
        } else if (url.startsWith("wlmaybe://me/avatar/upload")) {
            navigate("/me/info/upload_avatar", null);
            return true;
        } else if (url.startsWith("wlmaybe://me/id_card/auth")) {
            // The card auth screen always receives the from_upload_avatar origin, whatever the
            // link carried.
            navigate("/me/card_auth", RouteParams.forFrom("from_upload_avatar"));
            return true;
        } else if (url.startsWith("wlmaybe://mine/shop/diamond")) {
            try {
                Uri uri = Uri.parse(url);
                String popup = uri.getQueryParameter("popup");
                String open_type = uri.getQueryParameter("open_type");
                // popup=1 shows the recharge dialog over the foreground activity, using the
                // not-enough-diamonds variant when open_type is diamondNotEnough. Without popup=1,
                // the recharge page opens through Navigator with that same flag. With no
                // foreground activity, or one that is not a FragmentActivity, the branch falls
                // back to the /setting/recharge route.
                if (TextUtils.equals(popup, "1")) {
                    Activity activity = currentActivity();
                    if (activity == null) {
                        navigate("/setting/recharge", null);
                        return true;
                    }
                    if (activity instanceof FragmentActivity) {
                        if (TextUtils.equals(open_type, "diamondNotEnough")) {
                            GiftDialogs.rechargeDialog.showDiamondNotEnough(((FragmentActivity) activity).getSupportFragmentManager());
                        } else {
                            GiftDialogs.rechargeDialog.show(((FragmentActivity) activity).getSupportFragmentManager());
                        }
                    } else {
                        navigate("/setting/recharge", null);
                        return true;
                    }
                } else {
                    Navigator.openRecharge(TextUtils.equals(open_type, "diamondNotEnough"));
                }
            } catch (Exception e) {
                // Any exception while parsing or showing the dialog also falls back to the plain
                // recharge route.
                navigate("/setting/recharge", null);
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://notification/friends")) {
            navigate("/message/interactive/list", null);
            return true;
        } else if (url.startsWith("wlmaybe://notification/system")) {
            navigate("/message/system_notice", null);
            return true;
        } else if (url.startsWith("wlmaybe://trend/user")) {
//            格式为 url  `wlmaybe://trend/user?uid=1
            Uri uri = Uri.parse(url);
            // uid stays 0 when the parameter is missing or not a long, because Long.parseLong
            // throws on null and on bad text.
            long uid = 0;
            String id = uri.getQueryParameter("uid");
            try {
                uid = Long.parseLong(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            navigate("/me/info", RouteParams.forUser(uid));
            return true;
        } else if (url.startsWith("wlmaybe://trend/recommend")) {
            navigate("/trend/trend_recommend", null);
            return true;
        } else if (url.startsWith("wlmaybe://trend/detail")) {
//            格式为 url  `wlmaybe://trend/detail?trend_id=1
            Uri uri = Uri.parse(url);
            // Same fallback as the user link: a missing or bad trend_id opens the detail route
            // with id 0.
            long trendId = 0;
            String id = uri.getQueryParameter("trend_id");
            try {
                trendId = Long.parseLong(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            navigate("/trend/trend_detail", RouteParams.forTrend(trendId));
            return true;
        } else if (url.startsWith("wlmaybe://wechat/share")) {
            // All parameters are read on the calling thread, before the work moves to a background
            // thread. The lambda captures these values and the activity.
            Uri uri = Uri.parse(url);
            String type = uri.getQueryParameter("type");
            String title = uri.getQueryParameter("title");
            String desc = uri.getQueryParameter("desc");
            String image_url = uri.getQueryParameter("image_url");
            String shareUrl = uri.getQueryParameter("url");
            String base64 = uri.getQueryParameter("base64");
            // Takes ActivityStack's top activity rather than currentActivity. A missing or
            // finishing activity ends with a share-failed toast and no share.
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity == null || activity.isFinishing()) {
                ToastUtil.show(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.share_failed));
                return true;
            }
            // Decoding, saving and downloading the image happen off the calling thread, and
            // ShareManager is also called from that background thread.
            Executors.newCachedThreadPool().execute(() -> {
                String path = null;
                // The base64 image is used only when image_url is empty, so when both are given
                // the downloaded image wins. The saved file name carries the current time in
                // milliseconds, which keeps names apart between shares.
                if (TextUtils.isEmpty(image_url) && !TextUtils.isEmpty(base64)) {
                    Bitmap bitmap = BitmapUtils.decodeBase64(base64);
                    path = BitmapUtils.saveBitmap(activity, bitmap, "scheme_" + System.currentTimeMillis(), Bitmap.CompressFormat.JPEG);
                }
                File file = null;
                try {
                    if (!TextUtils.isEmpty(image_url)) {
                        file = ImageDownloader.download(activity, image_url);
                    } else if (!TextUtils.isEmpty(path)) {
                        file = new File(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A text share is chosen when the share channel setting is system or an image file
                // exists. The text is title, desc and url joined by newlines, with empty parts
                // skipped: title A, no desc and url U give "A\nU".
                if (TextUtils.equals("system", UrlHelper.getShareChannel()) || (file != null && file.exists())) {
                    StringBuilder text = new StringBuilder();
                    if (!TextUtils.isEmpty(title)) {
                        text.append(title + "\n");
                    }
                    if (!TextUtils.isEmpty(desc)) {
                        text.append(desc + "\n");
                    }
                    if (!TextUtils.isEmpty(shareUrl)) {
                        text.append(shareUrl);
                    }
                    ShareManager.getInstance().shareText(activity, type, text.toString(), file);
                } else {
                    // Otherwise a link share is sent with the separate fields and whatever file
                    // reference was obtained, possibly null or pointing to no file.
                    ShareManager.getInstance().shareLink(activity, type, title, desc, shareUrl, file);
                }
            });
            return true;
        } else if (url.startsWith("wlmaybe://vip/unlock/shop")) {
            // The unlock dialog needs an AppCompatActivity for its fragment manager; with any
            // other foreground activity, or none, nothing is shown.
            Activity activity = currentActivity();
            if (activity instanceof AppCompatActivity) {
                FragmentRouter.build(DialogFragmentProvider.class, "/me/unlock_vip").show(((AppCompatActivity) activity));
            }
            return true;
        } else if (url.startsWith("wlmaybe://setting/video/female")) {
            navigate("/me/chat_setting", null);
            return true;
        } else if (url.startsWith("wlmaybe://alert/checkin")) {
            // The check-in link only posts ChatEnvEvent(true); what opens is up to whichever
            // subscriber receives it.
            EventBus.getDefault().post(new ChatEnvEvent(true));
            return true;
        } else if (url.startsWith("wlmaybe://userinfo/edit")) {
            // anchor may be null when the link has no anchor parameter, and it is passed on as is.
            String anchor = Uri.parse(url).getQueryParameter("anchor");
            Navigator.openUserInfoEdit(anchor);
            return true;
        } else if (url.startsWith("wlmaybe://chat/p2p")) {
            Uri uri = Uri.parse(url);
            String uid = uri.getQueryParameter("uid");
            String nimId = uri.getQueryParameter("nim_id");
            String nickName = uri.getQueryParameter("nick_name");
            String avatar = uri.getQueryParameter("avatar");
            String chatEnv = uri.getQueryParameter("chat_env");
            // Both uid and nim_id are required. A uid that is not a long after trimming, such as
            // "12a", ends the branch without opening the chat. nick_name, avatar and chat_env may
            // be null.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(nimId)) {
                long toUid;
                try {
                    toUid = Long.parseLong(uid.trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return true;
                }
                Navigator.openP2PChat(nickName, avatar, nimId, toUid, chatEnv);
            }
            return true;
        } else if (url.startsWith("wlmaybe://system/notification/setting")) {
            //系统通知设置
            Activity activity = currentActivity();
            if (activity == null) {
                return true;
            }
            // Needs a non-null activity to launch the system notification settings; without one
            // the link is consumed silently.
            LocationPermissionUtil.openNotificationSettings(activity);
            return true;
        } else if (url.startsWith("wlmaybe://chat/chatroom")) {
            //进入聊天室
            Uri uri = Uri.parse(url);
            // name falls back to an empty string so later steps never receive null for it.
            String room_id = uri.getQueryParameter("room_id");
            String im_room_id = uri.getQueryParameter("im_room_id");
            String name = uri.getQueryParameter("name");
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            // Both ids must be present. A parse failure leaves the id that failed, and any after
            // it, at 0, and the flow continues with those values. The IM join below uses the raw
            // im_room_id string, not the parsed number.
            if (!TextUtils.isEmpty(room_id) && !TextUtils.isEmpty(im_room_id)) {
                try {
                    long roomId = 0L;
                    long imRoomId = 0L;
                    try {
                        roomId = Long.parseLong(room_id);
                        imRoomId = Long.parseLong(im_room_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Activity activity = currentActivity();
                    if (activity == null) {
                        return true;
                    }
                    long finalRoomId = roomId;
                    long finalImRoomId = imRoomId;
                    String finalName = name;
                    // Entering takes two steps in order. First the IM chat room is joined with
                    // im_room_id; only when that succeeds is the server-side enter request made
                    // with roomId. Only when both succeed does Navigator open the chat room
                    // screen.
                    ChatRoomHistoryLoader.enterChatRoom(im_room_id, "", name, new HashMap<>(), new ChatRoomCallback() {
                        @Override
                        public void onSuccess(RoomInfo roomInfo) {
                            // The helper is built with the activity captured before the IM join.
                            // The same instance later sends LEAVE_ROOM for error 1201.
                            ChatRoomEnterHelper enterHelper = new ChatRoomEnterHelper(activity, null);
                            enterHelper.enterRoom(finalRoomId, new ResponseCallback<ChatRoomBean>() {
                                @Override
                                public void onSuccess(ChatRoomBean chatRoomBean) {
                                    try {
                                        Navigator.openChatRoom(finalRoomId, finalImRoomId, finalName, chatRoomBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ApiError apiError) {
                                    // Error 1201 undoes the first step: it leaves the IM room that
                                    // was just joined and sends a LEAVE_ROOM action for roomId.
                                    if (apiError.getCode() == 1201) {
                                        ChatRoomHistoryLoader.exitChatRoom(String.valueOf(im_room_id));
                                        enterHelper.sendRoomAction(finalRoomId, "LEAVE_ROOM");
                                    } else if (apiError.getCode() == 1302) {
                                        if (apiError.getData() instanceof CommonErrorResultBean) {
                                            CommonErrorResultBean errorResultBean = (CommonErrorResultBean) apiError.getData();
                                            if (errorResultBean != null) {
                                                CommonNoticeDialogBean dialogBean = errorResultBean.no_auth_dialog;
                                                if (dialogBean != null) {
                                                    BaseDialog dialog = new ConfirmDialog(activity);
                                                    dialog.setContent(dialogBean.desc);
                                                    dialog.setSingleButton(true);
                                                    dialog.setBackCancelable(false);
                                                    dialog.setConfirmText(dialogBean.button_desc);
                                                    dialog.setClickListener(new DialogClickListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // The dialog's scheme is fed back into this method
                                                            // with no bundle, so it may be any link handled here
                                                            // or a web URL.
                                                            DeepLinkHandler.handleUri(dialogBean.scheme, null);
                                                            EventReporter.reportClick(activity, -2815L, 10);
                                                        }
                                                    });
                                                    dialog.showDialog();
                                                    EventReporter.reportShow(activity, -2815L, 10);
                                                    // Returning here skips the toast below, so the user
                                                    // sees either the dialog or a toast, never both.
                                                    return;
                                                }
                                            }
                                            // Reached when the error data is present but has no
                                            // dialog; the server's message is shown instead.
                                            ToastUtil.show(activity, apiError.getMessage());
                                        } else {
                                            ToastUtil.show(activity, apiError.getMessage());
                                        }
                                    } else {
                                        ToastUtil.show(activity, apiError.getMessage());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(int i) {
                            // The IM join's failure code is ignored; every failure shows the same
                            // join-failed toast.
                            ToastUtil.show(activity, activity.getString(R.string.join_chat_room_failed));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (url.startsWith("wlmaybe://back/pack/list")) {
            try {
                Navigator.open("/me/back_pack", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://video/dating")) {
            try {
                Navigator.open("/me/video_dating", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://quick/match")) {
            try {
                Uri uri = Uri.parse(url);
                String type = uri.getQueryParameter("type");
                if (TextUtils.isEmpty(type)) {
                    return true;
                }
                // type is upper-cased before comparing, so video_quick_match also works; any other
                // type is ignored. VIDEO_QUICK_MATCH starts a VIDEO match and VOICE_QUICK_MATCH an
                // AUDIO one.
                boolean isVideo = "VIDEO_QUICK_MATCH".equals(type.toUpperCase());
                boolean isVoice = "VOICE_QUICK_MATCH".equals(type.toUpperCase());
                if (isVideo || isVoice) {
                    // startMatch receives the media type plus the fixed arguments true, false and
                    // an empty string.
                    MatchManager.quickMatch.getInstance().startMatch(isVideo ? "VIDEO" : "AUDIO", true, false, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://manage/overlay/permission")) {
            try {
                Activity activity = currentActivity();
                if (activity == null) {
                    return true;
                }
                // The overlay settings page needs a foreground activity to start from; without one
                // nothing happens.
                LocationPermissionUtil.openOverlaySettings(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://trend/post")) {
            try {
                Navigator.open("/trend/publish_trend", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://real/auth")) {
            try {
                // Only users whose real-auth state is none get a screen; for anyone else the link
                // does nothing. UrlHelper.useRealAuthGuide picks the guide page over the direct
                // auth page.
                if (AppConfig.getUserInfo().isRealAuthNone()) {
                    // During an active audio or video call, a toast is shown instead of either
                    // page. It uses the foreground activity, or the application context when there
                    // is none.
                    if (AvChatState.getInstance().isInCall()) {
                        Activity activity = currentActivity();
                        if (activity == null) {
                            ToastUtil.showRes(MainApplication.getInstance(), R.string.av_chatting_tip);
                        } else {
                            ToastUtil.showRes(activity, R.string.av_chatting_tip);
                        }
                        return true;
                    }
                    if (UrlHelper.useRealAuthGuide()) {
                        Navigator.open("/me/real_auth_guide", null);
                    } else {
                        Navigator.open("/me/real_auth", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://market/details")) {
            Activity activity = currentActivity();
            if (activity == null) {
                return true;
            }
            try {
                Uri uri = Uri.parse(url);
                String pkg = uri.getQueryParameter("pkg");
                // Without pkg the link opens this app's own store page; pkg is trimmed before
                // being put into the market URI.
                if (TextUtils.isEmpty(pkg)) {
                    pkg = activity.getPackageName();
                }
                Uri uriPkg = Uri.parse("market://details?id=" + pkg.trim());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uriPkg);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(marketIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://audio/fate")) {
            try {
                Navigator.open("/me/audio_fate", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://my/audio/fate")) {
            try {
                Navigator.open("/me/my_audio_fate", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://gift/wall")) {
            try {
                Uri uri = Uri.parse(url);
                String uid = uri.getQueryParameter("uid");
                // uid is parsed as an int, not a long, so a uid beyond the int range throws and is
                // only logged, and nothing opens.
                if (!TextUtils.isEmpty(uid)) {
                    Navigator.openGiftWall(Integer.parseInt(uid), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://voice/room/create")) {
            Activity activity = currentActivity();
            if (activity == null) {
                return true;
            }
            // When record-audio permission is already granted, the room creation screen opens
            // directly. Otherwise the permission is requested, which needs a FragmentActivity;
            // with any other activity the link is dropped.
            if (!LocationPermissionUtil.hasAudioPermission(activity)) {
                if (!(activity instanceof FragmentActivity)) {
                    return true;
                }
                LocationPermissionUtil.requestPermissions((FragmentActivity) activity, new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        super.onResult(granted);
                        if (granted) {// 已经允许录音权限了
                            Navigator.open("/chat/voice_room_open", null);
                        } else {
                            BaseDialog dialog = new ConfirmDialog(activity, new DialogClickListener() {
                                @Override
                                public void onConfirm() {
                                    DialogClickListener.super.onConfirm();
                                    LocationPermissionUtil.openAppSettings(activity);
                                }
                            });
                            dialog.setTitle("提示");
                            dialog.setContent("你未开启麦克风权限暂时无法创建语音房，请在设置中打开[麦克风]权限");
                            dialog.setTitleVisible(true);
                            dialog.setConfirmText("前往开启");
                            dialog.setOutsideCancelable(false);
                            dialog.showDialog();
                        }
                    }
                }, new String[]{Manifest.permission.RECORD_AUDIO});
            } else {
                Navigator.open("/chat/voice_room_open", null);
            }
            return true;
        } else if (url.startsWith("wlmaybe://voice/room/live")) {
            try {
                Uri uri = Uri.parse(url);
                String room_id = uri.getQueryParameter("room_id");
                String jumpFrom = uri.getQueryParameter("jump_from");
                if (TextUtils.isEmpty(room_id)) {
                    return true;
                }
                // jump_from only feeds a source report; it does not change which room opens.
                if (!TextUtils.isEmpty(jumpFrom)) {
                    //埋点
                    Activity activity = currentActivity();
                    if (activity != null) {
                        EventReporter.reportSource(activity, jumpFrom);
                    }
                }
                // room_id is parsed twice: once now for the room to enter, and again inside the
                // lambda handed to Navigator, which queries live info for the same id. A
                // non-numeric room_id throws here and is only logged.
                Navigator.enterVoiceRoom(null, Long.parseLong(room_id), () -> VoiceRoomHelper.Companion.getInstance().queryLiveInfo(null, Long.parseLong(room_id)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://dialog/activity/open")) {
            Uri uri = Uri.parse(url);
            String img = uri.getQueryParameter("img");
            String content = uri.getQueryParameter("content");
            String event_id = uri.getQueryParameter("event_id");
            String bgUrl = uri.getQueryParameter("bg");
            String oiUrl = uri.getQueryParameter("oi");
            String ccUrl = uri.getQueryParameter("cc");
            Activity activity = currentActivity();
            // The dialog is shown only when NetworkUtils.isActivityValid accepts the foreground
            // activity. Every parameter may be null and is passed through unchanged.
            if (NetworkUtils.isActivityValid(activity)) {
                ActivityDialog dialog = new ActivityDialog(activity);
                dialog.show(img, bgUrl, oiUrl, content, ccUrl, event_id);
            }
            return true;
        } else if (url.startsWith("wlmaybe://group/profile")) {
            try {
                Uri uri = Uri.parse(url);
                String group_id = uri.getQueryParameter("group_id");
                String invite_uid = uri.getQueryParameter("invite_uid");
                long inviteUid = 0L;
                if (!TextUtils.isEmpty(invite_uid)) {
                    inviteUid = Long.parseLong(invite_uid);
                }
                long groupId = 0L;
                if (!TextUtils.isEmpty(group_id)) {
                    groupId = Long.parseLong(group_id);
                }
                // Only a positive group id opens the profile, so a missing group_id (left at 0)
                // opens nothing. A non-numeric group_id or invite_uid throws and is logged; a
                // missing invite_uid defaults to 0.
                if (groupId > 0) {
                    Navigator.openGroupProfile(RouteParams.forGroup(groupId, inviteUid));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://group/create")) {
            try {
                navigate("/message/create_group", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://mine/setting/pickup")) {
            try {
                navigate("/me/accost_message_list", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://logout")) {
            // Logout runs first with the application context, then the login route opens.
            SettingsActivity.logout(MainApplication.getInstance());
            navigate("/login/login", null);
            return true;
        } else if (url.startsWith("wlmaybe://mine/pool")) {
            try {
                Uri uri = Uri.parse(url);
                String uid = uri.getQueryParameter("uid");
                String sex = uri.getQueryParameter("sex");
                // A missing uid or sex defaults to 0. A non-numeric value throws, and the catch
                // then skips openMinePool entirely.
                long uidLong = 0L;
                if (!TextUtils.isEmpty(uid)) {
                    uidLong = Long.parseLong(uid);
                }
                int sexInt = 0;
                if (!TextUtils.isEmpty(sex)) {
                    sexInt = Integer.parseInt(sex);
                }
                Navigator.openMinePool(uidLong, sexInt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("wlmaybe://mine/intimacy")) {
            // A missing tab posts tab 0. A non-numeric tab throws before the first post, so the
            // catch posts IntimacyEvent with no arguments instead; exactly one event is posted
            // either way.
            int tab = 0;
            try {
                Uri uri = Uri.parse(url);
                String tabStr = uri.getQueryParameter("tab");
                if (!TextUtils.isEmpty(tabStr)) {
                    tab = Integer.parseInt(tabStr);
                }
                EventBus.getDefault().post(new IntimacyEvent(tab));
            } catch (Exception e) {
                EventBus.getDefault().post(new IntimacyEvent());
            }
            return true;
        } else if (url.startsWith("wlmaybe://gift/send/dialog")) {
            try {
                Uri uri = Uri.parse(url);
                String from = uri.getQueryParameter("from");
                String tab_type = uri.getQueryParameter("tab_type");
                // from and tab_type may be null; the event carries them unchanged to its
                // subscribers.
                EventBus.getDefault().post(new GiftSendEvent(from, tab_type));
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            }
            return true;
        } else if (url.startsWith("wlmaybe://order/pay")) {
            try {
                Uri uri = Uri.parse(url);
                String id = uri.getQueryParameter("id");
                String channel = uri.getQueryParameter("channel");
                // Both id and channel are required; without them, or with an activity that
                // isActivityValid rejects, the link is consumed with no payment.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(channel)) {
                    return true;
                }
                long orderId = Long.parseLong(id);
                Activity activity = currentActivity();
                if (!NetworkUtils.isActivityValid(activity)) {
                    return true;
                }
                PayHelper payHelper = new PayHelper(((FragmentActivity) activity));
                payHelper.pay(channel, orderId, new PayHelper.PayCallback() {

                    @Override
                    public void onPayResult(String result, String orderId, String resultMsg, long orderNo) {
                        // A result of success does not end the flow. PayResultManager then checks
                        // the order by orderNo, and only when that check succeeds is a
                        // WebViewActivity in front told that payment succeeded.
                        if (TextUtils.equals("success", result)) {
                            PayResultManager.getInstance().checkPayResult(activity, orderNo, new ImageCallback<String>() {

                                @Override
                                public void onSuccess(String result) {
                                    if (activity instanceof WebViewActivity) {
                                        ((WebViewActivity) activity).onPaySuccess();
                                    }
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        } else {
                            // cancel shows the payment-cancelled toast; any other non-success
                            // result shows the payment-failed toast.
                            ToastUtil.show(activity, TextUtils.equals(result, "cancel") ? "支付取消" : "支付失败");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Errors raised by PayHelper itself show their message unchanged.
                        ToastUtil.show(activity, message);
                    }
                });
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            }
            return true;
        } else if (url.startsWith("wlmaybe://task/center/reward")) {
            Uri uri = Uri.parse(url);
            String taskName = uri.getQueryParameter("task_name");
            String rewardAmount = uri.getQueryParameter("reward_amount");
            String rewardUnit = uri.getQueryParameter("reward_unit");
            String missionType = uri.getQueryParameter("mission_type");
            String taskTitle = uri.getQueryParameter("task_title");
            String rewardTitle = uri.getQueryParameter("reward_title");
            Activity activity = currentActivity();
            if (!NetworkUtils.isActivityValid(activity)) {
                return true;
            }
            try {
                // Empty task and reward titles get fixed default Chinese texts before the bean is
                // built.
                if (TextUtils.isEmpty(taskTitle)) {
                    taskTitle = "任务奖励";
                }
                if (TextUtils.isEmpty(rewardTitle)) {
                    rewardTitle = "获得任务奖励";
                }
                CommonRedPackageBean bean = new CommonRedPackageBean("", taskName, "", taskTitle, "",
                        rewardTitle, rewardUnit, rewardAmount);
                // With a task_name, the red packet dialog shows first, and the record view can
                // follow from its closing lambda. Without a task_name, the record view opens at
                // once when both amount and unit are present; otherwise nothing shows.
                if (!TextUtils.isEmpty(taskName)) {
                    RedPackDialogHelper dialogHelper = new RedPackDialogHelper(activity);
                    dialogHelper.show(bean, missionType, () -> {
                        dialogHelper.close();
                        // The activity is checked again because this lambda runs later, from the
                        // dialog, when the activity may already be gone.
                        if (!NetworkUtils.isActivityValid(activity)) {
                            return null;
                        }
                        if (!TextUtils.isEmpty(rewardAmount) && !TextUtils.isEmpty(rewardUnit)) {
                            RedPackRecordHelper helper = new RedPackRecordHelper(activity);
                            helper.show(bean, missionType, true);
                        }
                        return null;
                    });
                } else if (!TextUtils.isEmpty(rewardAmount) && !TextUtils.isEmpty(rewardUnit)) {
                    RedPackRecordHelper helper = new RedPackRecordHelper(activity);
                    helper.show(bean, missionType, true);
                }
            } catch (Exception ignored) {
            }
            return true;
        } else if (url.startsWith("wlmaybe://chat/group_chat")) {
            try {
                Uri uri = Uri.parse(url);
                String groupId = uri.getQueryParameter("group_id");
                String groupImId = uri.getQueryParameter("group_im_id");
                String groupName = uri.getQueryParameter("group_name");
                // Both group_id and group_im_id are required. A non-numeric group_id leaves 0, and
                // the group info is still loaded for that value.
                if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupImId)) {
                    long gId = 0;
                    try {
                        gId = Long.parseLong(groupId);
                    } catch (Exception ignored) {
                    }
                    Activity activity = currentActivity();
                    if (activity == null) {
                        return true;
                    }
                    long id = gId;
                    GroupChatLoader groupChatLoader = new GroupChatLoader(activity);
                    groupChatLoader.loadGroupInfo(gId, new ResponseCallback<GroupChatInfo>() {
                        @Override
                        public void onSuccess(GroupChatInfo groupChatInfo) {
                            super.onSuccess(groupChatInfo);
                            try {
                                // The chat opens only after loadGroupInfo succeeds, using the raw
                                // group_im_id and an empty name when group_name is missing.
                                Navigator.openGroupChat(id, TextUtils.isEmpty(groupName) ? "" : groupName, groupImId);
                            } catch (Exception ignored1) {
                            }
                        }

                        @Override
                        public void onError(ApiError error) {
                            super.onError(error);
                            if (!NetworkUtils.isActivityValid(activity)) {
                                return;
                            }
                            // The server's message is preferred; an empty one falls back to the
                            // generic network error string.
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                ToastUtil.show(activity, error.getMessage());
                            } else {
                                ToastUtil.show(activity, activity.getResources().getString(R.string.net_error));
                            }
                        }
                    });
                }
            } catch (Exception ignored) {
            }
            return true;
        } else if (url.startsWith("wlmaybe://couples/match")) {
            Navigator.open("/me/couples_match", bundle);
            return true;
        } else if (url.startsWith("wlmaybe://setting/call_cover")) {
            Navigator.open("/me/call_cover_setting", bundle);
            return true;
        } else if (url.startsWith("wlmaybe://vip/buy")) {
            // dialog=1 shows the VIP dialog over a foreground FragmentActivity and otherwise does
            // nothing. Any other value opens the VIP page with the caller's bundle.
            String dialog = Uri.parse(url).getQueryParameter("dialog");
            if (TextUtils.equals(dialog, "1")) {
                Activity activity = currentActivity();
                if (activity == null) {
                    return true;
                }
                if (!(activity instanceof FragmentActivity)) {
                    return true;
                }
                new VipDialogs(activity).showVipDialog();
            } else {
                Navigator.open("/me/vip/buy", bundle);
            }
            return true;
        } else if (url.startsWith("wlmaybe://avchat/call")) {
            Uri uri = Uri.parse(url);
            String targetUid = uri.getQueryParameter("target_uid");
            String chatScene = uri.getQueryParameter("chat_scene");
            String isVideo = uri.getQueryParameter("is_video");
            String closeWebview = uri.getQueryParameter("close_webview");
            // is_video and close_webview default to 0 when missing or non-numeric, and target_uid
            // defaults to 0 when non-numeric. Only is_video equal to 1 makes a video call; 2 or
            // "true" give an audio call.
            if (!TextUtils.isEmpty(targetUid)) {
                long toUid = 0;
                int isV = 0;
                int isCloseWebview = 0;
                try {
                    isV = Integer.parseInt(isVideo);
                } catch (Exception ignored) {
                }
                try {
                    isCloseWebview = Integer.parseInt(closeWebview);
                } catch (Exception ignored) {
                }
                try {
                    toUid = Long.parseLong(targetUid);
                } catch (Exception ignored) {
                }
                Activity activity = currentActivity();
                // The call needs a foreground activity that isActivityValid accepts and that is a
                // FragmentActivity; otherwise the link is consumed silently.
                if (!NetworkUtils.isActivityValid(activity)) {
                    return true;
                }
                if (!(activity instanceof FragmentActivity)) {
                    return true;
                }
                MeetingHelper meetingHelper = new MeetingHelper(activity);
                meetingHelper.call(((AppCompatActivity) activity), toUid, chatScene, isV == 1, isCloseWebview);
            }
            return true;
        } else if (url.startsWith("wlmaybe://trade/create")) {
            Navigator.open("/trade/create_transaction", bundle);
            return true;
        } else if (url.startsWith("wlmaybe://trade/info/dialog")) {
            Uri uri = Uri.parse(url);
            String envType = uri.getQueryParameter("env_type");
            String envTypeId = uri.getQueryParameter("env_type_id");
            String tradeId = uri.getQueryParameter("trade_id");
            // A non-numeric trade_id still loads trade 0. The dialog opens only after the goods
            // load succeeds, with env_type and env_type_id passed through, possibly null.
            if (!TextUtils.isEmpty(tradeId)) {
                long id = 0;
                try {
                    id = Long.parseLong(tradeId);
                } catch (Exception ignored) {
                }
                Activity activity = currentActivity();
                if (activity == null) {
                    return true;
                }
                new TradeGoodsLoader(activity).loadTradeGoods(id, new ResponseCallback<TradeGoodsBean>() {
                    @Override
                    public void onSuccess(TradeGoodsBean tradeGoodsBean) {
                        super.onSuccess(tradeGoodsBean);
                        new TradeInfoDialog(activity).show(tradeGoodsBean, envType, envTypeId);
                    }

                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            ToastUtil.show(activity, error.getMessage());
                        } else {
                            ToastUtil.show(activity, activity.getResources().getString(R.string.net_error));
                        }
                    }
                });
            }
            return true;
        } else {
            // Only input that matched no scheme prefix reaches here, and Patterns.WEB_URL must
            // match the whole trimmed string. popup=1 opens the page in a web popup dialog over a
            // FragmentActivity; otherwise it opens on the web activity route.
            Matcher matcher = Patterns.WEB_URL.matcher(url);
            boolean isMatched = matcher.matches();
            if (isMatched) {
                boolean popup = TextUtils.equals(Uri.parse(url).getQueryParameter("popup"), "1");
                if (popup) { // 打开弹窗形式的
                    Activity activity = currentActivity();
                    if (activity == null) {
                        return true;
                    }
                    if (!(activity instanceof FragmentActivity)) {
                        return true;
                    }
                    PopupDialogs.webPopup.show(url, ((FragmentActivity) activity).getSupportFragmentManager());
                } else {
                    navigate("/web/activity", RouteParams.forWeb(url));
                }
                return true;
            }
            // false tells the caller this method did not consume the link, so it may handle the
            // link another way.
            return false;
        }
    }

    /**
     * Single entry point that the branches use to open a route path with an optional bundle
     * through Navigator.navigate.
     */
    public static void navigate(String path, Bundle bundle) {
        Navigator.navigate(path, bundle);
    }

    /**
     * Reads ActivityThread's private mActivities map through reflection and returns the first
     * record whose paused field is false, that is a resumed activity. With several unpaused
     * records, the map's iteration order decides which one is returned. Returns null when none is
     * unpaused or when any reflective step throws, since the catch only logs; callers check for
     * null before use.
     */
    public static Activity currentActivity() {
        Activity currentActivity = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread"); // 得到ActivityThread 反射类
            // currentActivityThread is a static method, hence invoke with a null receiver.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);//通过反射 用ActivityThread的静态方法currentActivityThread()得到ActivityThread对象
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            // setAccessible is needed because mActivities is not public; the same is done for the
            // paused and activity fields of each record.
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);//ActivityThread的成员变量 mActivities
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // The scan takes the first record that is not paused, and break stops it there.
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");//获取 ActivityRecord 的 activity
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentActivity;
    }

    public static boolean isKnownRoute(String url) {
        if (!TextUtils.isEmpty(url)) {
            String preUrl = url;
            if (url.contains("?")) {
                // indexOf finds the first ?, so later ? characters in the query do not matter:
                // a?b?c is cut to a.
                int index = url.indexOf("?");
                preUrl = url.substring(0, index);
            }
            if (routes.contains(preUrl)) {
                return true;
            }
        }
        return false;
    }
}
