package app.message.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.base.fragment.BaseFragment;
import app.core.main.event.ConversationEvent;

import cn.lannenia.maybe.bean.InteractiveBean;
import cn.lannenia.maybe.message.adapter.InteractiveAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The "interacted" page of the intimate tabs: the interactions the backend holds for the user
 * (InteractiveAdapter), loaded each time the page is shown; being seen counts its notices as read.
 */
public class InteractListFragment extends BaseFragment {
    static final String PATH_INTERACTIONS = "/api/relation/interact_list";
    public boolean tabVisible;
    public InteractiveAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new InteractiveAdapter();
        return AvChatListFragment.list(inflater, adapter, "暂无互动");
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        AvChatListFragment.load(this, PATH_INTERACTIONS, InteractiveBean.class, adapter);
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
