/*
 * Lets the user write a text post, attach pictures or videos shown in a three-column grid,
 * optionally mark the post as charged, and publish it. Media picking goes through
 * SelectVideoAndPhotoActivity with request code 100. Picker results, deletions and media viewing
 * are handed to the presenter, which answers through the TrendPostView callbacks implemented here.
 * Publishing sets the posting flag and uploads the media one at a time through uploadNextMedia,
 * collecting UploadResourceWrapper entries. It then passes the trimmed text, the charge flag and
 * those entries to the presenter. While posting is true, adding, deleting and toggling charge are
 * refused; onPostFailed clears that flag and the upload state so a retry starts fresh.
 */
package cn.lannenia.maybe.trend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.core.common.AppVersionHelper;
import app.core.common.DensityUtil;
import app.core.common.JsonObjectBuilder;
import app.core.common.LogUtil;
import app.core.common.net.error.ApiError;
import app.core.common.stat.EventReporter;
import app.core.common.stat.StatisticsUtils;
import app.config.AppConfig;
import app.lib.main.databinding.ActivityTrendPostBinding;
import app.deeplink.Navigator;
import app.lib.main.trend.presenter.TrendPostPresenter;
import app.lib.main.trend.view.TrendPostView;
import app.lib.main.upload.MediaLoadCallback;
import app.lib.main.upload.MediaLoadResult;
import app.lib.main.upload.MediaLoader;

import cn.lannenia.base.mvp.ui.activity.BaseAppActivity;
import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.maybe.bean.InsertTrendEvent;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;
import cn.lannenia.maybe.bean.UploadResourceWrapper;
import cn.lannenia.maybe.trend.SelectVideoAndPhotoActivity;
import cn.lannenia.maybe.trend.adapter.TrendPostImageAdapter;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.fondesa.recyclerviewdivider.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import ext.router.core.params.RouteParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 发布动态
 */
