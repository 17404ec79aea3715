package core.app.feature.my;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import cn.lannenia.rose.bean.QuestionBean;

/**
 * Shows a profile's questions and answers in a section: one row of question and answer each.
 * The section is hidden when there is nothing to show (on one's own profile when showWhenEmpty is
 * off, too).
 */
public class ProfileQuestionHelper {
    private final Activity activity;
    private final ViewGroup root;
    private final boolean isSelf;
    private final boolean showWhenEmpty;
    private LinearLayout rows;
    private Fragment host;

    public ProfileQuestionHelper(Activity activity, View root, boolean isSelf, boolean showWhenEmpty) {
        this.activity = activity;
        this.root = (ViewGroup) root;
        this.isSelf = isSelf;
        this.showWhenEmpty = showWhenEmpty;
    }

    /** Ties the section to the fragment showing it: nothing is shown once its view is gone. */
    public void attach(Fragment fragment) {
        host = fragment;
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        root.addView(rows);
    }

    public void setQuestions(List<QuestionBean> questions) {
        if (rows == null || host == null || host.getView() == null) {
            return;
        }
        rows.removeAllViews();
        boolean empty = questions == null || questions.isEmpty();
        root.setVisibility(empty && !(isSelf && showWhenEmpty) ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        for (QuestionBean q : questions) {
            TextView question = new TextView(activity);
            question.setText(q.question);
            question.setTypeface(Typeface.DEFAULT_BOLD);
            rows.addView(question);
            TextView answer = new TextView(activity);
            answer.setText(TextUtils.isEmpty(q.answer) ? "" : q.answer);
            rows.addView(answer);
        }
    }
}
