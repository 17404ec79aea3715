package cn.lannenia.maybe.bean;

/**
 * EventBus event: whether the gift panel has new gifts to flag.
 */
public class GiftNewFlagEvent {
    public boolean newGiftFlag;
}
