/*
 * Connects LoginPhoneActivity to its layout: the constructor looks up the login text, the video
 * view and the protocol text by id and writes them into the activity's fields. It also hooks a
 * debounced click on the login text to onViewClicked. unbind clears those fields and the listener
 * and may be called only once.
 */
package cn.lannenia.rose.login;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;
import cn.lannenia.rose.player.view.WLVideoView;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
    public LoginPhoneActivity target;

    public View loginPhoneView;

    public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target, View view) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout. The string names the field
        // and method for that error message.
        View loginPhoneTxtView = Utils.findRequiredView(view, R.id.tv_login_phone, "field 'mLoginPhone' and method 'onViewClicked'");
        target.mLoginPhone = Utils.castView(loginPhoneTxtView, R.id.tv_login_phone, "field 'mLoginPhone'", TextView.class);
        loginPhoneView = loginPhoneTxtView;
        // DebouncingOnClickListener drops clicks that arrive while another click is still being
        // delivered.
        loginPhoneTxtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });

        target.mWLVideoView = Utils.findRequiredViewAsType(view, R.id.videoView, "field 'mWLVideoView'", WLVideoView.class);

        target.mTvProtocol = Utils.findRequiredViewAsType(view, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginPhoneActivity phoneActivity = target;
        if (phoneActivity == null) {
            // A second unbind finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        phoneActivity.mLoginPhone = null;
        phoneActivity.mWLVideoView = null;
        phoneActivity.mTvProtocol = null;

        // The stored view is kept only so its listener can be removed here.
        loginPhoneView.setOnClickListener(null);
        loginPhoneView = null;
    }
}
