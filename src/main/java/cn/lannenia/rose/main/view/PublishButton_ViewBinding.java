/*
 * Fills PublishButton's view fields from its inflated layout and routes taps on the root publish
 * view to PublishButton.onClick. Each lookup throws an exception naming the field if its id is
 * missing or has the wrong type. unbind reverses this exactly once, nulling the fields and
 * removing the click listener.
 */
package cn.lannenia.rose.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

public class PublishButton_ViewBinding implements Unbinder {
    public PublishButton target;

    public View clickView;

    public PublishButton_ViewBinding(PublishButton target, View source) {
        this.target = target;

        target.mIvPublishFailed = Utils.findRequiredViewAsType(source, R.id.mIvPublishFailed, "field 'mIvPublishFailed'", ImageView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.mProgressView, "field 'mProgressView'", ProgressView.class);
        target.mViewPublish = Utils.findRequiredView(source, R.id.mViewPublish, "field 'mViewPublish'");
        target.mTvPublishCount = Utils.findRequiredViewAsType(source, R.id.mTvPublishCount, "field 'mTvPublishCount'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mRootPublishView, "field 'mRootPublishView' and method 'onClick'");
        target.mRootPublishView = view;
        clickView = view;
        // DebouncingOnClickListener drops a repeat tap that follows too closely, so a rapid double
        // tap reaches onClick once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PublishButton itemTarget = target;
        // Because target is cleared first, a second unbind throws instead of nulling the fields
        // again.
        if (itemTarget == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        itemTarget.mIvPublishFailed = null;
        itemTarget.mProgressView = null;
        itemTarget.mViewPublish = null;
        itemTarget.mTvPublishCount = null;
        itemTarget.mRootPublishView = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
