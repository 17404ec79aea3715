/*
 * Binds the profile fragment's view fields from a root view and clears them again in unbind. Every
 * field except mViewAuth is required, so a root lacking one of those ids fails in the constructor.
 * mViewAuth uses findViewById and stays null when its id is absent. mTvButton is looked up under
 * the tv_title id. unbind may run only once; a second call throws IllegalStateException.
 */
package cn.lannenia.rose.my.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class ProfileBaseFragment_ViewBinding implements Unbinder {
    public ProfileBaseFragment target;

    public ProfileBaseFragment_ViewBinding(ProfileBaseFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an exception whose message includes the given field
        // description when the view is missing or of the wrong type.
        target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vpImages'", ViewPager.class);
        target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
        target.mIvRedMan = Utils.findRequiredViewAsType(source, R.id.iv_red_man, "field 'mIvRedMan'", ImageView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mViewAuth = source.findViewById(R.id.view_auth);
        target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mTvIndicator'", TextView.class);
        target.mGuardView = Utils.findRequiredViewAsType(source, R.id.view_guard, "field 'mGuardView'", ViewGroup.class);
        target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvButton'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileBaseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so any later unbind hits
        // the check above.
        this.target = null;

        target.vpImages = null;
        target.tvUserNick = null;
        target.tvAge = null;
        target.tvCity = null;
        target.ivVip = null;
        target.tvUserId = null;
        target.mIvRedMan = null;
        target.mTvStatus = null;
        target.mViewAuth = null;
        target.mTvIndicator = null;
        target.mGuardView = null;
        target.mTvButton = null;
    }
}
