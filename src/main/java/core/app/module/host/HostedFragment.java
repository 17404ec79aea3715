package core.app.module.host;

import app.message.list.RecentContactFragment;

/**
 * The conversation list the message tab hosts in its frame_content (created by class name).
 */
public class HostedFragment extends RecentContactFragment {
}
