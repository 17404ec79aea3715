package cn.lannenia.maybe.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * A flexbox (wrapping rows) layout for lists with a header row: the header takes a whole line,
 * the items flow after it.
 */
public class HeaderSupportFlexboxLayoutManager extends FlexboxLayoutManager {

    public HeaderSupportFlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        LayoutParams params = new LayoutParams(lp);
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.setFlexBasisPercent(1f);
        }
        return params;
    }
}
