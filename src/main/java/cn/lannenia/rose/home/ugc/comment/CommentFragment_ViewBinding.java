/*
 * Connects the fragment's layout_comment view: it stores the view in mButtonComment and routes its
 * debounced clicks to onPublishViewClicked, and unbind undoes both.
 */
package cn.lannenia.rose.home.ugc.comment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class CommentFragment_ViewBinding implements Unbinder {
    public CommentFragment target;

    public View buttonCommentView;

    public CommentFragment_ViewBinding(final CommentFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, naming the field and method in
        // its message.
        view = Utils.findRequiredView(source, R.id.layout_comment, "field 'mButtonComment' and method 'onPublishViewClicked'");
        target.mButtonComment = view;
        buttonCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPublishViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CommentFragment target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonComment = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        buttonCommentView.setOnClickListener(null);
        buttonCommentView = null;
    }
}
