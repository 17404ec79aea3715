/*
 * Adds one vertical LinearLayout to the root in the constructor. Each setQuestions call rebuilds
 * it: per question, a bold question TextView followed by an answer TextView.
 */
package core.app.feature.profile;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import cn.lannenia.rose.bean.QuestionBean;

/**
 * The questions section of the profile editor: one row of question and answer each, in the
 * given container. With nothing to show the section is hidden unless showWhenEmpty.
 */
public class QuestionPanel {
    private final ViewGroup root;
    private final boolean showWhenEmpty;
    private final LinearLayout rows;

    public QuestionPanel(FragmentManager fragmentManager, View root, boolean editable, boolean showWhenEmpty) {
        this.root = (ViewGroup) root;
        this.showWhenEmpty = showWhenEmpty;
        rows = new LinearLayout(root.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        // The root must be a ViewGroup or the cast fails. The rows container is added only once,
        // so repeated setQuestions calls never stack containers.
        this.root.addView(rows);
    }

    public void setQuestions(List<QuestionBean> questions) {
        // Old rows are cleared first, so a new list replaces the old one, and an empty list leaves
        // no rows.
        rows.removeAllViews();
        boolean empty = questions == null || questions.isEmpty();
        // Null and empty count alike. With showWhenEmpty the section stays visible with no rows.
        root.setVisibility(empty && !showWhenEmpty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        for (QuestionBean q : questions) {
            TextView question = new TextView(root.getContext());
            question.setText(q.question);
            question.setTypeface(Typeface.DEFAULT_BOLD);
            rows.addView(question);
            TextView answer = new TextView(root.getContext());
            // A null or empty answer still gets its TextView, so every question keeps its two-view
            // pair.
            answer.setText(TextUtils.isEmpty(q.answer) ? "" : q.answer);
            rows.addView(answer);
        }
    }
}
