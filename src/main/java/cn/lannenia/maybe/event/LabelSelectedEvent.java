package cn.lannenia.maybe.event;

import java.util.List;

/**
 * EventBus event: the titles of the labels picked in the label picker.
 */
public class LabelSelectedEvent {
    public final List<String> labels;

    public LabelSelectedEvent(List<String> labels) {
        this.labels = labels;
    }
}
