/*
 * Holds the fourteen views of the chat info header: a banner with its close button, a one-key gift
 * block (container, icon, name), a next-unread block (container, text), a CpRankView, and a CP
 * space block (container, close and guide buttons, two avatars, name). inflate alone creates an
 * instance: it inflates the layout without a parent, and the private constructor assigns each
 * field by findViewById on the root, in declaration order.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.main.widget.CpRankView;
import cn.lannenia.base.view.banner.Banner;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

/** Views of R.layout.chat_info_header: banner, one-key gift, next unread, CP rank and CP space. */
public final class ChatInfoHeaderBinding {
  @NonNull
  public final View rootView;
  @NonNull
  public final Banner banner;
  @NonNull
  public final ImageView ivBannerClose;
  @NonNull
  public final View oneKeyGiftLayout;
  @NonNull
  public final NetImageView ivOneKeyGift;
  @NonNull
  public final TextView tvOneKeyGiftName;
  @NonNull
  public final View nextUnreadLayout;
  @NonNull
  public final TextView tvNextUnread;
  @NonNull
  public final CpRankView cpRankView;
  @NonNull
  public final View cpSpaceLayout;
  @NonNull
  public final ImageView ivCpSpaceClose;
  @NonNull
  public final ImageView ivCpSpaceGuide;
  @NonNull
  public final NetImageView ivCpLeftAvatar;
  @NonNull
  public final NetImageView ivCpRightAvatar;
  @NonNull
  public final TextView tvCpSpaceName;

  /**
   * Every lookup runs against rootView only, so iv_cp_left_avatar and iv_cp_right_avatar here are
   * this header's avatars even though the chat guide layout uses the same ids.
   */
  private ChatInfoHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.banner = rootView.findViewById(R.id.banner);
    this.ivBannerClose = rootView.findViewById(R.id.iv_banner_close);
    this.oneKeyGiftLayout = rootView.findViewById(R.id.one_key_gift_layout);
    this.ivOneKeyGift = rootView.findViewById(R.id.iv_one_key_gift);
    this.tvOneKeyGiftName = rootView.findViewById(R.id.tv_one_key_gift_name);
    this.nextUnreadLayout = rootView.findViewById(R.id.next_unread_layout);
    this.tvNextUnread = rootView.findViewById(R.id.tv_next_unread);
    this.cpRankView = rootView.findViewById(R.id.cp_rank_view);
    this.cpSpaceLayout = rootView.findViewById(R.id.cp_space_layout);
    this.ivCpSpaceClose = rootView.findViewById(R.id.iv_cp_space_close);
    this.ivCpSpaceGuide = rootView.findViewById(R.id.iv_cp_space_guide);
    this.ivCpLeftAvatar = rootView.findViewById(R.id.iv_cp_left_avatar);
    this.ivCpRightAvatar = rootView.findViewById(R.id.iv_cp_right_avatar);
    this.tvCpSpaceName = rootView.findViewById(R.id.tv_cp_space_name);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are ignored; the view gets its params from
    // whatever container it is later added to.
    return new ChatInfoHeaderBinding(inflater.inflate(R.layout.chat_info_header, null, false));
  }
}
