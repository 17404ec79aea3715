/*
 * Binds the question-emoji popup layout: the inflated root, typed as a plain View, and the
 * RecyclerView that lists the emojis, found once in the constructor.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.rose.R;

/** Views of R.layout.popup_question_emoji: the row of question emojis. */
public final class PopupQuestionEmojiBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView emojiList;

  private PopupQuestionEmojiBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.emojiList = rootView.findViewById(R.id.emoji_list);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupQuestionEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached; the caller places getRoot() where it is shown.
    return new PopupQuestionEmojiBinding(inflater.inflate(R.layout.popup_question_emoji, null, false));
  }
}
