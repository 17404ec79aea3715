package cn.lannenia.rose.message;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lannenia.rose.R;

import core.app.base.ui.BaseFragment;
import core.app.common.ParamsBuilder;
import core.app.common.stat.EventReporter;
import core.app.module.account.AccountUtils;
import core.app.module.host.HostedFragment;
import core.app.module.route.AnalyticsUtils;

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
  public void onPageShown() {
    super.onPageShown();
    // Shown and hidden both report event type 3 with the same role parameters.
    EventReporter.report(this, -1L, 3, "", getReportParams().toString());
  }

  @Override
  public void onPageHidden() {
    super.onPageHidden();
    EventReporter.report(this, -1, 3, "", getReportParams().toString());
  }

  /**
   * Role combines the host flag and gender. A male host gives "malehost" and a female non-host
   * gives "female".
   */
  public final JSONObject getReportParams() {
    boolean m = AccountUtils.isHost();
    boolean k = AccountUtils.isMale();
    String role = m ? (k ? "malehost" : "femalehost") : (k ? "male" : "female");
    ParamsBuilder builder = ParamsBuilder.create();
    builder.put("role", role);
    return builder.build();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    FragmentManager fm = Q();
    FragmentTransaction ft = fm.beginTransaction();
    // HostedFragment is created by class name through the manager's FragmentFactory.
    ft.b(R.id.frame_content, fm.getFragmentFactory().instantiate(
        ClassLoader.getSystemClassLoader(), HostedFragment.class.getName()));
    ft.b();
  }

  /**
   * MessageFragment_ViewBinding calls this for clicks on the friend view. The view argument is not
   * read.
   */
  public void clickToFriend(View view) {
    AnalyticsUtils.navigate("/message/friend/list", null);
  }
}
