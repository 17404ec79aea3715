/*
 * Handles the topic prompt response. On success it copies the returned last_number into the
 * topic_prompt of the activity's current chat info, and skips the update when the response or that
 * topic_prompt is null.
 */
package app.chat.attachment.action;

import app.core.common.net.callback.ResponseCallback;

import cn.lannenia.im.bean.keep.SingleTopicPrompt;
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity;

public class TopicPromptCallback extends ResponseCallback<SingleTopicPrompt> {
    public final SingleChatExActivity activity;

    public TopicPromptCallback(SingleChatExActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SingleTopicPrompt singleTopicPrompt) {
        if (singleTopicPrompt != null && SingleChatExActivity.getChatInfo(activity).topic_prompt != null) {
            SingleChatExActivity.getChatInfo(activity).topic_prompt.last_number = singleTopicPrompt.last_number;
        }
    }
}
