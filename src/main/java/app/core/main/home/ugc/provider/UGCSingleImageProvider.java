/*
 * Holds the post binding that the multi-image and video providers reuse through bindPost, with
 * each of them adding its own media in convert. showExtra is fixed per instance and only chooses
 * the extra bar layout in getExtraLayoutId. The praise and comment counts are bound only when
 * their views exist in the row, so one bindPost serves rows with and without the extra bar.
 */
package app.core.main.home.ugc.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.ImagesBean;
import cn.lannenia.rose.bean.UGCBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import ext.router.core.params.RouteParams;
import lib.core.app.util.AnalyticsUtils;
import lib.core.common.ColorUtil;

/**
 * A feed post with at most one picture (view type 0): the author (a tap opens their profile),
 * time, text and picture. On lists (showExtra) it adds the praise and comment counts under it.
 */
public class UGCSingleImageProvider extends BaseItemProvider<UGCBean, DefaultViewHolder> implements ExtraLayoutProvider {
    public final boolean showExtra;
    public final int styleType;

    public UGCSingleImageProvider(boolean showExtra, int styleType) {
        this.showExtra = showExtra;
        this.styleType = styleType;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.ugc_item_single_image;
    }

    @Override
    public int getExtraLayoutId() {
        // Returning 0 tells the host there is no extra layout to add into the item's container.
        return showExtra ? R.layout.ugc_item_extra_bar : 0;
    }

    @Override
    public void convert(DefaultViewHolder helper, UGCBean data, int position) {
        bindPost(helper, data);
        NetImageView image = helper.getView(R.id.iv_ugc_image);
        // Only the first picture is shown. When there are no pictures, the picture view is gone
        // and no image load is started.
        ImagesBean first = data.getImagesSize() > 0 ? data.getImages().get(0) : null;
        image.setVisibility(first == null ? View.GONE : View.VISIBLE);
        if (first != null) {
            image.loadImage(first.url, R.drawable.bg_ic_sy_default);
        }
    }

    /** The author, time, text and, on lists, the counts: the same on every post type. */
    public void bindPost(DefaultViewHolder helper, UGCBean data) {
        NetImageView avatar = helper.getView(R.id.iv_avatar);
        avatar.loadAvatar(data.getAvatar(), ColorUtil.forSex(data.getSex()));
        avatar.setOnClickListener(v -> AnalyticsUtils.route("/me/info", RouteParams.forUser(data.getUid())));
        helper.setText(R.id.tv_nick_name, data.getNickName());
        helper.setText(R.id.tv_release_time, data.getPublishTimeDesc());
        helper.setText(R.id.tv_content, data.getContent());
        // The content view is visible only when the text is non-empty, so an empty post leaves no
        // blank line.
        helper.setGone(R.id.tv_content, !TextUtils.isEmpty(data.getContent()));
        // findViewById is used instead of getView because these counts live in the extra bar, so
        // this returns null when that bar was not added.
        TextView praise = helper.itemView.findViewById(R.id.tv_praise_count);
        if (praise != null) {
            praise.setText(String.valueOf(data.getPraiseNum()));
        }
        TextView comments = helper.itemView.findViewById(R.id.tv_comment_count);
        if (comments != null) {
            comments.setText(data.getCommentNumDesc());
            // The comment count is registered as a child click, so a tap on it goes to the
            // adapter's item child click listener rather than to the row.
            helper.addOnClickListener(R.id.tv_comment_count);
        }
    }
}
