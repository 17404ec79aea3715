/*
 * Sends shared content either through Android's chooser or to WeChat. shareText first checks the
 * remote share channel and, when it is "system", hands only the text to a chooser. Otherwise
 * shareText, like shareLink, wraps the content in a WXMediaMessage and passes it to send. send
 * checks that WeChat is installed, picks Moments or a chat from type, and reports problems with a
 * toast. Starting the chooser and showing toasts are posted with runOnUiThread, so callers need
 * not be on the UI thread.
 */
package app.core.main.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import app.core.common.UrlHelper;
import app.core.common.toast.ToastUtil;
import cn.lannenia.rose.R;
import lib.core.app.wechat.WechatHelper;

/**
 * Shares text, an image or a link (link "wechat/share"). With the share channel "system" (remote
 * config) through the system share sheet, otherwise to WeChat: {@code type} "timeline" = Moments,
 * anything else = a chat.
 */
public class ShareManager {
    /**
     * A single shared instance; the class keeps no fields besides it.
     */
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** Text, or the image file when there is one (WeChat); the system sheet sends the text. */
    public void shareText(Activity activity, String type, String text, File file) {
        // TextUtils.equals accepts null, so a missing channel value falls through to the WeChat
        // path.
        if (TextUtils.equals("system", UrlHelper.getShareChannel())) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text);
            // A null chooser title leaves the system's default title.
            activity.runOnUiThread(() -> activity.startActivity(Intent.createChooser(send, null)));
            return;
        }
        WXMediaMessage message;
        // An image file that is set but no longer exists is ignored, and the text is sent instead.
        if (file != null && file.exists()) {
            WXImageObject image = new WXImageObject();
            image.setImagePath(file.getPath());
            message = new WXMediaMessage(image);
        } else {
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;
            message = new WXMediaMessage(textObject);
            // The text also serves as the message description.
            message.description = text;
        }
        send(activity, type, message, "text");
    }

    /** A web page link with its title, description and the image file as thumbnail. */
    public void shareLink(Activity activity, String type, String title, String desc, String url, File file) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = desc;
        if (file != null && file.exists()) {
            // The whole file is decoded and then scaled to a 120 by 120 thumbnail; if decoding
            // returns null, the link goes out with no thumbnail.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
            }
        }
        send(activity, type, message, "webpage");
    }

    private void send(Activity activity, String type, WXMediaMessage message, String kind) {
        // A new API handle is created for each share.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WechatHelper.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            activity.runOnUiThread(() -> ToastUtil.show(activity, activity.getString(R.string.wechat_not_installed)));
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the kind followed by the millisecond clock, for example "text" plus
        // the current time, so that successive shares differ.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        // Only the exact string "timeline" selects Moments; null or any other value sends to a
        // chat.
        req.scene = TextUtils.equals("timeline", type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // When the request is not accepted, the user sees the share_failed toast.
        if (!api.sendReq(req)) {
            activity.runOnUiThread(() -> ToastUtil.show(activity, activity.getString(R.string.share_failed)));
        }
    }
}
