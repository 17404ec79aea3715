package app.message.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.base.fragment.BaseFragment;
import app.core.main.event.ConversationEvent;

import org.greenrobot.eventbus.EventBus;

import shared.core.app.view.EmptyViewUtils;

/**
 * The "interacted" page of the intimate tabs. Its rows (InteractiveAdapter) are not in the build
 * yet, so the page shows its empty state; being seen counts its notices as read.
 */
public class InteractListFragment extends BaseFragment {
    public boolean tabVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return EmptyViewUtils.create(inflater.getContext(), "暂无互动");
    }

    /** The page came into view: its notices are seen, so the unread totals are recounted. */
    public void onTabVisible() {
        tabVisible = true;
        EventBus.getDefault().post(new ConversationEvent());
    }

    public void onTabHidden() {
        tabVisible = false;
    }
}
