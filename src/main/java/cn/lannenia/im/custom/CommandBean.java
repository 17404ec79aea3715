package cn.lannenia.im.custom;

/**
 * Base of the IM command beans: keeps the msg_type the bean was parsed from or built for.
 */
public abstract class CommandBean implements IAttachmentBean {

    private transient String msgType;

    protected CommandBean(String msgType) {
        this.msgType = msgType;
    }

    @Override
    public String getType() {
        return msgType;
    }

    @Override
    public void setType(String type) {
        this.msgType = type;
    }
}
