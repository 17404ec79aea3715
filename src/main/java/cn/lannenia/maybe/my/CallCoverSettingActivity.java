/*
 * Shows the saved call cover and replaces it with a newly uploaded one. onCreate builds an
 * AvatarUploader whose listener hands each uploaded url to request(), which posts it to
 * SAVE_CALL_COVER. At start, the same request() with no url reads the current picture from
 * CALL_COVER. Either successful answer updates coverUrl and the image view, so the screen shows
 * what the server's last answer held. onActivityResult hands the activity's results to the
 * uploader, which started the picker from this activity.
 */
package cn.lannenia.maybe.my;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.List;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.ui.AvatarUploader;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UploadResult;

/**
 * The picture the user shows on the video-chat screen ("/me/call_cover_setting", link
 * wlmaybe://setting/call_cover): shows the one saved, and a new one picked from the gallery is
 * cropped, uploaded as the avatar edit does, and saved with the account.
 */
@Route(path = "/me/call_cover_setting")
public class CallCoverSettingActivity extends BaseActivity {
    public static final String CALL_COVER = "/api/user/call_cover";
    public static final String SAVE_CALL_COVER = "/api/user/call_cover/save";

    /** The saved picture's url ("" when none). */
    public String coverUrl = "";
    private NetImageView cover;
    private AvatarUploader uploader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_cover_setting);
        cover = findViewById(R.id.iv_call_cover);
        // Created in onCreate because it needs the activity; the button and onActivityResult both
        // use this one instance.
        uploader = new AvatarUploader(this, 3, 4);
        uploader.setListener(new AvatarUploader.OnUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                // An uploaded picture becomes the cover only once this save request succeeds;
                // until then coverUrl keeps the previous url.
                request(SAVE_CALL_COVER, url);
            }

            // Only single uploads are used on this screen, so the multi-upload and crop callbacks
            // do nothing.
            @Override
            public void onMultiUploadSuccess(List<String> list) {
            }

            @Override
            public void onCropped(String path) {
            }

            @Override
            public void onUploadFail(String message) {
                ToastUtil.show(CallCoverSettingActivity.this, message);
            }
        });
        findViewById(R.id.btn_change_cover).setOnClickListener(v -> uploader.showPicker());
        // Passing a null url makes this a read: no "url" param is sent and no saved toast is
        // shown.
        request(CALL_COVER, null);
    }

    /** Reads the saved picture, or (url given) saves url as it; shows the answer. */
    private void request(String path, String url) {
        ApiRequest.RequestParamsBuilder params = new ApiRequest.RequestParamsBuilder();
        // The null check here and again in onSuccess is what tells a read from a save on the
        // shared request path.
        if (url != null) {
            params.put("url", url);
        }
        LifecycleRequestHelper.execute(this, ApiClient.getInstance().post(path, params.build(this),
                new HashMap<String, Object>(), new ResponseType<>(UploadResult.class)), new ResponseCallback<UploadResult>() {
            @Override
            public void onSuccess(UploadResult data) {
                // A null body or a null url field both become "", which keeps coverUrl non-null
                // for callers that read the public field.
                coverUrl = data == null || data.url == null ? "" : data.url;
                cover.load(coverUrl, 0);
                // The confirmation toast belongs only to a save; the initial read loads the
                // picture silently.
                if (url != null) {
                    ToastUtil.show(CallCoverSettingActivity.this, R.string.call_cover_saved);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the uploader, after the base class has seen it.
        uploader.onActivityResult(requestCode, resultCode, data);
    }
}
