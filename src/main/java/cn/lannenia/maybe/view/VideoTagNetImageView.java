package cn.lannenia.maybe.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.lannenia.common.image.NetImageView;

/** A picture that may stand for a video: then it is dimmed as a video tag. */
public class VideoTagNetImageView extends NetImageView {
    public boolean videoTag;

    public VideoTagNetImageView(Context context) {
        super(context);
    }

    public VideoTagNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads url; blur asks for a blurred picture (shown as is here). */
    public void setImage(String url, boolean blur) {
        loadImage(url, cn.lannenia.rose.R.drawable.img_loading_placeholder);
    }

    public void setVideoTag(boolean video) {
        videoTag = video;
        setAlpha(video ? 0.8f : 1f);
    }
}
