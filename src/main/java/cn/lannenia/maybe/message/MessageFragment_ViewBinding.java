/*
 * Binds MessageFragment's views from an inflated root view and releases them again. The
 * constructor looks up each view by id, assigns it to a field on the fragment, and wires three
 * icons (status, one-key pickup and notice) to the fragment's clickToFriend handler through
 * debounced listeners. It keeps those three views in its own fields so that unbind can detach
 * their listeners. unbind runs once when the views are no longer used, and it clears the target
 * and every fragment field the constructor set.
 */
package cn.lannenia.maybe.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MessageFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields this binding fills; unbind sets it to null, which marks the binding as
     * cleared.
     */
    public MessageFragment target;

    /**
     * Kept only so unbind can remove the click listener from the status icon.
     */
    public View ivStatusView;

    /**
     * Kept only so unbind can remove the click listener from the pickup icon.
     */
    public View ivOneKeyPickupView;

    /**
     * Kept only so unbind can remove the click listener from the notice icon.
     */
    public View ivNoticeView;

    public MessageFragment_ViewBinding(final MessageFragment messageFragment, View view) {
        this.target = messageFragment;
        // Optional lookups leave the field null when the layout has no view with that id, so
        // fragment code must null-check these fields.
        messageFragment.tv_notice_count = Utils.findOptionalViewAsType(view, R.id.tv_notice_count, "field 'tv_notice_count'", TextView.class);
        messageFragment.view_pager = Utils.findOptionalViewAsType(view, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        // A required lookup throws an IllegalStateException that names this field and method when
        // the layout lacks iv_status, so every layout used here must contain it.
        View statusView = Utils.findRequiredView(view, R.id.iv_status, "field 'mIvStatus' and method 'clickToFriend'");
        messageFragment.mIvStatus = Utils.castView(statusView, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        this.ivStatusView = statusView;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous
        // debounced click has finished posting, so a quick double tap calls clickToFriend once.
        statusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                messageFragment.clickToFriend(view2);
            }
        });
        messageFragment.mIvStatusGuide = Utils.findOptionalViewAsType(view, R.id.iv_status_guide, "field 'mIvStatusGuide'", ImageView.class);
        messageFragment.mViewStatusBar = Utils.findRequiredView(view, R.id.view_status_bar, "field 'mViewStatusBar'");
        // All three clickable icons share clickToFriend, which receives the tapped view as its
        // argument.
        View pickupView = Utils.findRequiredView(view, R.id.iv_one_key_pickup, "field 'ivOneKeyPickup' and method 'clickToFriend'");
        messageFragment.ivOneKeyPickup = Utils.castView(pickupView, R.id.iv_one_key_pickup, "field 'ivOneKeyPickup'", ImageView.class);
        this.ivOneKeyPickupView = pickupView;
        pickupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                messageFragment.clickToFriend(view2);
            }
        });
        messageFragment.clLayout = Utils.findOptionalViewAsType(view, R.id.cl_layout, "field 'clLayout'", ConstraintLayout.class);
        messageFragment.tvInformTitle = Utils.findOptionalViewAsType(view, R.id.tv_inform_title, "field 'tvInformTitle'", TextView.class);
        messageFragment.tvInformOpen = Utils.findOptionalViewAsType(view, R.id.tv_inform_open, "field 'tvInformOpen'", TextView.class);
        messageFragment.ivInformClose = Utils.findOptionalViewAsType(view, R.id.iv_inform_close, "field 'ivInformClose'", ImageView.class);
        messageFragment.indicator = Utils.findOptionalViewAsType(view, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        messageFragment.interactFriendsGuideIv = Utils.findOptionalViewAsType(view, R.id.interact_friends_guide_iv, "field 'interactFriendsGuideIv'", ImageView.class);
        messageFragment.messageGuideBorderIv = Utils.findOptionalViewAsType(view, R.id.message_guide_border_iv, "field 'messageGuideBorderIv'", ImageView.class);
        // iv_notice has no fragment field, so only its listener is bound and the view is kept here
        // just for unbind.
        View noticeView = Utils.findRequiredView(view, R.id.iv_notice, "method 'clickToFriend'");
        this.ivNoticeView = noticeView;
        noticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                messageFragment.clickToFriend(view2);
            }
        });
    }

    @Override
    public void unbind() {
        MessageFragment messageFragment = this.target;
        // A second unbind call finds target null and throws, so callers must unbind exactly once.
        if (messageFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing the fragment's view fields lets the old view hierarchy be freed while the
        // fragment instance lives on.
        messageFragment.tv_notice_count = null;
        messageFragment.view_pager = null;
        messageFragment.mIvStatus = null;
        messageFragment.mIvStatusGuide = null;
        messageFragment.mViewStatusBar = null;
        messageFragment.ivOneKeyPickup = null;
        messageFragment.clLayout = null;
        messageFragment.tvInformTitle = null;
        messageFragment.tvInformOpen = null;
        messageFragment.ivInformClose = null;
        messageFragment.indicator = null;
        messageFragment.interactFriendsGuideIv = null;
        messageFragment.messageGuideBorderIv = null;
        // Listeners are removed before the references are dropped because each anonymous listener
        // captures the fragment.
        this.ivStatusView.setOnClickListener(null);
        this.ivStatusView = null;
        this.ivOneKeyPickupView.setOnClickListener(null);
        this.ivOneKeyPickupView = null;
        this.ivNoticeView.setOnClickListener(null);
        this.ivNoticeView = null;
    }
}
