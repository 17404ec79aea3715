/*
 * Centered dialog for editing one category of tags. newInstance packs the category type and
 * current tags into the arguments. onViewCreated picks a title from the type and embeds a
 * TagsFragment that receives the same arguments. The confirm button asks that fragment to submit
 * its selection before closing. The fragment is found again by its class-name tag, so the tag used
 * in replace and in findFragmentByTag must stay the same.
 */
package cn.lannenia.rose.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import lib.core.common.ClickUtil;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.TagBean;
import cn.lannenia.rose.my.TagsFragment;

import d.g.a.a.ChatParamsBuilder;

import java.util.ArrayList;

/**
 * 设置标签
 */
public class TagsDialog extends DialogFragment {

    public TextView mTvTitle;
    public View mViewCancel;
    public View mViewConnfirm;
    public View mContainer;

    public static void newInstance(FragmentManager fm, int type, ArrayList<TagBean> tags) {
        TagsDialog tagsDialog = new TagsDialog();
        tagsDialog.setArguments(ChatParamsBuilder.buildTagsBundle(type, tags));
        tagsDialog.show(fm, TagsDialog.class.getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window takes 80 % of the screen width and 50 % of its height: a 1080 × 1920
            // screen gives an 864 × 960 window.
            lp.width = (int) (MainApplication.getInstance().getScreenWidth() * 0.8f);
            lp.height = (int) (MainApplication.getInstance().getScreenHeight() * 0.5f);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2, R.style.TagsDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tags, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Bundle b = getArguments();
        int titleId = R.string.title_tag_type_self;
        if (b != null) {
            // Types 1 to 5 pick a category title. Any other value keeps the default title,
            // including the 0 that getInt returns when the key is absent.
            int type = b.getInt("type");
            if (type == 1) {
                titleId = R.string.title_tag_type_entertainment;
            } else if (type == 2) {
                titleId = R.string.title_tag_type_city;
            } else if (type == 3) {
                titleId = R.string.title_tag_type_sport;
            } else if (type == 4) {
                titleId = R.string.title_tag_type_food;
            } else if (type == 5) {
                titleId = R.string.title_tag_type_other;
            }
        }
        mTvTitle.setText(titleId);
        mContainer.getLayoutParams().height = 0;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = new TagsFragment();
        // The child gets the dialog's own arguments, so it reads the same type and tags.
        fragment.setArguments(getArguments());
        fragmentTransaction.replace(R.id.fl_tags_container, fragment, TagsFragment.class.getName());
        fragmentTransaction.commit();
    }

    public void onViewClicked(View view) {
        // A second guard on top of the bindings' debounced listeners that drops rapid repeat taps.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_tags_cancel:
                dismiss();
                break;
            case R.id.tv_tags_confirm:
                Fragment fragment = getChildFragmentManager().findFragmentByTag(TagsFragment.class.getName());
                if (fragment instanceof TagsFragment) {
                    TagsFragment tagsFragment = (TagsFragment) fragment;
                    // Submitting happens before dismiss. If the fragment is not found, the dialog
                    // still closes without submitting.
                    tagsFragment.submitSelectedTags();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
