package core.app.module.host;

import cn.lannenia.rose.message.RecentContactFragmentEx;

/**
 * The conversation list the rose message tab hosts in its frame_content (created by class name):
 * the rose recent contacts under their entrances.
 */
public class HostedFragment extends RecentContactFragmentEx {
}
