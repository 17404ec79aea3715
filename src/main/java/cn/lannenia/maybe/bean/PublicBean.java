package cn.lannenia.maybe.bean;

/** Public info of the account; the main screen reads its newbie task guide. */
public class PublicBean {
    private NewbieRewardsTaskGuide guide_task;

    public NewbieRewardsTaskGuide getGuide_task() {
        return guide_task;
    }
}