@Route(path = "/trend/publish_trend")
public class TrendPostActivity extends BaseAppActivity<TrendPostPresenter, TrendPostView>
        implements TrendPostView, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    public ActivityTrendPostBinding binding;

    /**
     * Media currently attached to the post, shared with the presenter, which fills and edits it.
     * uploadNextMedia reads it by index.
     */
    public List<TrendPostImageWrapper> imageWrappers;

    public TrendPostImageAdapter imageAdapter;

    /**
     * True from the moment publish is tapped until onPostFailed runs. It blocks a second
     * submission and any media or charge edits that would change the list during upload.
     */
    public boolean posting;

    /**
     * Results of the media uploads in list order, minus any media that failed. It is cleared
     * before each publish attempt and on failure.
     */
    public List<UploadResourceWrapper> uploadResources;

    /**
     * Index into imageWrappers of the media item being uploaded. Each upload outcome moves it
     * forward by one, whether the upload succeeded or failed.
     */
    public int uploadIndex = 0;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        binding = ActivityTrendPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 初始化待上传结果集
        uploadResources = new ArrayList<>();
        // 初始化图片列表
        imageWrappers = new ArrayList<>();
        presenter.initImageList(imageWrappers);

        binding.tvTextLength.setText(getString(R.string.common_text_length_150, 0));
        binding.titleBar.btnBack.setOnClickListener(this);
        binding.trendPostTxt.setOnClickListener(this);

        // The short delay lets the layout settle before the keyboard is requested for the content
        // field.
        binding.etContent.postDelayed(
                () -> AppVersionHelper.showKeyboard(binding.etContent),
                200L);
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refreshes the character counter and the publish button's enabled
                // state.
                updateInputState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (AppConfig.isChargeEnabled()) {
            binding.chargeTitle.setVisibility(View.VISIBLE);
            binding.chargeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.chargeTitle.setVisibility(View.GONE);
            binding.chargeLayout.setVisibility(View.GONE);
        }

        // Charge mode needs at least one media item, so turning it on with an empty list flips it
        // back off. During posting the switch is put back to its previous state. Only otherwise is
        // the adapter's charge mode changed and redrawn.
        binding.switchCharge.setOnCheckedChangeListener((c, isChecked) -> {
            if (isChecked && imageWrappers.isEmpty()) {
                binding.switchCharge.setChecked(false);
                showToast(getString(R.string.post_unload_pic_or_video));
            } else if (posting) {
                binding.switchCharge.setChecked(!isChecked);
                showToast(getString(R.string.posting_please_wait));
            } else {
                imageAdapter.setChargeMode(isChecked);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void showImageList(List<TrendPostImageWrapper> imageWrappers) {
        // Builds the grid and creates imageAdapter. The charge switch listener and onImagesLoaded
        // use imageAdapter, so this must run before either.
        binding.rvImages.setLayoutManager(new GridLayoutManager(context, 3));
        DividerDecoration.Builder decoration = DividerDecoration.builder(context);
        decoration.asSpace();
        decoration.size(DensityUtil.dp2px(context, 7.0F));
        binding.rvImages.addItemDecoration(decoration.build());
        imageAdapter = new TrendPostImageAdapter(imageWrappers);
        binding.rvImages.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onImagesLoaded(List<TrendPostImageWrapper> imageWrappers) {
        // Replaces the adapter's data with the new list, then rechecks whether publishing is
        // allowed.
        imageAdapter.setNewData(imageWrappers);
        updateInputState();
    }

    @Override
    public Class<TrendPostPresenter> getPresenterClass() {
        return TrendPostPresenter.class;
    }

    @Override
    public Class<TrendPostView> getViewClass() {
        return TrendPostView.class;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_image:
                // Tapping a thumbnail lets the presenter build the media list for the viewer,
                // starting at the tapped position, and call back into openMediaViewer.
                presenter.createMediaList(this.imageWrappers, position);
                break;
            case R.id.iv_add:
                if (posting) {
                    showToast(getString(R.string.posting_please_wait));
                } else {
                    EventReporter.reportClick(context, -141L, 7);
                    Intent intent = new Intent(context, SelectVideoAndPhotoActivity.class);
                    // The picker is asked only for the remaining slots out of nine: with four
                    // items attached, select_num is 5.
                    intent.putExtra("select_num", 9 - imageWrappers.size());
                    intent.putExtra("show_camera", false);
                    intent.putExtra("from", "TREND");
                    // Request code 100 is the one onActivityResult checks before reading the
                    // picked media.
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.iv_delete:
                // Errors thrown while deleting are only logged, so a bad position does not end the
                // activity.
                try {
                    if (posting) {
                        showToast(getString(R.string.posting_please_wait));
                    } else {
                        EventReporter.reportClick(context, -142L, 7);
                        presenter.deleteImageData(imageAdapter, position);
                    }
                } catch (Exception e) {
                    LogUtil.logError(e.getMessage());
                }
                break;
            default:
        }
    }

    @Override
    public JSONObject getPageTrackParams() {
        return StatisticsUtils.buildPageArgs(-14L, 7);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.trend_post_txt) {
            // Ignores repeat taps while an upload or post is already running.
            if (posting) {
                return;
            }
            AppVersionHelper.hideKeyboard(v);
            JsonObjectBuilder builder = JsonObjectBuilder.create();
            // The click event records charge state as "1" when on and "2" when off. The post
            // itself sends 1 or 0.
            builder.put("charge_status", binding.switchCharge.isChecked() ? "1" : "2");
            String json = builder.build().toString();
            EventReporter.reportClickWithArgs(context, -143L, 7, json);
            posting = true;
            binding.loadingView.startLoading();
            // Clears results left from an earlier attempt so they are not sent twice.
            uploadResources.clear();
            // 先上传图片和视频
            if (imageWrappers == null || imageWrappers.isEmpty()) {
                // A text-only post skips the upload chain and goes straight to the presenter with
                // an empty resource list.
                presenter.postTrend(binding.etContent.getText().toString().trim(), binding.switchCharge.isChecked() ? 1 : 0, uploadResources);
            } else {
                uploadNextMedia();
            }
        }
    }

    /**
     * 继续上传下一个媒体
     */
    public void uploadNextMedia() {
        // Same as uploadIndex < size. The branch uploads item uploadIndex and returns; each
        // callback advances the index and calls this method again. The chain ends only when the
        // index passes the last item, which then falls through to the final step below.
        if (imageWrappers != null && imageWrappers.size() >= uploadIndex + 1) {
            TrendPostImageWrapper imageWrapper = imageWrappers.get(uploadIndex);
            // A video's file lives in video_url and its cover image in url, so the first upload
            // picks the video file for videos and the picture otherwise.
            MediaLoader.upload(context, imageWrapper.is_video ? imageWrapper.video_url : imageWrapper.url, new MediaLoadCallback() {
                @Override
                public void onFailure(Exception e) {
                    uploadIndex++;
                    uploadNextMedia();
                }

                @Override
                public void onSuccess(MediaLoadResult result) {
                    // An empty result counts as a failure: the item is skipped and the chain moves
                    // on.
                    if (result == null || TextUtils.isEmpty(result.url)) {
                        uploadIndex++;
                        uploadNextMedia();
                        return;
                    }
                    if (imageWrapper.is_video) {
                        // 上传完视频后需要上传封面
                        UploadResourceWrapper temp = new UploadResourceWrapper();
                        // 视频URL
                        temp.url = result.url;
                        // 资源类型
                        temp.resource_type = "VIDEO";
                        // 上传视频第一帧的图片
                        MediaLoader.upload(context, imageWrapper.url, new MediaLoadCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                uploadResources.add(temp);
                                uploadIndex++;
                                uploadNextMedia();
                            }

                            @Override
                            public void onSuccess(MediaLoadResult result) {
                                if (result != null && !TextUtils.isEmpty(result.url)) {
                                    temp.frame_url = result.url;
                                }
                                uploadResources.add(temp);
                                uploadIndex++;
                                uploadNextMedia();
                            }
                        });
                    } else {
                        // 上传完图片
                        UploadResourceWrapper temp = new UploadResourceWrapper();
                        temp.url = result.url;
                        // A picture is its own preview, so frame_url repeats the uploaded URL.
                        temp.frame_url = result.url;
                        // 资源类型
                        temp.resource_type = "PICTURE";
                        uploadResources.add(temp);
                        // 上传下一个媒体文件
                        uploadIndex++;
                        uploadNextMedia();
                    }
                }
            });
            return;
        }


        // Reached once every item has been tried. If none uploaded, the post is abandoned and the
        // user can try again. If some failed but at least one worked, the post goes ahead with
        // only the successful items.
        if (uploadResources.isEmpty()) {
            posting = false;
            // 没有上传成功的图片和视频
            uploadIndex = 0;
            binding.loadingView.setVisibility(View.GONE);
            showToast(getString(R.string.trend_pic_video_upload_failed));
            return;
        }
        // 发表动态
        presenter.postTrend(binding.etContent.getText().toString().trim(), binding.switchCharge.isChecked() ? 1 : 0, uploadResources);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker launched with request code 100 and carrying
        // data is handled. Pictures arrive as image_list; a video arrives as video_url plus
        // video_cover.
        if (resultCode == RESULT_OK && data != null && requestCode == 100) {
            // 列表选择返回
            ArrayList<String> list =
                    data.getStringArrayListExtra("image_list");
            // 视频URL
            String videoUrl = data.getStringExtra("video_url");
            // 视频封面URL
            String videoCoverUrl = data.getStringExtra("video_cover");
            presenter.handleSelectMediaResult(imageWrappers, list, videoUrl, videoCoverUrl);
        }
    }

    @Override
    public void onTrendPublished(TrendBean bean) {
        // Posts the new trend on the default EventBus for subscribers to pick up, then closes the
        // page.
        EventBus.getDefault().post(new InsertTrendEvent(bean));
        showToast(getString(R.string.common_publish_success));
        finish();
    }

    @Override
    public void onImageRemoved(int position) {
        // Removes the item from the shared list after the presenter has dealt with the adapter.
        imageWrappers.remove(position);
        // With no media left, charging is switched off. If the switch was on, its listener then
        // clears charge mode on the adapter, unless a post is running.
        if (imageWrappers.isEmpty()) {
            // 没有图片或视频时取消收费
            binding.switchCharge.setChecked(false);
        }
        updateInputState();
    }

    @Override
    public void onPostFailed(ApiError error) {
        // Resets the whole publish state so the next tap of publish starts uploading from the
        // first item again. A null error shows a generic server message.
        posting = false;
        uploadIndex = 0;
        uploadResources.clear();
        binding.loadingView.setVisibility(View.GONE);
        showToast(error == null ? getString(R.string.server_error) : error.getMessage());
    }

    @Override
    public void openMediaViewer(ArrayList<MediaItemBean> imageList, int index) {
        Navigator.navigate("/setting/media_viewer", RouteParams.forMediaViewer(imageList, index));
    }

    /**
     * 更新输入状态
     */
    public final void updateInputState() {
        String content = binding.etContent.getText().toString().trim();
        boolean canPublish = false;
        // The counter shows the trimmed length, so "  hi " counts as 2.
        binding.tvTextLength.setText(getString(R.string.common_text_length_150, content.length()));
        if (!TextUtils.isEmpty(content)) {
            canPublish = true;
        }
        // Publishing is allowed when there is non-blank text or at least one attached media item.
        binding.trendPostTxt.setEnabled(canPublish || (imageWrappers != null && imageWrappers.size() > 0));
    }
}
