/*
 * Settings screen that lists four runtime permissions with their granted state and links to the
 * personal information policy. onCreate builds a SettingItemView per permission, keyed by
 * permission name, then calls refreshPermissionStatus to set each row to "opened" or "to setting".
 * Tapping any row sets pendingRefresh and opens the app's system settings page. When the user
 * comes back, onResume sees the flag and rechecks every permission once.
 */
package cn.lannenia.maybe

import android.Manifest
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import core.lib.app.databinding.LayoutActivitySettingPrivacyBinding
import app.deeplink.Navigator
import app.core.common.LocationPermissionUtil
import app.core.common.DensityUtil as ScreenUtils
import lib.core.common.span.ColorClickableSpan as ColoredClickSpan
import lib.core.common.span.RichTextBuilder
import core.lib.app.widget.SettingItemView
import app.core.main.api.ApiPaths
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import ext.router.core.params.RouteParams

@Route(path = "/setting/privacy")
class SettingPrivacyActivity : BaseActivity() {

  private lateinit var mBinding: LayoutActivitySettingPrivacyBinding

  /**
   * Insertion order is kept, so refreshes walk phone, storage, audio and camera in that order. The
   * keys are the permission strings given to hasPermission.
   */
  private val permissionItems: MutableMap<String, SettingItemView> = LinkedHashMap()

  /**
   * Only row clicks set this flag, so returning from other screens does not trigger a recheck. The
   * first check happens in onCreate.
   */
  private var pendingRefresh: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mBinding = LayoutActivitySettingPrivacyBinding.inflate(layoutInflater)
    setContentView(mBinding.rootLayout)
    setStatusBarColorRes(R.color.color_f6f6f6)
    // Top padding equal to the status bar height keeps the title clear of the status bar.
    mBinding.rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight(mActivity), 0, 0)
    mBinding.layoutTitle.title.setText(R.string.setting_privacy)
    mBinding.layoutTitle.back.setOnClickListener { finish() }
    // Every row starts with the to-setting text, which refreshPermissionStatus at the end of
    // onCreate corrects.
    permissionItems[Manifest.permission.READ_PHONE_STATE] =
        SettingItemView(mBinding.layoutPrivacyPhone.root, 0, getString(R.string.privacy_phone),
            getString(R.string.to_setting)).apply { setItemClickListener(settingClickListener) }
    permissionItems[Manifest.permission.READ_EXTERNAL_STORAGE] =
        SettingItemView(mBinding.layoutPrivacyStorage.root, 0, getString(R.string.privacy_storage),
            getString(R.string.to_setting)).apply { setItemClickListener(settingClickListener) }
    permissionItems[Manifest.permission.RECORD_AUDIO] =
        SettingItemView(mBinding.layoutPrivacyAudio.root, 0, getString(R.string.privacy_audio),
            getString(R.string.to_setting)).apply { setItemClickListener(settingClickListener) }
    permissionItems[Manifest.permission.CAMERA] =
        SettingItemView(mBinding.layoutPrivacyCamera.root, 0, getString(R.string.privacy_camera),
            getString(R.string.to_setting)).apply { setItemClickListener(settingClickListener) }
    mBinding.tvPrivacyAgreement.text = RichTextBuilder().apply {
      append(getString(R.string.setting_hint_policy))
      append(getString(R.string.personal_information_policy))
      setSpan(object : ColoredClickSpan(ContextCompat.getColor(this@SettingPrivacyActivity, R.color.color_472bff), false) {
            override fun onClick(widget: View) {
              super.onClick(widget)
              // Opens the personal information policy URL in the web activity.
              Navigator.navigate("/web/activity", RouteParams.buildUrlParams(ApiPaths.WebPages.PERSONAL_INFO_POLICY))
            }
          })
    }.build()
    // Without LinkMovementMethod the TextView would not pass taps to the clickable span, and the
    // policy link would do nothing.
    mBinding.tvPrivacyAgreement.movementMethod = LinkMovementMethod.getInstance()
    refreshPermissionStatus()
  }

  /**
   * One listener serves all four rows. It sets the flag before leaving, so the next onResume
   * rereads every permission, not just the tapped one.
   */
  private val settingClickListener = View.OnClickListener {
    pendingRefresh = true
    LocationPermissionUtil.openAppSettings(this@SettingPrivacyActivity)
  }

  /**
   * 刷新权限状态
   */
  private fun refreshPermissionStatus() {
    for (key in permissionItems.keys) {
      // Uses the application context. A true result shows "opened" and false shows "to setting".
      val result = LocationPermissionUtil.hasPermission(MainApplication.getInstance(), key, false)
      permissionItems[key]?.setValueText(getString(
          if (result) R.string.opened else R.string.to_setting))
    }
  }

  override fun onResume() {
    super.onResume()
    if (pendingRefresh) {
      // The flag is cleared before refreshing, so one trip to settings yields exactly one recheck.
      pendingRefresh = false
      refreshPermissionStatus()
    }
  }

  override fun useDefaultStatusBar(): Boolean = false

}
