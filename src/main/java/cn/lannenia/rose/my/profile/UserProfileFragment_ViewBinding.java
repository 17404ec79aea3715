/*
 * Binds UserProfileFragment's view fields. The constructor lets the base binding run first, then
 * looks up each view by id in the inflated source and assigns it to the fragment, failing when a
 * required view is missing or has the wrong type. unbind undoes this by nulling the fields before
 * the base binding clears its own, and it may run only once.
 */
package cn.lannenia.rose.my.profile;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class UserProfileFragment_ViewBinding extends ProfileBaseFragment_ViewBinding {
    /**
     * Set in the constructor; null after unbind, which is how a second unbind is detected.
     */
    public UserProfileFragment target;

    public UserProfileFragment_ViewBinding(UserProfileFragment target, View source) {
        super(target, source);
        this.target = target;

        // The description string given with each id names the field in the error thrown when that
        // view is missing.
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.mViewSign = Utils.findRequiredView(source, R.id.view_sign, "field 'mViewSign'");
        target.tvBodyHeight = Utils.findRequiredViewAsType(source, R.id.tv_body_height, "field 'tvBodyHeight'", TextView.class);
        target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
        target.tvMarriage = Utils.findRequiredViewAsType(source, R.id.tv_marriage, "field 'tvMarriage'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        target.tvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tvOccupation'", TextView.class);
        target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
        target.tvConditionTitle = Utils.findRequiredViewAsType(source, R.id.tv_condition_title, "field 'tvConditionTitle'", TextView.class);
        target.mViewCondition = Utils.findRequiredView(source, R.id.view_condition, "field 'mViewCondition'");
        target.mViewQuestionRoot = Utils.findRequiredView(source, R.id.view_question_root, "field 'mViewQuestionRoot'");
        target.mTvRecommendReason = Utils.findRequiredViewAsType(source, R.id.tv_recommend_reason, "field 'mTvRecommendReason'", TextView.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        UserProfileFragment target = this.target;
        if (target == null) {
            // A second unbind is rejected rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSign = null;
        target.mViewSign = null;
        target.tvBodyHeight = null;
        target.tvEducation = null;
        target.tvMarriage = null;
        target.tvIncome = null;
        target.tvOccupation = null;
        target.tvCondition = null;
        target.tvConditionTitle = null;
        target.mViewCondition = null;
        target.mViewQuestionRoot = null;
        target.mTvRecommendReason = null;
        target.mNestedScrollView = null;

        // This class's fields are cleared before delegating, the reverse of the constructor's
        // order.
        super.unbind();
    }
}
