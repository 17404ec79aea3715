/*
 * Holds the views of the peer's card in the chat: avatar, nickname, age line, a tag RecyclerView,
 * a media block with a title and four VideoTagNetImageView slots, and a report button. inflate
 * inflates the layout without a parent, and the private constructor assigns each of the eleven
 * fields once by findViewById on that root.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.view.VideoTagNetImageView;
import cn.lannenia.rose.R;

/** Views of R.layout.chat_user_card: the peer's card (avatar, name, age, tags, four media, report). */
public final class ChatUserCardBinding {
  @NonNull
  public final View rootView;
  @NonNull
  public final NetImageView ivAvatar;
  @NonNull
  public final TextView tvNickname;
  @NonNull
  public final TextView tvAgeInfo;
  @NonNull
  public final RecyclerView rvTags;
  @NonNull
  public final View mediaLayout;
  @NonNull
  public final TextView tvMediaTitle;
  /**
   * The media slots are a fixed four, one field each; code filling them must address ivMedia1 to
   * ivMedia4 by name rather than by index.
   */
  @NonNull
  public final VideoTagNetImageView ivMedia1;
  @NonNull
  public final VideoTagNetImageView ivMedia2;
  @NonNull
  public final VideoTagNetImageView ivMedia3;
  @NonNull
  public final VideoTagNetImageView ivMedia4;
  @NonNull
  public final ImageView ivReport;

  /**
   * No view is created here; every child comes from the inflated root.
   */
  private ChatUserCardBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.ivAvatar = rootView.findViewById(R.id.iv_avatar);
    this.tvNickname = rootView.findViewById(R.id.tv_nickname);
    this.tvAgeInfo = rootView.findViewById(R.id.tv_age_info);
    this.rvTags = rootView.findViewById(R.id.rv_tags);
    this.mediaLayout = rootView.findViewById(R.id.media_layout);
    this.tvMediaTitle = rootView.findViewById(R.id.tv_media_title);
    this.ivMedia1 = rootView.findViewById(R.id.iv_media1);
    this.ivMedia2 = rootView.findViewById(R.id.iv_media2);
    this.ivMedia3 = rootView.findViewById(R.id.iv_media3);
    this.ivMedia4 = rootView.findViewById(R.id.iv_media4);
    this.ivReport = rootView.findViewById(R.id.iv_report);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return new ChatUserCardBinding(inflater.inflate(R.layout.chat_user_card, null, false));
  }
}
