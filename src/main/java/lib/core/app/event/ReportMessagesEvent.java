package lib.core.app.event;

import java.util.List;

import cn.lannenia.rose.bean.ReportMessageBean;

/**
 * Sticky EventBus event: the chat messages attached to the next user report.
 */
public class ReportMessagesEvent {
    public final List<ReportMessageBean> messages;

    public ReportMessagesEvent(List<ReportMessageBean> messages) {
        this.messages = messages;
    }
}
