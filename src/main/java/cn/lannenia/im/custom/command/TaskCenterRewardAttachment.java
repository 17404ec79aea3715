/*
 * Carries the url of a task-center reward as a public field; the constructor sets
 * ChatConstant.TASK_REWARD_DIALOG.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A task-center reward: opens url.
 */
public class TaskCenterRewardAttachment extends CommandBean {

    public String url;

    public TaskCenterRewardAttachment() {
        super(ChatConstant.TASK_REWARD_DIALOG);
    }
}
