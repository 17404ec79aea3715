package cn.core.feature.event;

/**
 * EventBus event: the wallet info was loaded again.
 */
public class WalletInfoEvent {
}
