/*
 * Composes a post from text plus either up to nine images or a single video, and keeps a draft
 * that outlives the screen. A MediaState value (none, video or image) decides whether the image
 * grid or the video preview is shown and how many items the grid adapter allows; switchMode is the
 * only place here that changes it. Picks come back from ImagePicker through onActivityResult into
 * the select listener. The publish button copies the screen into a PublishInfo and hands it as
 * JSON to PublishService, while back navigation writes the current state into the loaded draft.
 */
package cn.lannenia.rose.publish;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.DensityUtil;
import lib.core.common.VideoUtils;
import app.core.common.json.JsonUtil;
import app.core.common.toast.ToastUtil;
import lib.core.common.video.VideoInfo;
import lib.core.feature.media.image.size.ImageSizeUtils;
import lib.core.feature.picker.ImagePicker;
import lib.core.feature.publish.DraftManager;
import lib.core.app.util.AnalyticsUtils;
import lib.core.ui.title.TitleBar;
import media.picker.config.MimeTypeHelper;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.rose.bean.PublishInfo;
import cn.lannenia.rose.view.photoview.ImageViewer;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/me/publish")
public class PublishActivity extends BaseActivity {

    /**
     * Filled in by PublishActivity_ViewBinding from the layout; they stay null until that binding
     * runs, and initImageList and switchMode both use them.
     */
    public RecyclerView mRecyclerView;
    public EditText mEtContent;
    public View mVideoRootView;
    public NetImageView mIvVideoPreview;

    /**
     * Also used as the grid limit in video mode, so a chosen video takes the only slot.
     */
    public static int MIN_PICK_COUNT = 1;
    public static int MAX_PICK_COUNT = 9;

    public ImagePicker picker;
    public PublishImageAdapter imageAdapter;
    /**
     * pickMaxCount is recomputed before each pick: with 4 images already chosen it becomes 9 - 4 =
     * 5.
     */
    public int pickMinCount = MIN_PICK_COUNT;
    public int pickMaxCount = MAX_PICK_COUNT;
    /**
     * Publish payload: setVideoPreview stores the video path here, and applyMediaState copies in
     * the mode, images and text just before sending.
     */
    public PublishInfo info = new PublishInfo();
    public MediaState mediaState = new MediaState();
    /**
     * Stays null when no draft existed at startup, and saveDraft then writes nothing.
     */
    public PublishInfo draftInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        picker = new ImagePicker(this);
        picker.setEnableCrop(false);
        picker.setVideoMaxSecond(300, "视频时长不可超过5分钟");
        picker.setMinimumCompressSize(150);
        picker.setOnPicSelectListener(new ImagePicker.OnPicSelectListener() {
            @Override
            public void onPicSelected(List<String> items) {
                // Only the first pick sets the mode, from the first file's type. switchMode must
                // run before setItems because setItems reads the adapter's maxCount. For example,
                // three photos give image mode, max 9, and a grid of the three paths plus a
                // trailing placeholder. A video gives max 1, so no placeholder is added.
                if (MediaState.isEmpty(mediaState)) { //未选择才执行
                    if (items.size() > 0) {
                        String file = items.get(0);
                        switchMode(getMediaType(file));
                        if (MediaState.isVideo(mediaState)) {
                            setVideoPreview(file);
                        }
                    }
                    imageAdapter.setItems(items);
                } else {
                    // Later picks come from pickImages in image mode, so they are appended after
                    // the existing images.
                    imageAdapter.addData(items);
                }
            }
        });

        TitleBar titleBar = new TitleBar(this);
        // The title-bar back arrow saves the draft before closing, like onBackPressed.
        titleBar.backView.setOnClickListener(v -> {
            saveDraft();
            finish();
        });
        titleBar.setTitle("发布动态");
        titleBar.setRightButton("发布", v -> {
            // With nothing chosen, publishing only shows a toast and sends nothing.
            if (MediaState.isEmpty(mediaState)) {
                ToastUtil.show(mActivity, "上传图片或视频后才可发布哦");
            } else {
                //发布
                applyMediaState(info);
                // The draft is cleared before upload; PublishService saves the payload back as a
                // draft when it reports status 3.
                DraftManager.clear();
                Intent intent = new Intent(mActivity, PublishService.class);
                // The whole PublishInfo travels as JSON in the "object" extra, which
                // PublishService.onStartCommand parses back.
                intent.putExtra("object", JsonUtil.toJson(info));
                startService(intent);
                finish();
            }
        });
        titleBar.rightView.setTextColor(Color.WHITE);
        titleBar.rightView.setTypeface(Typeface.DEFAULT_BOLD);
        titleBar.rightView.setPadding(0, 0, 0, 0);
        titleBar.rightView.setBackgroundResource(R.drawable.bg_200);

