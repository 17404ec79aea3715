package cn.lannenia.maybe.bean;

/** The answer to a pick-up: whether the pick-up left a task (reply reward) open. */
public class UnlockDataBean {
    public Boolean has_pick_up_task;
}
