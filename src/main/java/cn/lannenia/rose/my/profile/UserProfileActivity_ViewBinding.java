/*
 * Wires UserProfileActivity's fields to views in its inflated layout and clears them again in
 * unbind. Every lookup is required, so a missing id fails at construction instead of leaving a
 * null field. The greet, help, upload-avatar and back views all send clicks through a debounced
 * listener to the activity's onClick, which tells them apart by view id. Each of these views is
 * also kept here so unbind can detach its listener.
 */
package cn.lannenia.rose.my.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.rose.R;

public class UserProfileActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind. unbind checks it to detect a second call, which throws.
     */
    public UserProfileActivity target;

    public View greetView;

    public View helpView;

    public View uploadImageView;

    public View backView;

    public UserProfileActivity_ViewBinding(final UserProfileActivity userProfileActivity, View view) {
        this.target = userProfileActivity;
        userProfileActivity.mBtGreet = Utils.findRequiredViewAsType(view, R.id.bt_greet, "field 'mBtGreet'", TextView.class);
        View greet = Utils.findRequiredView(view, R.id.view_greet, "field 'mViewGreet' and method 'onClick'");
        userProfileActivity.mViewGreet = greet;
        this.greetView = greet;
        // The debouncing listener ignores further clicks until the main thread re-enables it on a
        // later message, so a fast double tap runs onClick once.
        greet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userProfileActivity.onClick(view2);
            }
        });
        View help = Utils.findRequiredView(view, R.id.view_help, "field 'mViewHelp' and method 'onClick'");
        userProfileActivity.mViewHelp = help;
        this.helpView = help;
        help.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userProfileActivity.onClick(view2);
            }
        });
        userProfileActivity.mIvHelpFreeHint = Utils.findRequiredViewAsType(view, R.id.iv_help_free_hint, "field 'mIvHelpFreeHint'", TextView.class);
        View upload = Utils.findRequiredView(view, R.id.btn_upload_avatar, "field 'mButtonUploadImage' and method 'onClick'");
        userProfileActivity.mButtonUploadImage = upload;
        this.uploadImageView = upload;
        upload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userProfileActivity.onClick(view2);
            }
        });
        userProfileActivity.mViewTitleBar = Utils.findRequiredViewAsType(view, R.id.view_title_bar, "field 'mViewTitleBar'", ViewGroup.class);
        View back = Utils.findRequiredView(view, R.id.btn_back, "field 'mButtonBackView' and method 'onClick'");
        // The back view is fetched as a plain View for the listener, then cast to
        // IconButtonTextView for the field, so a wrong widget type fails here with the field name
        // in the message.
        userProfileActivity.mButtonBackView = Utils.castView(back, R.id.btn_back, "field 'mButtonBackView'", IconButtonTextView.class);
        this.backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                userProfileActivity.onClick(view2);
            }
        });
        userProfileActivity.mFlPublish = Utils.findRequiredViewAsType(view, R.id.fl_publish, "field 'mFlPublish'", FrameLayout.class);
    }

    /**
     * Unbinds in two passes: the activity's fields are nulled first, then listeners are removed
     * from the kept views. Those views are non-null here because the constructor required every
     * one of them.
     */
    @Override
    public void unbind() {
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
