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

    /**
     * The bundle from buildTagsBundle carries "type", which picks the title, and is also passed on
     * to TagsFragment.
     */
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
            lp.width = (int) (MainApplication.getInstance().getScreenWidth() * 0.8f);
            lp.height = (int) (MainApplication.getInstance().getScreenHeight() * 0.5f);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2, 2131821069);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492936, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Bundle b = getArguments();
        // This default title stays when there are no arguments or the type is outside 1 to 5.
        int titleId = 2131755297;
        if (b != null) {
            int type = b.getInt("type");
            if (type == 1) {
                titleId = 2131755335;
            } else if (type == 2) {
                titleId = 2131755333;
            } else if (type == 3) {
                titleId = 2131755334;
            } else if (type == 4) {
                titleId = 2131755336;
            } else if (type == 5) {
                titleId = 2131755186;
            }
        }
        mTvTitle.setText(titleId);
        mContainer.getLayoutParams().height = 0;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = new TagsFragment();
        // The child fragment gets the same arguments as the dialog.
        fragment.setArguments(getArguments());
        // The fragment is placed in the view bound as mContainer. Its class name is the tag that
        // onViewClicked uses to find it again.
        fragmentTransaction.replace(2131296427, fragment, TagsFragment.class.getName());
        fragmentTransaction.commit();
    }

    public void onViewClicked(View view) {
        // This guard adds to the binding's debouncing; fast repeat clicks are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case 2131297250:
                dismiss();
                break;
            case 2131297253:
                // If no TagsFragment is found, nothing is submitted, but the V0 call below still
                // runs.
                Fragment fragment = getChildFragmentManager().findFragmentByTag(TagsFragment.class.getName());
                if (fragment instanceof TagsFragment) {
                    TagsFragment tagsFragment = (TagsFragment) fragment;
                    tagsFragment.submitSelectedTags();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
