/*
 * RecyclerView adapter that draws one row per room member and tracks which rows are selected
 * through a UserSelectionManager, which is single-choice when built with the no-argument
 * constructor. convert fills each row from its RoomUserInfo and picks the mark icon from the
 * manager's state for that row position. updateUser records a new selection and redraws the rows
 * it affects.
 */
package cn.lannenia.rose.blinddate.live.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import core.app.main.dating.live.selection.UserSelectionManager;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoomUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

/**
 * 直播间列表
 */
public class LiveRoomMemberAdapter extends BaseQuickAdapter<RoomUserInfo, DefaultViewHolder> {

    /**
     * Holds the selection by adapter position; cleared by both clearAll and refresh.
     */
    public UserSelectionManager userManager ;

    public LiveRoomMemberAdapter() {
        this(false);
    }

    public void clearAll() {
        getData().clear();
        userManager.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the selection but keeps the loaded rows.
     */
    public void refresh() {
        this.userManager.clear();
        notifyDataSetChanged();
    }


    public List<RoomUserInfo> getUsers() {
        return this.userManager.getSelectedUsers();
    }

    public LiveRoomMemberAdapter(boolean isSupportMultipleSelect) {
        super(R.layout.item_live_room_member);
        userManager = new UserSelectionManager(isSupportMultipleSelect);
    }

    public void updateUser(int position, RoomUserInfo userInfo) {
        int oldPos = this.userManager.select(position, userInfo);
        // Redraws the previously selected row when the manager reports one (-1 means none) and it
        // is still in range, then redraws the clicked row.
        if (oldPos != -1 && oldPos < this.getItemCount()) {
            notifyItemChanged(oldPos);
        }
        notifyItemChanged(position);
    }

    @Override
    public void convert(DefaultViewHolder helper, RoomUserInfo item) {
        if (item == null) {
            return;
        }

        ((TextView) helper.getView(R.id.tv_user_name)).setText(item.nick_name);
        // Each missing value becomes "保密"; for example, with age 0 and an empty address, the first
        // and third fields read "保密" while height and salary show their values.
        String description = String.format(Locale.getDefault(), "%s | %s | %s | %s",
                (item.age == 0) ? "保密" : mContext.getString(2131755043, item.age),
                (item.height == 0) ? "保密" : mContext.getString(2131755243, item.height),
                TextUtils.isEmpty(item.getAddress()) ? "保密" : item.getAddress(),
                TextUtils.isEmpty(item.salary) ? "保密" : item.salary);

        ((TextView) helper.getView(R.id.tv_info)).setText(description);

        // setGone shows the view when the flag is true: the rose badge appears for rose > 0 and
        // the candidate tag when candidate is set.
        helper.setGone(R.id.iv_recommand_rose, item.rose > 0);

        helper.setGone(R.id.tv_candidate, item.candidate);
        ((NetImageView) helper.getView(R.id.iv_user_header)).load(item.avatar);
        // Taps on the mark button are delivered through the adapter's child-click listener rather
        // than as row clicks.
        helper.addOnClickListener(R.id.btn_mark);
        ImageView btnSelected = helper.getView(R.id.btn_mark);

        // Selection is looked up by adapter position, not by user.
        int position = helper.getAdapterPosition();
        btnSelected.setImageResource(this.userManager.isSelected(position) ? R.drawable.ic_member_selected : R.drawable.ic_member_unselected);

    }
}
