/*
 * Audience-side seat: it uses the shared seat layout, an AudienceInfoView built on the
 * info_container view and no extra setup, and its only added behaviour is choosing the empty-seat
 * icon from the bound role.
 */
package cn.lannenia.rose.blinddate.live.view;

import android.content.Context;
import android.util.AttributeSet;

import core.app.main.dating.live.LiveUserInfo;
import core.app.main.dating.live.role.LiveRole;
import core.app.main.dating.live.widget.AudienceInfoView;
import core.app.main.dating.live.widget.BaseLiveInfoView;

import cn.lannenia.rose.R;

/**
 * @summary 用户View容器
 *
 */
public class AudienceLiveViewContainer extends AbsLiveViewContainer {

    public AudienceLiveViewContainer(Context context) {
        super(context);
    }

    public AudienceLiveViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudienceLiveViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AudienceLiveViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_view_container;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public BaseLiveInfoView getInfoView() {
        return new AudienceInfoView(findViewById(R.id.info_container));
    }

    @Override
    public void setBindRole(LiveRole bindRole) {
        super.setBindRole(bindRole);

        // 绑定嘉宾
        if (this.overlay != null) {
            // Only the man and woman roles change the icon; any other role, or null, leaves the
            // current icon as it was.
            if (bindRole == LiveRole.LIVE_ROLE_MAN) {
                this.overlay.setIcon(R.drawable.ic_live_seat_man);
            }
            if (bindRole == LiveRole.LIVE_ROLE_WOMEN) {
                this.overlay.setIcon(R.drawable.ic_live_seat_woman);
            }
        }
    }

    /**
     * Adds nothing to the base behaviour, which stores the user and refreshes the info view.
     */
    @Override
    public void setUserInfo(LiveUserInfo userInfo) {
        super.setUserInfo(userInfo);
    }
}
