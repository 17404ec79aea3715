package cn.lannenia.maybe.bean;

/** Data of an API refusal: the notice to show when access is denied (code 1302). */
public class CommonErrorResultBean {
    public CommonNoticeDialogBean no_auth_dialog;
}
