/*
 * Wraps R.layout.popup_chat_room_right. inflate builds the tree, and bind finds two TextViews and
 * a plain View by id. It keeps them, with the top view cast to ConstraintLayout, in final public
 * fields. The first missing child ends bind with a NullPointerException naming its field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.rose.R;

public final class PopupChatRoomRightBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView roomExitTxt;

  @NonNull
  public final TextView roomNoticeTxt;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewLine;

  public PopupChatRoomRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView roomExitTxt, @NonNull TextView roomNoticeTxt, @NonNull View viewLine) {
    this.rootView = rootView;
    this.roomExitTxt = roomExitTxt;
    this.roomNoticeTxt = roomNoticeTxt;
    this.viewLine = viewLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChatRoomRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChatRoomRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below needs it non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.popup_chat_room_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is roomExitTxt, roomNoticeTxt, viewLine. If roomNoticeTxt is missing, viewLine is never
   * looked up and the message ends with roomNoticeTxt.
   */
  @NonNull
  public static PopupChatRoomRightBinding bind(@NonNull View rootView) {
    // Any missing child view leaves this block with its name set.
    String missingId;
    missingId: {
      TextView roomExitTxt = rootView.findViewById(R.id.room_exit_txt);
      if (roomExitTxt == null) {
        missingId = "roomExitTxt";
        break missingId;
      }

      TextView roomNoticeTxt = rootView.findViewById(R.id.room_notice_txt);
      if (roomNoticeTxt == null) {
        missingId = "roomNoticeTxt";
        break missingId;
      }

      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        missingId = "viewLine";
        break missingId;
      }

      return new PopupChatRoomRightBinding((ConstraintLayout) rootView, roomExitTxt, roomNoticeTxt,
          viewLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
