package app.message.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.base.fragment.BaseFragment;

import shared.core.app.view.EmptyViewUtils;

/**
 * The call-record page of the intimate tabs. Its rows (AVChatRecordAdapter) are not in the build
 * yet, so the page shows its empty state.
 */
public class AvChatListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return EmptyViewUtils.create(inflater.getContext(), "暂无通话记录");
    }
}
