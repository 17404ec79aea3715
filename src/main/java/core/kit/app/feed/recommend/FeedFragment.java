package core.kit.app.feed.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannenia.rose.bean.InfoTipsBean;

import core.kit.app.event.RefreshCompleteEvent;
import core.kit.app.feed.RefreshableFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A home feed page (arg "type": 0 recommend, 1 same city). It shows the profile tip the home page
 * hands it and reports each reload as done.
 */
public class FeedFragment extends RefreshableFragment {
    private TextView tipView;
    private InfoTipsBean tips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tipView = new TextView(inflater.getContext());
        showTips();
        return tipView;
    }

    /** The tip shown on top of the feed; null hides it. */
    public void setInfoTips(InfoTipsBean tips) {
        this.tips = tips;
        showTips();
    }

    public InfoTipsBean getInfoTips() {
        return tips;
    }

    private void showTips() {
        if (tipView == null) {
            return;
        }
        boolean show = tips != null && !TextUtils.isEmpty(tips.content);
        tipView.setText(show ? tips.content : "");
        tipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reload() {
        EventBus.getDefault().post(new RefreshCompleteEvent(false, null));
    }
}
