/*
 * Binds PublishActivity's views with ButterKnife. The constructor looks up each required view in
 * source, stores it in the activity's public fields, and routes clicks on the play and
 * cancel-video icons to onCLickView. unbind undoes all of this.
 */
package cn.lannenia.rose.publish;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

public class PublishActivity_ViewBinding implements Unbinder {
  public PublishActivity target;

  public View view2131296651;

  public View view2131296622;

  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing from the layout or has the wrong type, so
    // a mismatch fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.mEtContent, "field 'mEtContent'", EditText.class);
    target.mVideoRootView = Utils.findRequiredView(source, R.id.mVideoRootView, "field 'mVideoRootView'");
    target.mIvVideoPreview = Utils.findRequiredViewAsType(source, R.id.mIvVideoPreview, "field 'mIvVideoPreview'", NetImageView.class);
    view = Utils.findRequiredView(source, R.id.mIconPlayVideo, "method 'onCLickView'");
    view2131296651 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
    // onCLickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIconCancelVideo, "method 'onCLickView'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEtContent = null;
    target.mVideoRootView = null;
    target.mIvVideoPreview = null;

    // Listeners are removed so the icons no longer reference the activity.
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
  }
}
