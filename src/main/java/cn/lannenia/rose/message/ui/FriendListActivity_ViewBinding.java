/*
 * Connects FriendListActivity to its inflated layout by filling the indicator and pager fields and
 * hooking the back icon to onClickBack, and unbind undoes each of these steps. Every lookup is for
 * a required view, so a layout missing one of these ids fails here instead of leaving a null
 * field.
 */
package cn.lannenia.rose.message.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FriendListActivity_ViewBinding implements Unbinder {
    public FriendListActivity target;
    public View viewBack;

    public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
        this.target = target;
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.friend_list_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.friend_list_pager, "field 'mViewPager'", ViewPager.class);
        viewBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls onClickBack
        // only once.
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        FriendListActivity target = this.target;
        // Each binding can be unbound only once, and a second call throws because target was
        // already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mMagicIndicator = null;
            target.mViewPager = null;
            // Removing the listener drops the anonymous class's reference to the activity, so the
            // view no longer holds it.
            viewBack.setOnClickListener(null);
            viewBack = null;
        }
    }
}
