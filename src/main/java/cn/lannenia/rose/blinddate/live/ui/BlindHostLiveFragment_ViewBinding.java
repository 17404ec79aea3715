/*
 * Wires BlindHostLiveFragment's two online-count text views and its two apply-tip views from the
 * source hierarchy, and routes clicks on both text views to clickOnline. Each text view is found
 * once as a plain view, cast to TextView for the field, and kept in manOnlineView or
 * womanOnlineView so unbind can detach its listener. unbind nulls the fragment's fields, clears
 * both listeners, and throws on a second call.
 */
package cn.lannenia.rose.blinddate.live.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class BlindHostLiveFragment_ViewBinding implements Unbinder {
    public BlindHostLiveFragment target;

    public View manOnlineView;
    public View womanOnlineView;

    public BlindHostLiveFragment_ViewBinding(final BlindHostLiveFragment target, View source) {
        this.target = target;

        View view;
        // One required lookup serves both the field and the click listener, so a missing id fails
        // before either is set.
        view = Utils.findRequiredView(source, R.id.bottom_bar_map, "field 'mTvManOnline' and method 'clickOnline'");
        target.mTvManOnline = Utils.castView(view, R.id.bottom_bar_map, "field 'mTvManOnline'", TextView.class);
        manOnlineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both text views call the same method, which tells them apart by comparing the
                // view with mTvManOnline.
                target.clickOnline(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.createDiaryBtn, "field 'mTvWomanOnline' and method 'clickOnline'");
        target.mTvWomanOnline = Utils.castView(view, R.id.createDiaryBtn, "field 'mTvWomanOnline'", TextView.class);
        womanOnlineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOnline(v);
            }
        });

        // The apply-tip views get no listener here; their clicks are set up through the fragment's
        // ApplyTipHelper in onPageCreated.
        target.mViewWomanApplyTip = Utils.findRequiredView(source, R.id.roomContent, "field 'mViewWomanApplyTip'");
        target.mViewManApplyTip = Utils.findRequiredView(source, R.id.handsup_iv, "field 'mViewManApplyTip'");
    }

    @Override
    public void unbind() {
        BlindHostLiveFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a second unbind throw.
        this.target = null;
        target.mTvManOnline = null;
        target.mTvWomanOnline = null;
        target.mViewWomanApplyTip = null;
        target.mViewManApplyTip = null;
        // Listeners are removed so the views stop referencing the fragment after unbinding.
        manOnlineView.setOnClickListener(null);
        manOnlineView = null;
        womanOnlineView.setOnClickListener(null);
        womanOnlineView = null;
    }
}
