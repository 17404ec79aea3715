/*
 * Host seat: it uses the shared seat layout and a HostInfoView on info_container, shows the host
 * icon on the empty overlay, and reports a tap on that overlay to the listener as a role change.
 */
package cn.lannenia.rose.blinddate.live.view;

import android.content.Context;
import android.util.AttributeSet;

import core.app.main.dating.live.LiveUserInfo;
import core.app.main.dating.live.widget.BaseLiveInfoView;
import core.app.main.dating.live.widget.HostInfoView;

import cn.lannenia.rose.R;

/**
 * @summary 用户直播视图容器
 *
 */
public class HostLiveViewContainer extends AbsLiveViewContainer {

    public HostLiveViewContainer(Context context) {
        super(context);
    }

    public HostLiveViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HostLiveViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HostLiveViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_view_container;
    }

    @Override
    public void setupViews() {
        // bindRole and eventListener are read when the tap happens, so values set after
        // construction are used; without a listener, the tap does nothing.
        this.overlay.setOnClickEvent(() -> {
            if (eventListener != null) {
                eventListener.onRoleChanged(bindRole);
            }
        });

        // setupViews runs inside the constructor after the overlay is created, so overlay is
        // non-null here.
        this.overlay.setIcon(R.drawable.ic_live_seat_host);
    }

    @Override
    public BaseLiveInfoView getInfoView() {
        return new HostInfoView(findViewById(R.id.info_container));
    }

    @Override
    public void setUserInfo(LiveUserInfo userInfo) {
        super.setUserInfo(userInfo);
    }
}
