/*
 * Fills one trend card from a TrendBean: the header with avatar, name, time and badges, the body
 * text with optional three-line folding, a media area chosen by trend_type, the praise and comment
 * counters, and a lock marker. postCard turns on the chat or pick-up action and the exposure
 * reports. key picks between two sets of report ids ("follow" or anything else), and when
 * non-empty it hides the divider and enables folding. Most views are set on both sides of each
 * condition because holders are recycled between items. Taps are not handled here; the child ids
 * are only registered so the adapter can route them.
 */
package app.trend.provider;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.DensityUtil;
import app.core.common.stat.EventReporter;
import app.core.common.time.TimeFormatter;
import app.trend.MediaPreviewHelper;
import app.config.AppConfig;
import app.core.common.AppVersionHelper;
import cn.lannenia.maybe.util.ToastUtils;
import app.deeplink.Navigator;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.trend.adapter.TrendModeGiftAdapter;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.work.view.AvatarView;

import ext.router.core.params.RouteParams;
import com.fondesa.recyclerviewdivider.DividerDecoration;

public class TrendViewBinder {

    /**
     * helper must come from a layout containing every id fetched below, since the views are used
     * without null checks.
     */
    public void bind(Context mContext, BaseViewHolder helper, TrendBean mTrendBean, boolean postCard, String key) {
        NetImageView ivBackground = helper.getView(R.id.iv_background);
        AvatarView ivAvatar = helper.getView(R.id.avatar_view);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvExpand = helper.getView(R.id.tv_expand);
        FrameLayout flMedia = helper.getView(R.id.fl_image);

        TextView tvPraiseCount = helper.getView(R.id.tv_praise_count);
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        ImageView ivUnlock = helper.getView(R.id.iv_unlock);
        NetImageView ivRealAuth = helper.getView(R.id.iv_real_auth);
        NetImageView ivWealth = helper.getView(R.id.iv_wealth);
        ImageView ivAction = helper.getView(R.id.iv_action);
        ImageView praise_iv = helper.getView(R.id.praise_iv);
        View divider = helper.getView(R.id.divider);
        // Any non-empty key hides the divider. An empty key shows it and also skips the folding
        // logic further down.
        if (!TextUtils.isEmpty(key)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // Locked means another user's trend that is unpaid and has fee 1. A trend by the current
        // user is never locked, because the first clause already fails. The result feeds both
        // bindMedia and the unlock icon.
        boolean isLocked = mTrendBean.uid != AppConfig.getUid() && !mTrendBean.paid
                && mTrendBean.fee == 1;
        if (mTrendBean.relation != null) {
            // The action icon shows only on post cards whose relation allows chat. pick_up true
            // shows the chat icon and false shows the pick-up icon, each reporting its own
            // exposure id, and the "follow" key selects the alternate id.
            if (postCard && mTrendBean.relation.can_chat) {
                ivAction.setVisibility(View.VISIBLE);
                if (mTrendBean.relation.pick_up) {
                    //私信
                    ivAction.setImageResource(R.drawable.icon_trend_chat);
                    EventReporter.reportExposure(mContext, TextUtils.equals(key, "follow") ? -214L : -204, 7);
                } else {
                    ivAction.setImageResource(R.drawable.icon_trend_pick_up);
                    EventReporter.reportExposure(mContext, TextUtils.equals(key, "follow") ? -213L : -203, 7);
                }
            } else {
                ivAction.setVisibility(View.GONE);
            }
        } else {
            ivAction.setVisibility(View.GONE);
        }
        ivAvatar.setAvatar(mTrendBean.avatar, mTrendBean.avatar_dress);
        tvTime.setText(TimeFormatter.format(mTrendBean.create_time));
        tvName.setText(mTrendBean.nick);
        tvName.setTextColor(ToastUtils.parseColorWithDefault(mTrendBean.nick_color, R.color.color_666666));
        if (postCard) {
            // The card exposure is reported on every bind with postCard, including each rebind of
            // a recycled row.
            EventReporter.reportExposure(mContext, TextUtils.equals(key, "follow") ? -212L : -202, 7);
        }
        if (TextUtils.isEmpty(mTrendBean.content)) {
            tvContent.setVisibility(View.GONE);
            tvExpand.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(key)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(mTrendBean.content);
                Layout layout = null;
                // Lines are counted off-screen before the text is set, at a fixed width of the
                // screen minus 40dp. For example, if dp2px gives 120px on a 1080px screen, the
                // text is measured at 960px, not at the view's own width, which may still be 0
                // during bind.
                int textWidth = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 40f);
                // StaticLayout.Builder exists from API 23. Older versions use the constructor,
                // which takes spacing as multiplier then extra, the reverse of setLineSpacing's
                // argument order.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Paint, padding and spacing are copied from tvContent so the counted lines
                    // match how that view would wrap the same text.
                    StaticLayout.Builder staticBuilder = StaticLayout.Builder.obtain(builder, 0, builder.length(), tvContent.getPaint(), textWidth);
                    staticBuilder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    staticBuilder.setIncludePad(tvContent.getIncludeFontPadding());
                    staticBuilder.setLineSpacing(tvContent.getLineSpacingExtra(), tvContent.getLineSpacingMultiplier());
                    layout = staticBuilder.build();
                } else {
                    layout = new StaticLayout(builder, tvContent.getPaint(), (textWidth),
                            Layout.Alignment.ALIGN_NORMAL, tvContent.getLineSpacingMultiplier(), tvContent.getLineSpacingExtra(),
                            tvContent.getIncludeFontPadding());
                }
                // For example, 5 counted lines collapse to 3 and show the expand label, while 3 or
                // fewer keep the full text and hide the toggle.
                if (layout.getLineCount() > 3) {
                    tvContent.setMaxLines(3);
                    tvExpand.setVisibility(View.VISIBLE);
                    tvExpand.setText("展开");
                    // The selected state records "collapsed": while selected, the next tap
                    // expands.
                    tvExpand.setSelected(true);
                    // The listener is replaced on each bind, so it always acts on this row's own
                    // views.
                    tvExpand.setOnClickListener(v -> {
                        if (tvExpand.isSelected()) {
                            tvExpand.setText("收起");
                            tvExpand.setSelected(false);
                            tvContent.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            tvExpand.setText("展开");
                            tvExpand.setSelected(true);
                            tvContent.setMaxLines(3);
                        }
                        tvContent.invalidate();
                    });
                } else {
                    // These reset to unlimited because a recycled row may still carry the
                    // three-line limit from an earlier long post.
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                    tvExpand.setVisibility(View.GONE);
                }
            } else {
                tvContent.setMaxLines(Integer.MAX_VALUE);
            }
            tvContent.setText(mTrendBean.content);
        }

        // trend_type decides the media area. LEVEL_UP and GIFT_GROUP_COMPLETE inflate a fixed card
        // into flMedia, and any other value, null included, passes resource_list to
        // MediaPreviewHelper.
        if (TextUtils.equals("LEVEL_UP", mTrendBean.trend_type)) {
            // Inflating with flMedia as root attaches the card into it, so the old children must
            // be cleared first or a recycled row would stack cards.
            flMedia.removeAllViews();
            flMedia.setVisibility(View.VISIBLE);
            View modeLevel = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_trend_mode_level, flMedia);
            NetImageView ivLevelBg = modeLevel.findViewById(R.id.iv_level_bg);
            AvatarView levelAvatarView = modeLevel.findViewById(R.id.level_avatar_view);
            TextView tvLevelTitle = modeLevel.findViewById(R.id.tv_level_title);
            TextView tvLevelDesc = modeLevel.findViewById(R.id.tv_level_desc);
            // This is posted so the width is read after flMedia is laid out. Height keeps a
            // 438:670 ratio, e.g. width 1000 gives 1000*438/670 = 653 after integer division.
            flMedia.post(() -> {
                int rate = flMedia.getWidth() * 438 / 670;
                if (TextUtils.isEmpty(mTrendBean.middle_bg)) {
                    ivLevelBg.setVisibility(View.GONE);
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivLevelBg.getLayoutParams();
                    params.height = rate;
                    ivLevelBg.setVisibility(View.VISIBLE);
                    ivLevelBg.setImageUrl(mTrendBean.middle_bg);
                }
            });
            levelAvatarView.setAvatar(mTrendBean.avatar, mTrendBean.avatar_dress);

            // A null title hides the line. Otherwise hl_parts are drawn in hl_color over a base
            // colour.
            if (mTrendBean.title == null) {
                tvLevelTitle.setVisibility(View.GONE);
            } else {
                tvLevelTitle.setVisibility(View.VISIBLE);
                tvLevelTitle.setText(AppVersionHelper.buildHighlightText(mContext, mTrendBean.title.text,
                        mTrendBean.title.hl_parts, R.color.color_333333, mTrendBean.title.hl_color));
            }
            if (mTrendBean.sub_title == null) {
                tvLevelDesc.setVisibility(View.GONE);
            } else {
                tvLevelDesc.setVisibility(View.VISIBLE);
                tvLevelDesc.setText(AppVersionHelper.buildHighlightText(mContext, mTrendBean.sub_title.text,
                        mTrendBean.sub_title.hl_parts, R.color.color_333333, mTrendBean.sub_title.hl_color));
            }
        } else if (TextUtils.equals("GIFT_GROUP_COMPLETE", mTrendBean.trend_type)) {
            flMedia.removeAllViews();
            flMedia.setVisibility(View.VISIBLE);
            View modeGift = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_trend_mode_gift, flMedia);
            NetImageView ivGiftBg = modeGift.findViewById(R.id.iv_gift_bg);
            flMedia.post(() -> {
                // Same deferred sizing at a 179:335 ratio, e.g. width 670 gives 358.
                int rate = flMedia.getWidth() * 179 / 335;
                if (TextUtils.isEmpty(mTrendBean.middle_bg)) {
                    ivGiftBg.setVisibility(View.GONE);
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivGiftBg.getLayoutParams();
                    params.height = rate;
                    ivGiftBg.setVisibility(View.VISIBLE);
                    ivGiftBg.setImageUrl(mTrendBean.middle_bg);
                }
            });
            TextView tvGiftTitle = modeGift.findViewById(R.id.tv_gift_title);
            if (mTrendBean.title == null) {
                tvGiftTitle.setVisibility(View.GONE);
            } else {
                tvGiftTitle.setVisibility(View.VISIBLE);
                tvGiftTitle.setText(AppVersionHelper.buildHighlightText(mContext, mTrendBean.title.text,
                        mTrendBean.title.hl_parts, R.color.color_333333, mTrendBean.title.hl_color));
            }
            RecyclerView rvGiftList = modeGift.findViewById(R.id.rv_gift_list);
            // A null or empty gift list hides the strip. Otherwise the gifts show in a horizontal
            // list with 8dp spacing.
            if (mTrendBean.gifts == null || mTrendBean.gifts.isEmpty()) {
                rvGiftList.setVisibility(View.GONE);
            } else {
                rvGiftList.setVisibility(View.VISIBLE);
                DividerDecoration.Builder builder = DividerDecoration.builder(mContext);
                builder.asSpace();
                builder.size(DensityUtil.dp2px(mContext, 8f));
                rvGiftList.addItemDecoration(builder.build());
                rvGiftList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                rvGiftList.setAdapter(new TrendModeGiftAdapter(mContext, mTrendBean.gifts, false));
            }
        } else {
            // bindMedia receives the lock state and trend id. Tapping media reports a click, then
            // opens the media viewer route with the list, the index tapped, level and forward id.
            MediaPreviewHelper.Companion.bindMedia(mContext, mTrendBean.resource_list, flMedia, isLocked, mTrendBean.id,
                    (resourceList, currentIndex, level, forward_id) -> {
                        EventReporter.reportClick(mContext, -121, 7);
                        Navigator.navigate("/setting/media_viewer", RouteParams.build(resourceList, currentIndex, level, forward_id));
                    });
        }
        //点赞
        tvPraiseCount.setText(mTrendBean.praise_count > 0 ? String.valueOf(mTrendBean.praise_count) : "点赞");
        // A count above zero shows the number, otherwise a word label. The praised state picks
        // colour_666666 and the praise icon, and the unpraised state picks colour_999999 and the
        // un-praise icon.
        tvPraiseCount.setTextColor(mContext.getResources()
                .getColor(mTrendBean.is_praise ? R.color.color_666666 : R.color.color_999999));
        praise_iv.setImageResource(mTrendBean.is_praise ? R.drawable.icon_trend_praise
                : R.drawable.icon_trend_un_praise);

        // The praise exposure is reported even when the count is zero.
        if (postCard) {
            EventReporter.reportExposure(mContext, TextUtils.equals(key, "follow") ? -215L : -205, 7);
        }

        // The comment count follows the same rule: the number above zero, otherwise a word label.
        tvCommentCount.setText(mTrendBean.comment_count > 0 ? String.valueOf(mTrendBean.comment_count) : "评论");
        if (postCard) {
            EventReporter.reportExposure(mContext, TextUtils.equals(key, "follow") ? -216L : -206, 7);
        }
        // A locked card shows the unlock icon and reports an exposure carrying the extra payload
        // from AppConfig.
        if (isLocked) {
            ivUnlock.setVisibility(View.VISIBLE);
            EventReporter.reportExposureWithExtra(mContext, -122, 7, AppConfig.getReportExtra());
        } else {
            ivUnlock.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mTrendBean.trend_background)) {
            ivBackground.setVisibility(View.GONE);
        } else {
            ivBackground.setVisibility(View.VISIBLE);
            ivBackground.setImageUrl(mTrendBean.trend_background);
        }
        if (TextUtils.isEmpty(mTrendBean.real_auth_pic)) {
            ivRealAuth.setVisibility(View.GONE);
        } else {
            ivRealAuth.setVisibility(View.VISIBLE);
            // The real-auth and wealth badge URLs are set in posted runnables, so they apply after
            // the current bind returns.
            ivRealAuth.post(() -> ivRealAuth.setImageUrl(mTrendBean.real_auth_pic));
        }
        if (TextUtils.isEmpty(mTrendBean.wealth_pic)) {
            ivWealth.setVisibility(View.GONE);
        } else {
            ivWealth.setVisibility(View.VISIBLE);
            ivWealth.post(new Runnable() {
                @Override
                public void run() {
                    ivWealth.setImageUrl(mTrendBean.wealth_pic);
                }
            });
        }
        // These ids are only registered. The adapter's child-click callback tells them apart by
        // id, and nothing in this method acts on a tap.
        helper.addOnClickListener(R.id.cs_root, R.id.cs_user, R.id.iv_more, R.id.cs_praise, R.id.tv_comment_count, R.id.iv_unlock, R.id.lottie_view_action, R.id.iv_action, R.id.avatar_view);
    }
}
