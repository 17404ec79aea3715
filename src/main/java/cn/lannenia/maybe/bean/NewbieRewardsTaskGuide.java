package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The newbie reward tasks: the entry icon on the main screen and the task list.
 */
public class NewbieRewardsTaskGuide {
    private String task_entry_icon;
    private List<Task> tasks;

    public String getTask_entry_icon() {
        return task_entry_icon;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    /** One newbie task; the main screen only counts them and hands them to the task list. */
    public static class Task {
        /** What to do, the reward, and the link that leads to doing it. */
        public String title;
        public String desc;
        public String schema_url;
    }
}
