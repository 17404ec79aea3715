/*
 * Fills LiveActivity's view fields from a source view hierarchy by resource id, and sends clicks
 * on five further views to the activity's onClickView. The constructor runs once with the inflated
 * hierarchy. Each lookup is required, so a missing id or a view of the wrong type fails during
 * construction rather than later. unbind reverses the work: it clears the activity's fields,
 * detaches and drops the five click views, and throws if it is called a second time.
 */
package cn.lannenia.rose.blinddate.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class LiveActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can null the activity's fields; unbind sets it to null, which is how a second
     * unbind is detected.
     */
    public LiveActivity target;

    /**
     * The five click views are held so unbind can remove the listeners from exactly the views this
     * constructor wired.
     */
    public View clickViewA;
    public View clickViewB;
    public View clickViewC;
    public View clickViewD;
    public View clickViewE;

    public LiveActivity_ViewBinding(final LiveActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.red_point_id, "field 'mTvTitle'", TextView.class);
        target.mTvId = Utils.findRequiredViewAsType(source, R.id.et_company_id, "", TextView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.ll_camera_setting, "field 'mFrameLayout'", FrameLayout.class);
        target.mFlRoomClose = Utils.findRequiredViewAsType(source, R.id.fl_sound_setting, "field 'mFlRoomClose'", FrameLayout.class);
        target.mLayoutBtnGroup = Utils.findRequiredViewAsType(source, R.id.group_feed_back, "field 'mLayoutBtnGroup'", LinearLayout.class);
        target.mStatusTipContainer = Utils.findRequiredViewAsType(source, R.id.widget_window_view, "field 'mStatusTipContainer'", FrameLayout.class);
        target.mTipMarquee = Utils.findRequiredViewAsType(source, R.id.recorder_hz_max_tv, "field 'mTipMarquee'", TextView.class);


        clickViewA = Utils.findRequiredView(source, R.id.liveClose, "method 'onClickView'");
        // DebouncingOnClickListener ignores a further click until the main thread has handled the
        // first one, so a quick double tap calls onClickView only once.
        clickViewA.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five views share onClickView, so the activity must tell them apart by the
                // view passed in.
                target.onClickView(v);
            }
        });
        clickViewB = Utils.findRequiredView(source, R.id.liveMoreFunction, "method 'onClickView'");
        clickViewB.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        clickViewC = Utils.findRequiredView(source, R.id.rightFront, "method 'onClickView'");
        clickViewC.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        clickViewD = Utils.findRequiredView(source, R.id.liveSend, "method 'onClickView'");
        clickViewD.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        clickViewE = Utils.findRequiredView(source, R.id.liveShare, "method 'onClickView'");
        clickViewE.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

    }

    @Override
    public void unbind() {
        // Copied to a local before the field is nulled, so the activity's fields can still be
        // cleared below.
        LiveActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvId = null;
        target.mFrameLayout = null;
        target.mFlRoomClose = null;
        target.mLayoutBtnGroup = null;
        target.mStatusTipContainer = null;
        target.mTipMarquee = null;

        // Clearing each listener stops the views from holding anonymous listeners that reference
        // the activity after unbinding.
        clickViewA.setOnClickListener(null);
        clickViewA = null;
        clickViewB.setOnClickListener(null);
        clickViewB = null;
        clickViewC.setOnClickListener(null);
        clickViewC = null;
        clickViewD.setOnClickListener(null);
        clickViewD = null;
        clickViewE.setOnClickListener(null);
        clickViewE = null;

    }

}
