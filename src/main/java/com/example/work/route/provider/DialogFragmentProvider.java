package com.example.work.route.provider;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A route ("/me/unlock_vip") that gives a dialog fragment: ARouter routes providers but not
 * AndroidX fragments, so the dialog is made by a provider registered under the path.
 */
public interface DialogFragmentProvider extends IProvider {
    DialogFragment create();
}
