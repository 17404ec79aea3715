/*
 * Generated view binding for LiveMemberPop: the constructor fills the pager and indicator fields
 * and wires the cancel and confirm buttons to clickCancel and clickOk, and unbind undoes all of
 * it.
 */
package cn.lannenia.rose.blinddate.live.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LiveMemberPop_ViewBinding implements Unbinder {
    public LiveMemberPop target;

    public View cancelView;
    public View okView;

    public LiveMemberPop_ViewBinding(final LiveMemberPop target, View source) {
        this.target = target;

        // The findRequired lookups throw when an id is missing from the layout or has the wrong
        // type, so the layout must contain all four views.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mViewPager'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.select_user_tabs, "field 'mMagicIndicator'", MagicIndicator.class);
        View view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
        cancelView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so one tap
        // triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'clickOk'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOk();
            }
        });
    }

    @Override
    public void unbind() {
        LiveMemberPop target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mMagicIndicator = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
