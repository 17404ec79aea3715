/*
 * Connects UserProfileActivity to its layout. The constructor finds each required view in source,
 * casts it, and assigns it to the activity's field. It also puts debouncing click listeners on the
 * dating, greet and back views, and all three forward to the activity's onClick. The three
 * listener views are kept so unbind can detach them. unbind clears the target, every assigned
 * field and those listeners, and it can succeed only once per binding.
 */
package cn.lannenia.rose.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, which is also how a second unbind call is
     * detected.
     */
    public UserProfileActivity target;

    /**
     * These three views carry click listeners and are kept only so unbind can remove those
     * listeners.
     */
    public View datingView;
    public View greetView;
    public View backView;

    /**
     * Each findRequired call throws if the id is missing from source. The quoted text names the
     * field or method in that error.
     */
    public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
        this.target = target;

        target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vpImages'", ViewPager.class);
        target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
        target.tvSignInfo = Utils.findRequiredViewAsType(source, R.id.tv_sign_title, "field 'tvSignInfo'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.tvBodyHeight = Utils.findRequiredViewAsType(source, R.id.tv_body_height, "field 'tvBodyHeight'", TextView.class);
        target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
        target.tvMarriage = Utils.findRequiredViewAsType(source, R.id.tv_marriage, "field 'tvMarriage'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        target.tvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tvOccupation'", TextView.class);
        target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
        target.tvConditionTitle = Utils.findRequiredViewAsType(source, R.id.tv_condition_title, "field 'tvConditionTitle'", TextView.class);

        // tv_dating is both a field and a click target, so the view is found once. That same
        // instance is then cast into the field and given the listener.
        View datingFindViewCache = Utils.findRequiredView(source, R.id.tv_dating, "field 'tvDating' and method 'onClick'");
        target.tvDating = Utils.castView(datingFindViewCache, R.id.tv_dating, "field 'tvDating'", TextView.class);
        datingView = datingFindViewCache;
        // DebouncingOnClickListener filters rapid repeated taps, so a burst of taps leads to a
        // single onClick.
        datingFindViewCache.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View greetFindViewCache = Utils.findRequiredView(source, R.id.bt_greet, "field 'mBtGreet' and method 'onClick'");
        // The greet button is cast to TextView to match the mBtGreet field type.
        target.mBtGreet = Utils.castView(greetFindViewCache, R.id.bt_greet, "field 'mBtGreet'", TextView.class);
        greetView = greetFindViewCache;
        greetFindViewCache.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mIvRedMan = Utils.findRequiredViewAsType(source, R.id.iv_red_man, "field 'mIvRedMan'", ImageView.class);
        // The back view has no field, so only its click is bound.
        View backFindViewCache = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = backFindViewCache;
        backFindViewCache.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds target already null and throws IllegalStateException.
        UserProfileActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the binding drops its reference to the
        // activity.
        this.target = null;

        target.vpImages = null;
        target.tvUserNick = null;
        target.tvAge = null;
        target.tvCity = null;
        target.ivVip = null;
        target.tvUserId = null;
        target.tvSignInfo = null;
        target.tvSign = null;
        target.tvBodyHeight = null;
        target.tvEducation = null;
        target.tvMarriage = null;
        target.tvIncome = null;
        target.tvOccupation = null;
        target.tvCondition = null;
        target.tvConditionTitle = null;
        target.tvDating = null;
        target.mBtGreet = null;
        target.mIvRedMan = null;

        // Removing the listeners stops these views from calling back into the activity after
        // unbind.
        datingView.setOnClickListener(null);
        datingView = null;
        greetView.setOnClickListener(null);
        greetView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