        // The cast requires the right button's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException; sizes are converted from dp to pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.rightView.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(mActivity, 30.0F);
        layoutParams.width = DensityUtil.dp2px(mActivity, 48.0F);
        layoutParams.rightMargin = DensityUtil.dp2px(mActivity, 15.0F);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.rightView.setLayoutParams(layoutParams);

        // initImageList must come first because switchMode and restoreDraft both use imageAdapter;
        // the screen starts empty and a draft may then move it to video or image mode.
        initImageList();
        switchMode(MediaState.getEmptyState());
        restoreDraft();
    }

    /**
     * Copies the video path first because applyMediaState changes videoPath only in image mode,
     * where it blanks it; in video mode the path set by setVideoPreview is what reaches the draft.
     */
    public final void saveDraft() {
        if (draftInfo != null) {
            draftInfo.videoPath = info.videoPath;
            applyMediaState(draftInfo);
            DraftManager.save(draftInfo);
        }
    }

    /**
     * Restores the text first, so it comes back even when the media cannot.
     */
    public final void restoreDraft() {
        draftInfo = DraftManager.load();
        if (draftInfo == null) {
            return;
        }
        mEtContent.setText(draftInfo.content);
        if (draftInfo.isVideo) {
            String file = draftInfo.videoPath;
            // A video draft whose file no longer exists keeps only its text and leaves the screen
            // empty.
            if (!new File(file).exists()) {
                return;
            }
            // setVideoPreview also sets info.videoPath, so publishing a restored video works
            // without picking it again.
            setVideoPreview(file);
            switchMode(MediaState.getVideoState());
        } else {
            // Image paths are filtered by existence, so 3 saved images with 1 deleted restore as
            // 2; if none survive, the mode stays empty.
            if (draftInfo.imagePath != null && draftInfo.imagePath.size() != 0) {
                List<String> imageList = new ArrayList<>();
                for (String file : draftInfo.imagePath) {
                    if (new File(file).exists()) {
                        imageList.add(file);
                    }
                }
                if (imageList.size() > 0) {
                    imageAdapter.setItems(imageList);
                    switchMode(MediaState.getImageState());
                }
            }
        }
    }

    /**
     * In image mode it takes the non-placeholder paths and blanks videoPath; in video mode
     * imagePath is left as it was. The text is trimmed, so whitespace-only input becomes an empty
     * string.
     */
    public final void applyMediaState(PublishInfo publishInfo) {
        publishInfo.isVideo = MediaState.isVideo(mediaState);
        if (MediaState.isImage(mediaState)) {
            publishInfo.videoPath = "";
            publishInfo.imagePath = imageAdapter.getNonEmptyItems();
        }
        publishInfo.content = mEtContent.getText().toString().trim();
    }

    public final void initImageList() {
        // Three tiles per row, matching the one-third tile width set in
        // PublishImageAdapter.convert.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        imageAdapter = new PublishImageAdapter();
        mRecyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // An empty item is the trailing "add" placeholder. With nothing chosen it opens the
            // mixed media picker; in image mode it opens an image-only picker for the remaining
            // slots.
            if (TextUtils.isEmpty(imageAdapter.getItem(position))) {
                if (MediaState.isEmpty(mediaState)) {
                    pickMaxCount = MAX_PICK_COUNT;
                    pickMinCount = MIN_PICK_COUNT;
                    picker.pickMedia(PublishActivity.this, pickMaxCount, pickMinCount);
                }
                if (MediaState.isImage(mediaState)) {
                    pickMaxCount = (MAX_PICK_COUNT - imageAdapter.getRealCount());
                    picker.pickImages(pickMaxCount);
                }
            } else {
                // The placeholder only sits at the end, so the tapped position indexes straight
                // into urls.
                List<String> data = imageAdapter.getNonEmptyItems();
                String[] urls = new String[data.size()];
                data.toArray(urls);
                ImageViewer.show(mActivity, urls, position);
            }
        });
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Removing the last image returns to empty mode, so the next pick may choose a video
            // again.
            if (view.getId() == R.id.mIconCancel) {
                imageAdapter.remove(position);
                if (imageAdapter.getRealCount() == 0) {
                    switchMode(MediaState.getEmptyState());
                }
            }
        });
        // After this, setItems(null) leaves the grid holding only the placeholder tile.
        imageAdapter.attachTouchHelper(mRecyclerView);
        imageAdapter.setItems(null);
    }

    /**
     * Works from the file extension via MimeTypeMap; anything MimeTypeHelper does not report as
     * video counts as an image.
     */
    public final int getMediaType(String file) {
        String mSuffix = MimeTypeMap.getFileExtensionFromUrl(file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mSuffix);
        return MimeTypeHelper.isVideo(type) ? MediaState.getVideoState() : MediaState.getImageState();
    }

    /**
     * When the video cannot be read, it only loads frame 0 into the preview's existing layout and
     * skips the sizing below.
     */
    public final void setVideoPreview(String file) {
        info.videoPath = file;
        VideoInfo videoInfo = VideoUtils.getVideoInfo(file);
        if (videoInfo == null) {
            mIvVideoPreview.loadVideoFrame(file, 0);
            return;
        }
        // Example: a display size of 540x960 on a 1080 px wide screen gives a width percent of 0.5
        // and a ratio of "0.5625".
        int[] size = ImageSizeUtils.calculateDisplaySize(mActivity, videoInfo.width, videoInfo.height);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mIvVideoPreview.getLayoutParams();
        // width as a fraction of the screen width, height from the preview's aspect ratio
        lp.matchConstraintPercentWidth = size[0] * 1.0f / MainApplication.getInstance().getScreenWidth();
        lp.dimensionRatio = String.valueOf(size[0] * 1.0f / size[1]);
        mIvVideoPreview.setLayoutParams(lp);
        mIvVideoPreview.setImageBitmap(videoInfo.cover);
    }

    /**
     * Video mode caps the grid at 1 and shows only the video view. Empty and image modes cap it at
     * 9 and show the grid, so the placeholder can be tapped while nothing is chosen.
     */
    public final void switchMode(int state) {
        MediaState.setState(mediaState, state);
        imageAdapter.setMaxCount(MediaState.isVideo(mediaState) ? MIN_PICK_COUNT : MAX_PICK_COUNT);
        mVideoRootView.setVisibility(MediaState.isVideo(mediaState) ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(MediaState.isVideo(mediaState) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker needs this result to deliver the chosen files to the OnPicSelectListener
        // above.
        picker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Saves the draft through the same path as the title-bar back arrow.
        super.onBackPressed();
        saveDraft();
    }

    public void onCLickView(View view) {
        switch (view.getId()) {
            case R.id.mIconCancelVideo: {
                //移除
                info.videoPath = "";
                imageAdapter.clear();
                switchMode(MediaState.getEmptyState());
                break;
            }
            case R.id.mIconPlayVideo: {
                // Passes the currently chosen video path, which is empty if none was set.
                AnalyticsUtils.openVideo(info.videoPath, "");
                break;
            }
        }
    }

    /**
     * Mutable holder for the mode, one of NONE, VIDEO or IMAGE. The static helpers only forward to
     * the instance, so passing null throws NullPointerException.
     */
    public static class MediaState {
        public static int NONE = -1;
        public static int VIDEO = 1;
        public static int IMAGE = 2;

        public int value = NONE;

        public final boolean isEmpty() {
            return this.value == NONE;
        }

        public final boolean isVideo() {
            return this.value == VIDEO;
        }

        public final boolean isImage() {
            return this.value == IMAGE;
        }

        public final void setValue(int state) {
            this.value = state;
        }

        public static boolean isEmpty(MediaState mediaState) {
            return mediaState.isEmpty();
        }

        public static boolean isVideo(MediaState mediaState) {
            return mediaState.isVideo();
        }

        public static boolean isImage(MediaState mediaState) {
            return mediaState.isImage();
        }

        public static int getEmptyState() {
            return MediaState.NONE;
        }

        public static int getVideoState() {
            return MediaState.VIDEO;
        }

        public static int getImageState() {
            return MediaState.IMAGE;
        }

        public static void setState(MediaState mediaState, int state) {
            mediaState.setValue(state);
        }
    }
}
