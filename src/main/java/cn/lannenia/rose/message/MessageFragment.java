/*
 * Message tab fragment that inflates fragment_message and embeds a HostedFragment in its
 * frame_content container. It reports an event with the user's role whenever it is shown or
 * hidden. getReportParams reads the account state at call time, so each event carries the role
 * that is current then. Tapping the friend view, wired by MessageFragment_ViewBinding, opens the
 * friend list route.
 */
package cn.lannenia.rose.message;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lannenia.rose.R;

import app.core.base.fragment.BaseFragment;
import core.app.common.ParamsBuilder;
import app.core.common.stat.EventReporter;
import app.core.main.account.AccountUtils;
import core.app.module.host.HostedFragment;
import lib.core.app.util.AnalyticsUtils;

import org.json.JSONObject;

/**
 * @description：消息
 */
public class MessageFragment extends BaseFragment {

  @Override
  public int getLayoutId() {
    return R.layout.fragment_message;
  }

  @Override
  public void onFragmentShown() {
    super.onFragmentShown();
    EventReporter.report(this, -1L, 3, "", getReportParams().toString());
  }

  @Override
  public void onFragmentHidden() {
    super.onFragmentHidden();
    EventReporter.report(this, -1, 3, "", getReportParams().toString());
  }

  public final JSONObject getReportParams() {
    boolean m = AccountUtils.isHost();
    boolean k = AccountUtils.isMale();
    // The host flag chooses the suffix and the male flag chooses the prefix: a male host gives
    // "malehost", and a female non-host gives "female".
    String role = m ? (k ? "malehost" : "femalehost") : (k ? "male" : "female");
    ParamsBuilder builder = ParamsBuilder.create();
    builder.put("role", role);
    return builder.build();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The child fragment manager ties HostedFragment to this fragment's lifecycle.
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // replace clears whatever is already in frame_content, so a recreated view gets one
    // HostedFragment rather than a stacked second one.
    ft.replace(R.id.frame_content, fm.getFragmentFactory().instantiate(
        requireContext().getClassLoader(), HostedFragment.class.getName()));
    ft.commit();
  }

  /**
   * The clicked view is not used, and the route is opened with null extras.
   */
  public void clickToFriend(View view) {
    AnalyticsUtils.navigate("/message/friend/list", null);
  }
}
