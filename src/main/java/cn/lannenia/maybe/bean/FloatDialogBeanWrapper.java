package cn.lannenia.maybe.bean;

/** The float-dialog answer with its status (2002 blocks further fetches) and data. */
public class FloatDialogBeanWrapper {
    public int status;
    public FloatDialogBean data;
}
