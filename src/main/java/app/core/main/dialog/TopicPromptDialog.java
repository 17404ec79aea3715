/*
 * Inflates a pager of the prompt's list into a plain dialog. The adapter's selection callback
 * closes the dialog and then passes the chosen tip's id to the listener.
 */
package app.core.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import c.c.d.binding.TopicBinding;
import chat.topic.TopicPromptPagerAdapter;
import cn.lannenia.im.bean.keep.SingleTopicPrompt;

/** Lists the chat's topic prompts by tab; choosing one hands its id to the listener and closes. */
public class TopicPromptDialog {
    public final Context context;
    /**
     * Replaced on each show; the selection callback reads this field, so it closes whichever
     * dialog is current when it fires.
     */
    public Dialog dialog;

    /** Hears the chosen prompt's id. */
    public interface OnPromptSelectListener {
        void onPromptSelected(int prompt);
    }

    public TopicPromptDialog(Context context) {
        this.context = context;
    }

    public void show(SingleTopicPrompt prompt, int sex, View anchor, OnPromptSelectListener listener) {
        // A null prompt or an empty list shows nothing, and the listener is never called.
        if (prompt == null || prompt.prompt_list == null || prompt.prompt_list.isEmpty()) {
            return;
        }
        TopicBinding binding = TopicBinding.inflate(LayoutInflater.from(context));
        dialog = new Dialog(context);
        // The list is copied into a new ArrayList for the adapter.
        binding.viewPager.setAdapter(new TopicPromptPagerAdapter(new ArrayList<>(prompt.prompt_list), tip -> {
            // The dialog is closed before the listener runs, so the listener sees it already
            // dismissed.
            dialog.dismiss();
            listener.onPromptSelected(tip.id);
        }));
        dialog.setContentView(binding.getRoot());
        dialog.show();
    }
}
