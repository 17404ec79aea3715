package cn.lannenia.maybe.bean;

/**
 * Answer of the accept check before taking a call: whether the charge dialog must be shown first.
 */
public class AcceptCheckBean {
    private Boolean show_charge_dialog;

    public Boolean getShow_charge_dialog() {
        return show_charge_dialog;
    }
}
