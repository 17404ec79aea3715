/*
 * Fills one row of an interaction list from an InteractiveBean: the sender's avatar, gender icon,
 * name, time and optional description, plus an optional preview of the related content. Visibility
 * is set on every branch because rows are recycled, so a view hidden for one item must be shown
 * again for the next. Avatar and preview images load through NetImageView, either locked or
 * unlocked, depending on unlock state, ownership and payment. Only taps on the avatar are
 * reported, through the adapter's child click listener.
 */
package cn.lannenia.maybe.message.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AppConfig;
import app.util.GenderUtils;
import app.core.common.time.TimeFormatter;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.InteractiveBean;
import cn.lannenia.maybe.bean.MediaBean;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class InteractiveAdapter extends BaseQuickAdapter<InteractiveBean, BaseViewHolder> {
    /**
     * Each row inflates item_interactive, and convert looks up its views by the ids in that
     * layout.
     */
    public InteractiveAdapter() {
        super(R.layout.item_interactive);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, InteractiveBean interactiveBean) {
        NetImageView netImageView = (NetImageView) baseViewHolder.getView(R.id.iv_avatar);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_sex);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_name);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_time);
        TextView textView3 = (TextView) baseViewHolder.getView(R.id.tv_desc);
        ViewGroup constraintLayout = (ConstraintLayout) baseViewHolder.getView(R.id.cs_content);
        NetImageView netImageView2 = (NetImageView) baseViewHolder.getView(R.id.iv_image);
        TextView textView4 = (TextView) baseViewHolder.getView(R.id.tv_content);
        ImageView imageView2 = (ImageView) baseViewHolder.getView(R.id.iv_video_tag);
        boolean unlock = interactiveBean.unlock;
        // The avatar loads unlocked only when unlock is true and the item's uid differs from the
        // current user's. For example, with unlock true, item uid 5 and own uid 7, loadUnlocked is
        // used; with own uid 5 or unlock false, loadLocked is used.
        if (!unlock || AppConfig.getUid() == interactiveBean.uid) {
            netImageView.loadLocked(interactiveBean.avatar, R.drawable.icon_avatar_default);
        } else {
            netImageView.loadUnlocked(interactiveBean.avatar, R.drawable.icon_avatar_default);
        }
        imageView.setImageResource(GenderUtils.INSTANCE.getSexIcon(interactiveBean.sex));
        textView2.setText(TimeFormatter.format(interactiveBean.create_time));
        textView.setText(interactiveBean.nick_name);
        // 8 is View.GONE and 0 is View.VISIBLE, so an empty or null desc removes the line from the
        // layout instead of leaving a blank gap.
        if (TextUtils.isEmpty(interactiveBean.desc)) {
            textView3.setVisibility(8);
        } else {
            textView3.setVisibility(0);
            textView3.setText(interactiveBean.desc);
        }
        // With no content, the whole preview block is hidden, along with the image views inside
        // it.
        if (interactiveBean.content == null) {
            constraintLayout.setVisibility(8);
        } else {
            constraintLayout.setVisibility(0);
            textView4.setText(interactiveBean.content.title);
            MediaBean mediaBean = interactiveBean.content.media;
            if (mediaBean == null) {
                netImageView2.setVisibility(8);
                imageView2.setVisibility(8);
            } else {
                String photoUrl = mediaBean.getPhotoUrl();
                // Media without a photo URL is handled like no media: the image and the video tag
                // are both hidden.
                if (TextUtils.isEmpty(photoUrl)) {
                    netImageView2.setVisibility(8);
                    imageView2.setVisibility(8);
                } else {
                    netImageView2.setVisibility(0);
                    // The play tag shows only over video media.
                    imageView2.setVisibility(interactiveBean.content.media.isVideo() ? 0 : 8);
                    // Content owned by the current user always loads unlocked, whatever its fee or
                    // paid flag.
                    if (interactiveBean.content.uid != AppConfig.getUid()) {
                        InteractiveBean.InteractiveContent interactiveContent = interactiveBean.content;
                        // Unpaid paid-content from other users is shown locked
                        if (!interactiveContent.paid && interactiveContent.fee == 1) {
                            netImageView2.loadLocked(photoUrl, R.drawable.img_loading_placeholder);
                        } else {
                            netImageView2.loadUnlocked(photoUrl, R.drawable.img_loading_placeholder);
                        }
                    } else {
                        netImageView2.loadUnlocked(photoUrl, R.drawable.img_loading_placeholder);
                    }
                }
            }
        }
        // Registers the avatar as a child click target, so BaseQuickAdapter forwards its taps to
        // the adapter's item child click listener.
        baseViewHolder.addOnClickListener(R.id.iv_avatar);
    }
}
