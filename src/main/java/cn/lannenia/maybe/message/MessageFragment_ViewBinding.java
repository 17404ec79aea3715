package cn.lannenia.maybe.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds MessageFragment's views and click handlers to the inflated root; unbind() undoes every
 * step, and a bound instance can be unbound only once.
 */
public class MessageFragment_ViewBinding implements Unbinder {

    /**
     * Non-null only while bound. unbind() clears it, so a second unbind() throws.
     */
    public MessageFragment target;

    /**
     * These root views are kept only so unbind() can detach their click listeners.
     */
    public View ivStatusView;

    public View ivOneKeyPickupView;

    public View ivNoticeView;

    public MessageFragment_ViewBinding(final MessageFragment messageFragment, View view) {
        this.target = messageFragment;
        messageFragment.tv_notice_count = c_2.b(view, R.id.tv_notice_count, "field 'tv_notice_count'", TextView.class);
        messageFragment.view_pager = c_2.b(view, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        // The same view is both a field and a click target, so it is looked up once and then typed
        // for the field.
        View statusView = c_2.a(view, R.id.iv_status, "field 'mIvStatus' and method 'clickToFriend'");
        messageFragment.mIvStatus = c_2.a(statusView, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        this.ivStatusView = statusView;
        // All three click targets call clickToFriend with the clicked view. The listeners capture
        // the fragment, so they must be removed in unbind().
        statusView.setOnClickListener(new b_2() {
            @Override
            public void a(View view2) {
                messageFragment.clickToFriend(view2);
            }
        });
        messageFragment.mIvStatusGuide = c_2.b(view, R.id.iv_status_guide, "field 'mIvStatusGuide'", ImageView.class);
        messageFragment.mViewStatusBar = c_2.a(view, R.id.view_status_bar, "field 'mViewStatusBar'");
        View pickupView = c_2.a(view, R.id.iv_one_key_pickup, "field 'ivOneKeyPickup' and method 'clickToFriend'");
        messageFragment.ivOneKeyPickup = c_2.a(pickupView, R.id.iv_one_key_pickup, "field 'ivOneKeyPickup'", ImageView.class);
        this.ivOneKeyPickupView = pickupView;
        pickupView.setOnClickListener(new b_2() {
            @Override
            public void a(View view2) {
                messageFragment.clickToFriend(view2);
            }
        });
        messageFragment.clLayout = c_2.b(view, R.id.cl_layout, "field 'clLayout'", ConstraintLayout.class);
        messageFragment.tvInformTitle = c_2.b(view, R.id.tv_inform_title, "field 'tvInformTitle'", TextView.class);
        messageFragment.tvInformOpen = c_2.b(view, R.id.tv_inform_open, "field 'tvInformOpen'", TextView.class);
        messageFragment.ivInformClose = c_2.b(view, R.id.iv_inform_close, "field 'ivInformClose'", ImageView.class);
        messageFragment.indicator = c_2.b(view, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        messageFragment.interactFriendsGuideIv = c_2.b(view, R.id.interact_friends_guide_iv, "field 'interactFriendsGuideIv'", ImageView.class);
        messageFragment.messageGuideBorderIv = c_2.b(view, R.id.message_guide_border_iv, "field 'messageGuideBorderIv'", ImageView.class);
        // iv_notice has no fragment field; it is bound only for its click handler.
        View noticeView = c_2.a(view, R.id.iv_notice, "method 'clickToFriend'");
        this.ivNoticeView = noticeView;
        noticeView.setOnClickListener(new b_2() {
            @Override
            public void a(View view2) {
                messageFragment.clickToFriend(view2);
            }
        });
    }

    @Override
    public void unbind() {
        MessageFragment messageFragment = this.target;
        if (messageFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated call fails at the check above instead of clearing twice.
        this.target = null;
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
        // Detaching the listeners releases the fragment reference the anonymous listeners hold
        // through the views.
        this.ivStatusView.setOnClickListener(null);
        this.ivStatusView = null;
        this.ivOneKeyPickupView.setOnClickListener(null);
        this.ivOneKeyPickupView = null;
        this.ivNoticeView.setOnClickListener(null);
        this.ivNoticeView = null;
    }
}
