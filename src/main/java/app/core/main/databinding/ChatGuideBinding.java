/*
 * Holds the views of the chat guide layout in two groups: the chat guide block (container, close
 * button, title, description) and the CP confession block (container, close button, two avatars
 * and three texts). inflate is the only way in: it inflates the layout with no parent and hands
 * the root to the private constructor, which assigns every field once by findViewById on that
 * root.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

/** Views of R.layout.chat_guide: the chat guide and the CP confession guide. */
public final class ChatGuideBinding {
  @NonNull
  public final View rootView;
  @NonNull
  public final View chatGuideLayout;
  @NonNull
  public final ImageView ivChatGuideClose;
  @NonNull
  public final TextView tvChatGuideTitle;
  @NonNull
  public final TextView tvChatGuideDesc;
  @NonNull
  public final View cpExpressLayout;
  @NonNull
  public final ImageView ivCpExpressClose;
  @NonNull
  public final TextView tvCpExpress;
  @NonNull
  public final NetImageView ivCpLeftAvatar;
  @NonNull
  public final NetImageView ivCpRightAvatar;
  @NonNull
  public final TextView tvCpExpressTitle;
  @NonNull
  public final TextView tvCpExpressText;

  /**
   * Lookups are scoped to rootView, so ids such as iv_cp_left_avatar that another layout also uses
   * resolve to this layout's views.
   */
  private ChatGuideBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.chatGuideLayout = rootView.findViewById(R.id.chat_guide_layout);
    this.ivChatGuideClose = rootView.findViewById(R.id.iv_chat_guide_close);
    this.tvChatGuideTitle = rootView.findViewById(R.id.tv_chat_guide_title);
    this.tvChatGuideDesc = rootView.findViewById(R.id.tv_chat_guide_desc);
    this.cpExpressLayout = rootView.findViewById(R.id.cp_express_layout);
    this.ivCpExpressClose = rootView.findViewById(R.id.iv_cp_express_close);
    this.tvCpExpress = rootView.findViewById(R.id.tv_cp_express);
    this.ivCpLeftAvatar = rootView.findViewById(R.id.iv_cp_left_avatar);
    this.ivCpRightAvatar = rootView.findViewById(R.id.iv_cp_right_avatar);
    this.tvCpExpressTitle = rootView.findViewById(R.id.tv_cp_express_title);
    this.tvCpExpressText = rootView.findViewById(R.id.tv_cp_express_text);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are dropped; the caller supplies layout
    // params when adding the view.
    return new ChatGuideBinding(inflater.inflate(R.layout.chat_guide, null, false));
  }
}
