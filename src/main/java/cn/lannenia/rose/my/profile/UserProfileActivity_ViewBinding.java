package cn.lannenia.rose.my.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.rose.R;

/**
 * All four clickable views route to the activity's onClick, which tells them apart by id.
 */
public class UserProfileActivity_ViewBinding implements Unbinder {

    public UserProfileActivity target;

    /**
     * These fields hold the clickable views so a() can remove their listeners after the activity
     * fields are nulled.
     */
    public View greetView;

    public View helpView;

    public View uploadImageView;

    public View backView;

    public UserProfileActivity_ViewBinding(final UserProfileActivity userProfileActivity, View view) {
        this.target = userProfileActivity;
        userProfileActivity.mBtGreet = c_2.c(view, R.id.bt_greet, "field 'mBtGreet'", TextView.class);
        View greet = c_2.a(view, R.id.view_greet, "field 'mViewGreet' and method 'onClick'");
        userProfileActivity.mViewGreet = greet;
        this.greetView = greet;
        greet.setOnClickListener(new b_2() {
            @Override
            public void a(View view2) {
                userProfileActivity.onClick(view2);
            }
        });
        View help = c_2.a(view, R.id.view_help, "field 'mViewHelp' and method 'onClick'");
        userProfileActivity.mViewHelp = help;
        this.helpView = help;
        help.setOnClickListener(new b_2() {
            @Override
            public void a(View view2) {
                userProfileActivity.onClick(view2);
            }
        });
        userProfileActivity.mIvHelpFreeHint = c_2.c(view, R.id.iv_help_free_hint, "field 'mIvHelpFreeHint'", TextView.class);
        View upload = c_2.a(view, R.id.btn_upload_avatar, "field 'mButtonUploadImage' and method 'onClick'");
        userProfileActivity.mButtonUploadImage = upload;
        this.uploadImageView = upload;
        upload.setOnClickListener(new b_2() {
            @Override
            public void a(View view2) {
                userProfileActivity.onClick(view2);
            }
        });
        userProfileActivity.mViewTitleBar = c_2.c(view, R.id.view_title_bar, "field 'mViewTitleBar'", ViewGroup.class);
        // The back view is kept as a plain View for the listener, separate from the typed
        // mButtonBackView field.
        View back = c_2.a(view, R.id.btn_back, "field 'mButtonBackView' and method 'onClick'");
        userProfileActivity.mButtonBackView = c_2.a(back, R.id.btn_back, "field 'mButtonBackView'", IconButtonTextView.class);
        this.backView = back;
        back.setOnClickListener(new b_2() {
            @Override
            public void a(View view2) {
                userProfileActivity.onClick(view2);
            }
        });
        userProfileActivity.mFlPublish = c_2.c(view, R.id.fl_publish, "field 'mFlPublish'", FrameLayout.class);
    }

    @Override
    public void a() {
        UserProfileActivity userProfileActivity = this.target;
        if (userProfileActivity != null) {
            this.target = null;
            userProfileActivity.mBtGreet = null;
            userProfileActivity.mViewGreet = null;
            userProfileActivity.mViewHelp = null;
            userProfileActivity.mIvHelpFreeHint = null;
            userProfileActivity.mButtonUploadImage = null;
            userProfileActivity.mViewTitleBar = null;
            userProfileActivity.mButtonBackView = null;
            userProfileActivity.mFlPublish = null;
            this.greetView.setOnClickListener(null);
            this.greetView = null;
            this.helpView.setOnClickListener(null);
            this.helpView = null;
            this.uploadImageView.setOnClickListener(null);
            this.uploadImageView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
