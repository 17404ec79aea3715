/*
 * Binds the gift fragment's view pager and indicator as required views of the expected types, so a
 * missing id fails at bind time. unbind nulls both fields, and a second call throws because target
 * is already null.
 */
package cn.lannenia.rose.gift;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GiftFragment_ViewBinding implements Unbinder {
    public GiftFragment target;

    public GiftFragment_ViewBinding(GiftFragment target, View source) {
        this.target = target;
        target.mViewPagerList = Utils.findRequiredViewAsType(source, R.id.view_pager_list, "field 'mViewPagerList'", ViewPager.class);
        target.mIndicatorGiftList = Utils.findRequiredViewAsType(source, R.id.indicator_gift_list, "field 'mIndicatorGiftList'", MagicIndicator.class);
    }

    @Override
    public void unbind() {
        GiftFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mViewPagerList = null;
            target.mIndicatorGiftList = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
