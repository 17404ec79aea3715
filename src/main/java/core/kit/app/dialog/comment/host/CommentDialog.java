/*
 * Shows one post's comments by placing a CommentFragment into an empty FrameLayout that serves as
 * the dialog's content. The fragment receives the post id, parsed from params.roomId, under the
 * key id. Every way of closing the dialog runs onDismiss, which forwards to the close listener.
 */
package core.kit.app.dialog.comment.host;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.lannenia.rose.bean.CommentHostParams;
import cn.lannenia.rose.home.ugc.comment.CommentFragment;

/**
 * The comments of a post (its id in the params' roomId) in a dialog that hosts CommentFragment: the
 * list, and adding one. Closing it calls the listener.
 */
public class CommentDialog extends DialogFragment {
    private CommentHostParams params;
    private View.OnClickListener closeListener;
    public CommentFragment comments;

    public CommentDialog() {
    }

    /**
     * The activity argument is not stored; show takes the host again.
     */
    public CommentDialog(Activity activity, CommentHostParams params, View.OnClickListener closeListener) {
        this.params = params;
        this.closeListener = closeListener;
    }

    public void show(Activity host) {
        // The host must be a FragmentActivity, or the cast throws ClassCastException.
        show(((FragmentActivity) host).getSupportFragmentManager(), CommentDialog.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // A generated id is needed because replace targets its container by id.
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // params is set only by the three-argument constructor, so a dialog built any other way,
        // such as through the no-argument constructor, closes at once.
        if (params == null) {
            dismiss();
            return;
        }
        comments = new CommentFragment();
        Bundle args = new Bundle();
        // roomId must be a decimal long string, or parseLong throws NumberFormatException.
        args.putLong("id", Long.parseLong(params.roomId));
        comments.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(view.getId(), comments).commit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (closeListener != null) {
            // The dialog's root view, if there is one, is passed as the clicked view.
            closeListener.onClick(getView());
        }
    }
}
