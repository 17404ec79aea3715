package cn.lannenia.rose.login;

import android.view.View;
import android.widget.TextView;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import cn.lannenia.rose.R;
import cn.lannenia.rose.player.view.WLVideoView;

/**
 * Binds activity_login_main views into target and sends taps on tv_login_phone to onViewClicked.
 */
public class LoginPhoneActivity_ViewBinding implements Unbinder {
    public LoginPhoneActivity target;

    public View loginPhoneView;

    public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target, View view) {
        this.target = target;

        View loginPhoneTxtView = c_2.a(view, R.id.tv_login_phone, "field 'mLoginPhone' and method 'onViewClicked'");
        target.mLoginPhone = c_2.a(loginPhoneTxtView, R.id.tv_login_phone, "field 'mLoginPhone'", TextView.class);
        loginPhoneView = loginPhoneTxtView;
        loginPhoneTxtView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onViewClicked();
            }
        });

        target.mWLVideoView = c_2.c(view, R.id.videoView, "field 'mWLVideoView'", WLVideoView.class);

        target.mTvProtocol = c_2.c(view, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    }

    @Override
    public void a() {
        LoginPhoneActivity phoneActivity = target;
        if (phoneActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        phoneActivity.mLoginPhone = null;
        phoneActivity.mWLVideoView = null;
        phoneActivity.mTvProtocol = null;

        loginPhoneView.setOnClickListener(null);
        loginPhoneView = null;
    }
}
