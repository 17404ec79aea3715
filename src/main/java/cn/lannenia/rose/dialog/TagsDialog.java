package cn.lannenia.rose.dialog;

import a.l.a.DialogFragment;
import a.l.a.FragmentManager;
import a.l.a.FragmentTransaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import c.a.c.ClickUtil;

import cn.lannenia.rose.RoseApplication;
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
        tagsDialog.m(ChatParamsBuilder.buildTagsBundle(type, tags));
        tagsDialog.a(fm, TagsDialog.class.getName());
    }

    @Override
    public void D0() {
        super.D0();
        if (W0() != null && W0().getWindow() != null) {
            Window window = W0().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (RoseApplication.getInstance().getBuildNumber() * 0.8f);
            lp.height = (int) (RoseApplication.getInstance().getVersionCode() * 0.5f);
            window.setAttributes(lp);
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        b(2, 2131821069);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492936, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Bundle b = P();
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
        FragmentTransaction fragmentTransaction = Q().a();
        Fragment fragment = new TagsFragment();
        // The child fragment gets the same arguments as the dialog.
        fragment.m(P());
        // The fragment is placed in the view bound as mContainer. Its class name is the tag that
        // onViewClicked uses to find it again.
        fragmentTransaction.b(2131296427, fragment, TagsFragment.class.getName());
        fragmentTransaction.b();
    }

    public void onViewClicked(View view) {
        // This guard adds to the binding's debouncing; fast repeat clicks are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case 2131297250:
                V0();
                break;
            case 2131297253:
                // If no TagsFragment is found, nothing is submitted, but the V0 call below still
                // runs.
                Fragment fragment = Q().a(TagsFragment.class.getName());
                if (fragment instanceof TagsFragment) {
                    TagsFragment tagsFragment = (TagsFragment) fragment;
                    tagsFragment.submitSelectedTags();
                }
                V0();
                break;
            default:
                break;
        }
    }
}
