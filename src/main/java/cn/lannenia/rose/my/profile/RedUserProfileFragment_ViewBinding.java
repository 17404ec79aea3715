/*
 * Binds RedUserProfileFragment's sign and live-time views on top of the views the superclass
 * binds, and clears them again in unbind. Every lookup here is optional, so any of the five fields
 * may stay null when the layout lacks that id. Only the live-time view gets a click handler, which
 * calls onViewClicked. unbind may run once; after it, target is null.
 */
package cn.lannenia.rose.my.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class RedUserProfileFragment_ViewBinding extends ProfileBaseFragment_ViewBinding {

    public RedUserProfileFragment target;

    public View liveTimeView;

    public RedUserProfileFragment_ViewBinding(final RedUserProfileFragment redUserProfileFragment, View view) {
        super(redUserProfileFragment, view);
        this.target = redUserProfileFragment;
        redUserProfileFragment.mSignTitle = Utils.findOptionalViewAsType(view, R.id.sign_title, "field 'mSignTitle'", TextView.class);
        redUserProfileFragment.mTvSign = Utils.findOptionalViewAsType(view, R.id.tv_sign, "field 'mTvSign'", TextView.class);
        redUserProfileFragment.mTvTimeDesc = Utils.findOptionalViewAsType(view, R.id.tv_time_desc, "field 'mTvTimeDesc'", TextView.class);
        redUserProfileFragment.mViewSign = view.findViewById(R.id.ll_sign);
        redUserProfileFragment.mViewLiveTime = view.findViewById(R.id.ll_live_time);
        // The listener is attached only when the optional view exists, and liveTimeView keeps a
        // reference to it so unbind can remove that listener.
        View view2 = redUserProfileFragment.mViewLiveTime;
        if (view2 != null) {
            this.liveTimeView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view3) {
                    redUserProfileFragment.onViewClicked();
                }
            });
        }
    }

    @Override
    public void unbind() {
        RedUserProfileFragment redUserProfileFragment = this.target;
        if (redUserProfileFragment != null) {
            this.target = null;
            redUserProfileFragment.mSignTitle = null;
            redUserProfileFragment.mTvSign = null;
            redUserProfileFragment.mTvTimeDesc = null;
            redUserProfileFragment.mViewSign = null;
            redUserProfileFragment.mViewLiveTime = null;
            View view = this.liveTimeView;
            if (view != null) {
                view.setOnClickListener(null);
                this.liveTimeView = null;
            }
            // Superclass bindings are cleared after this class's own, the reverse of the
            // constructor, which binds the superclass first.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
