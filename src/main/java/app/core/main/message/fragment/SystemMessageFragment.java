/*
 * Lists system notices page by page through PagedListFragment. Each row shows the formatted
 * creation time where other lists show a name, and the notice text below it. A tap hands a
 * non-empty url to the scheme handler.
 */
package app.core.main.message.fragment;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import app.core.common.time.TimeFormatter;
import app.core.main.api.ApiUrls;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.SystemMessage;
import lib.core.app.util.AnalyticsUtils;

/** The system notices to me, newest first; a notice with a link opens it. */
public class SystemMessageFragment extends PagedListFragment<SystemMessage> {

    @Override
    public String getPath() {
        return ApiUrls.SYSTEM_NOTICE_LIST;
    }

    @Override
    public Class<SystemMessage> getItemClass() {
        return SystemMessage.class;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_message_list;
    }

    @Override
    public void bind(BaseViewHolder holder, SystemMessage item) {
        // The creation time fills the nick name slot of the shared row layout.
        holder.setText(R.id.tv_nick_name, TimeFormatter.format(item.create_time));
        holder.setText(R.id.tv_content, item.content);
        // Notice rows have no action, so the button is hidden.
        holder.setGone(R.id.tv_action, false);
    }

    @Override
    public void onItemClicked(SystemMessage item) {
        // Notices without a url do nothing when tapped.
        if (!TextUtils.isEmpty(item.url)) {
            AnalyticsUtils.handleScheme(item.url);
        }
    }
}
