/*
 * Connects RecentVisitorsFragment to its inflated layout by filling the hidden-count title and the
 * no-authority panel and hooking the look-more button to clickLookMore, and unbind undoes these
 * steps. Every lookup is for a required view, so a missing id fails at construction.
 */
package cn.lannenia.rose.message.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class RecentVisitorsFragment_ViewBinding implements Unbinder {
    public RecentVisitorsFragment target;
    public View viewLookMore;

    public RecentVisitorsFragment_ViewBinding(RecentVisitorsFragment target, View source) {
        this.target = target;
        target.mTvNoShowTitle = Utils.findRequiredViewAsType(source, R.id.visitors_no_show_title, "field 'mTvNoShowTitle'", TextView.class);
        target.mNoAuthorityView = Utils.findRequiredView(source, R.id.visitors_no_authority, "field 'mNoAuthorityView'");
        viewLookMore = Utils.findRequiredView(source, R.id.visitors_look_more, "method 'clickLookMore'");
        // Debouncing drops rapid repeat taps, so one burst opens the purchase route only once.
        viewLookMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLookMore();
            }
        });
    }

    @Override
    public void unbind() {
        RecentVisitorsFragment target = this.target;
        // A binding can be cleared only once, and a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvNoShowTitle = null;
            target.mNoAuthorityView = null;
            // Removing the listener drops the reference its anonymous class holds to the fragment.
            viewLookMore.setOnClickListener(null);
            viewLookMore = null;
        }
    }
}
