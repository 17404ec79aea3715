/*
 * Connects LikeMeListFragment to its inflated layout by filling the tip title, subtitle and tip
 * container fields and hooking the open-VIP button to clickOpenVip, and unbind undoes these steps.
 * Every lookup is for a required view, so a layout missing one of these ids fails at construction.
 */
package cn.lannenia.rose.message.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class LikeMeListFragment_ViewBinding implements Unbinder {
    public LikeMeListFragment target;
    public View viewOpenVip;

    public LikeMeListFragment_ViewBinding(LikeMeListFragment target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.like_me_tip_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.like_me_tip_sub_title, "field 'mTvSubTitle'", TextView.class);
        target.mLayoutVipTip = Utils.findRequiredView(source, R.id.like_me_vip_tip, "field 'mLayoutVipTip'");
        viewOpenVip = Utils.findRequiredView(source, R.id.like_me_open_vip, "method 'clickOpenVip'");
        // Debouncing drops rapid repeat taps, so one burst of taps opens the VIP dialog only once.
        viewOpenVip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOpenVip();
            }
        });
    }

    @Override
    public void unbind() {
        LikeMeListFragment target = this.target;
        // A second unbind throws because target was cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvTitle = null;
            target.mTvSubTitle = null;
            target.mLayoutVipTip = null;
            // Removing the listener drops the reference its anonymous class holds to the fragment.
            viewOpenVip.setOnClickListener(null);
            viewOpenVip = null;
        }
    }
}
