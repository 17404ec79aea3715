/*
 * Lets the signed-in user edit their profile. It reads the cached UserInfo from AppConfig, turns
 * its first media item into a cover plus a six-slot grid, and binds each field to an InfoItem row
 * whose click opens a lazily built picker dialog. Confirming a picker only writes a pending* field
 * and the row text. saveUserInfo then copies the cached info, overlays each pending value that
 * differs, and, if anything changed, uploads local media one at a time through its second overload
 * before submitUserInfo posts the JSON. isSaving, isDataModified and mCurrentIndex tie these steps
 * together, and EventBus delivers label, voice-signature and refresh events between onCreate and
 * onDestroy.
 */
package cn.lannenia.maybe.my

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.base.audio.player.AudioInfo
import cn.lannenia.base.audio.player.AudioPlayManager
import cn.lannenia.base.audio.player.VoicePlayer
import app.core.common.AppVersionHelper as KeyboardUtil
import cn.lannenia.common.bean.MediaItemBean
import app.core.common.json.JsonUtil as JsonHelper
import app.core.common.net.callback.SimpleHttpCallback
import app.core.common.net.error.ApiException
import app.core.common.stat.StatisticsUtils
import app.core.common.time.TimeFormatter as TimeUtils
import app.core.common.toast.ToastUtil
import cn.lannenia.rose.bean.CityListBean
import cn.lannenia.maybe.bean.InvalidAvatarBean
import cn.lannenia.maybe.bean.MajorProfessionBean
import cn.lannenia.maybe.bean.MediaBean
import cn.lannenia.maybe.bean.ProfessionListBean
import cn.lannenia.maybe.bean.UserInfo
import app.config.AppConfig
import cn.lannenia.maybe.databinding.ActivityEditUserInfoBinding
import cn.lannenia.maybe.databinding.IncludeInvalidAvatarDialogBinding
import cn.lannenia.maybe.dialog.BaseDialog
import cn.lannenia.maybe.dialog.CommonEditDialog
import cn.lannenia.maybe.dialog.CommonLinkedSelectDialog
import cn.lannenia.maybe.dialog.CommonSelectDialog
import cn.lannenia.maybe.dialog.CommonTipDialog
import cn.lannenia.maybe.dialog.DialogCallback
import cn.lannenia.maybe.dialog.DialogListener
import cn.lannenia.maybe.dialog.DialogViewHolder
import cn.lannenia.maybe.dialog.NickNameEditDialog
import cn.lannenia.maybe.dialog.SelectDateDialog
import cn.lannenia.maybe.dialog.SimpleDialogListener
import cn.lannenia.maybe.event.EndRefreshUserInfoEvent
import cn.lannenia.maybe.event.LabelSelectedEvent
import cn.lannenia.maybe.event.RedPackageEvent
import cn.lannenia.maybe.event.UserInfoCompleteEvent
import cn.lannenia.maybe.event.VoiceSignatureEvent as VoiceSignatureSaveEvent
import app.deeplink.Navigator as RouteHelper
import cn.lannenia.maybe.trend.SelectVideoAndPhotoActivity
import cn.lannenia.maybe.ui.AvatarUploader
import cn.lannenia.maybe.ui.ConstellationUtil
import cn.lannenia.maybe.ui.InfoItem
import cn.lannenia.maybe.ui.model.UserInfoModel
import cn.lannenia.maybe.upload.UploadHelper
import cn.lannenia.maybe.util.StringPair
import cn.lannenia.maybe.util.dp2px
import cn.lannenia.maybe.util.getResColor
import cn.lannenia.maybe.util.showToast
import cn.lannenia.maybe.util.trackEvent
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.Calendar
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.gyf.immersionbar.ImmersionBar
import ext.router.core.params.RouteParams

/**
 * 个人信息编辑页面
 */
@Route(path = "/me/info/edit")
class EditUserInfoActivity : BaseActivity() {

    /**
     * currentCropMediaType holds CROP_AVATAR (0) when the cover is the pick target. Grid slots are
     * stored as position + 1, so grid slot 0 becomes 1 and can never collide with the cover.
     */
    companion object {
        private const val CROP_AVATAR = 0
    }

    /**
     * Background colours handed out to the label chips in bindLabels by index modulo the list
     * size. With five colours, the sixth label (index 5) gets the first colour again.
     */
    private val mLabelBgColorList = arrayListOf(
        R.color.color_fae6e7,
        R.color.color_faf2df,
        R.color.color_faebf6,
        R.color.color_f3e6fa,
        R.color.color_e2f6ec
    )

    // 语音签名播放状态变化时切换播放图标
    private val voicePlayListener = object : AudioPlayManager.OnPlayListener {
        override fun onStop(audio: AudioInfo?) {
            if (audio != null) {
                updateVoicePlayIcon(false)
            }
        }

        override fun onPlaying(audio: AudioInfo?, position: Long) {
            if (audio != null) {
                updateVoicePlayIcon(true)
            }
        }

        // Errors leave the play icon as the last onPlaying or onStop call set it. Callbacks with a
        // null audio are ignored in every branch.
        override fun onError(audio: AudioInfo?) {}
    }

    /**
     * The player is created on first access and gets the icon listener attached. The first access
     * is either the voice play button or onDestroy's release call, so a player is also built at
     * teardown if nothing was played.
     */
    private val voicePlayer by lazy {
        val player = VoicePlayer(this)
        player.setOnPlayListener(voicePlayListener)
        player
    }

    /**
     * Prompt shown when the user leaves while information_complete still has a shown entry: from
     * the back path when there is nothing to save, and after a save that should finish the page.
     * Confirm only records a tap and keeps the page open. Cancel records the same tap and then
     * closes the activity.
     */
    private val redPacketDialog by lazy {
        val dialog = CommonTipDialog(mActivity, object : DialogListener {
            override fun onConfirm(data: Any?) {
                trackEvent(this@EditUserInfoActivity, -2301L, 6)
            }

            override fun onCancel(fromClose: Boolean) {
                trackEvent(this@EditUserInfoActivity, -2301L, 6)
                this@EditUserInfoActivity.closeActivity()
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}
        })
        dialog.showClose(false)
        dialog.setTitleText("\u4f60\u8fd8\u6709\u7ea2\u5305\u672a\u9886\u53d6")
        dialog.setContentText("\u7ee7\u7eed\u5b8c\u5584\u672a\u586b\u5199\u8d44\u6599\uff0c\u53ef\u83b7\u5f97\u66f4\u591a\u5956\u52b1\u54e6\uff5e")
        dialog.setConfirmText("")
        dialog.setCancelText("")
        // The show event and the button taps are recorded with different codes, so displays and
        // responses can be counted separately.
        dialog.setOnShowListener {
            trackEvent(this@EditUserInfoActivity, -2300L, 6)
        }
        dialog
    }

    /**
     * Height wheel built on the first row click from the number range 140 to 230. bindBaseItems
     * seeds it with setSelectedValue before each showDialog, so the wheel opens at the pending,
     * saved or default height.
     */
    private val heightDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setNumberRange(140, 230, -1, -1, "", "")
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                // Only a row past index 0 updates pendingHeight, while the row text below is
                // copied into the item either way. The value reaches the server only later,
                // through saveUserInfo.
                if (dialog.selectPosition.first > 0) {
                    pendingHeight = dialog.selectedValue as Int
                }
                // selectedItem must be a StringPair whose first element is a String; any other
                // type makes these casts throw ClassCastException inside the confirm callback.
                mSelectHeightItem.setContent((dialog.selectedItem as StringPair).first as String)
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setTitle("\u4f60\u7684\u8eab\u9ad8\u662f\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentText("\u586b\u5199\u4f60\u7684\u8eab\u9ad8\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * Weight wheel over 30 to 130, with the same confirm rule as the height wheel: position 0
     * leaves pendingWeight untouched, and the chosen row text always goes into mSelectWeightItem.
     */
    private val weightDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setNumberRange(30, 130, -1, -1, "", "")
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                if (dialog.selectPosition.first > 0) {
                    pendingWeight = dialog.selectedValue as Int
                }
                mSelectWeightItem.setContent((dialog.selectedItem as StringPair).first as String)
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setTitle("\u4f60\u7684\u4f53\u91cd\u662f\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentText("\u586b\u5199\u4f60\u7684\u4f53\u91cd\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * Two-level profession picker fed from ProfessionListBean.createFromLocal. Each major supplies
     * its minors through it.list. The list is read once when the dialog is first built and is held
     * for the dialog's lifetime.
     */
    private val professionDialog by lazy {
        val professionList = ProfessionListBean.createFromLocal(mActivity)?.list
        val linkDialog = CommonLinkedSelectDialog<MajorProfessionBean>(mActivity)
        linkDialog.setData(professionList) { it.list }
        linkDialog.showCancel(false)
        linkDialog.setDialogListener(object : SimpleDialogListener() {
            override fun onViewCreated(holder: DialogViewHolder?) {
                super.onViewCreated(holder)
                // Title padding is cleared once the dialog view exists. Doing it earlier would
                // have no title view to change.
                holder?.titleView?.setPadding(0, 0, 0, 0)
            }

            override fun onConfirm(data: Any?) {
                super.onConfirm(data)
                val position = linkDialog.selectPosition
                // The selection is resolved by indexing the same list given to setData with the
                // (major, minor) positions. A null list or a null minor list yields a null name,
                // which leaves pendingProfession and the row unchanged.
                val minor = professionList?.get(position.first)?.list?.get(position.second)
                val name = minor?.name
                if (name != null) {
                    pendingProfession = name
                    mSelectProfessionItem.setContent(name)
                }
            }
        })
        linkDialog.setWindowSize(-1, -2)
        linkDialog.setTitle("\u4f60\u7684\u804c\u4e1a\u662f\uff1f")
        linkDialog.showTitleIcon(false)
        linkDialog.setContentBold(false)
        linkDialog.setContentSize(12)
        linkDialog.setContentColor(R.color.color_999999)
        linkDialog.setShowAtBottom(true)
        linkDialog.setContentText("\u586b\u5199\u4f60\u7684\u804c\u4e1a\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        linkDialog.showClose(true)
        linkDialog.setTitleMargins(intArrayOf())
        linkDialog.setContentMargins(intArrayOf())
        linkDialog
    }

    /**
     * Education wheel with a fixed option list. A confirmed entry is stored only when its text is
     * not blank, so a blank row never becomes a pending value. The click handler seeds the wheel
     * with the pending or displayed value.
     */
    private val educationDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setData(arrayListOf("", "", "", "", "", "", ""))
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                val text = (dialog.selectedItem as StringPair).first as String
                if (text.isNotBlank()) {
                    pendingEducation = text
                    mSelectEduItem.setContent(text)
                }
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setWindowSize(-1, -2)
        dialog.setTitle("\u4f60\u7684\u5b66\u5386\u662f\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.setContentText("\u586b\u5199\u4f60\u7684\u5b66\u5386\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * Annual income wheel, same pattern as education. A non-blank choice goes to
     * pendingAnnualIncome and mSelectIncomeItem; saveUserInfo submits it only if it differs from
     * the cached annual_income.
     */
    private val incomeDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setData(arrayListOf("", "", "", "", "", ""))
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                val text = (dialog.selectedItem as StringPair).first as String
                if (text.isNotBlank()) {
                    pendingAnnualIncome = text
                    mSelectIncomeItem.setContent(text)
                }
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setWindowSize(-1, -2)
        dialog.setTitle("\u4f60\u7684\u5e74\u6536\u5165\u662f\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.setContentText("\u586b\u5199\u4f60\u7684\u5e74\u6536\u5165\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * Emotional state wheel, same pattern. A non-blank confirmed row becomes
     * pendingEmotionalState, which the row click also uses to reopen the wheel at the last choice.
     */
    private val emotionalDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setData(arrayListOf("", "", "", "", "", ""))
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                val text = (dialog.selectedItem as StringPair).first as String
                if (text.isNotBlank()) {
                    pendingEmotionalState = text
                    mSelectEmotionalStateItem.setContent(text)
                }
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setWindowSize(-1, -2)
        dialog.setTitle("\u4f60\u7684\u60c5\u611f\u72b6\u6001\u662f\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.setContentText("\u586b\u5199\u4f60\u7684\u60c5\u611f\u72b6\u6001\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * Charm-part wheel over a sixteen-entry list. The confirmed text is kept in
     * pendingCharmingPart and is submitted as sexy_part by saveUserInfo.
     */
    private val charmingPartsDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setData(
            arrayListOf(
                "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", ""
            )
        )
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                val text = (dialog.selectedItem as StringPair).first as String
                if (text.isNotBlank()) {
                    pendingCharmingPart = text
                    mSelectCharmingPartsItem.setContent(text)
                }
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setWindowSize(-1, -2)
        dialog.setTitle("\u4f60\u7684\u9b45\u529b\u90e8\u4f4d\u662f\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.setContentText("\u586b\u5199\u4f60\u7684\u9b45\u529b\u90e8\u4f4d\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * Two-option wheel for accept_appointment. Its choice lands in pendingAcceptAppointment and is
     * written to the server only on the next save.
     */
    private val acceptingAppointmentsDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setData(arrayListOf("", ""))
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                val text = (dialog.selectedItem as StringPair).first as String
                if (text.isNotBlank()) {
                    pendingAcceptAppointment = text
                    mSelectAcceptingAppointmentsItem.setContent(text)
                }
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setWindowSize(-1, -2)
        dialog.setTitle("\u4f60\u662f\u5426\u63a5\u53d7\u7ea6\u4f1a\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.setContentText("\u586b\u5199\u4f60\u662f\u5426\u63a5\u53d7\u7ea6\u4f1a\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * Car ownership wheel with four options, feeding pendingHaveCar and mSelectCarsStateItem;
     * blank text is ignored as in the other wheels.
     */
    private val carDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setData(arrayListOf("", "", "", ""))
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                val text = (dialog.selectedItem as StringPair).first as String
                if (text.isNotBlank()) {
                    pendingHaveCar = text
                    mSelectCarsStateItem.setContent(text)
                }
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setWindowSize(-1, -2)
        dialog.setTitle("\u4f60\u662f\u5426\u8d2d\u8f66\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.setContentText("\u586b\u5199\u4f60\u662f\u5426\u8d2d\u8f66\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * House ownership wheel with three options, feeding pendingHaveHouse; saveUserInfo sends it as
     * have_house when it differs.
     */
    private val houseDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setData(arrayListOf("", "", ""))
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                val text = (dialog.selectedItem as StringPair).first as String
                if (text.isNotBlank()) {
                    pendingHaveHouse = text
                    mSelectHouseStateItem.setContent(text)
                }
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setWindowSize(-1, -2)
        dialog.setTitle("\u4f60\u662f\u5426\u8d2d\u623f\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.setContentText("\u586b\u5199\u4f60\u662f\u5426\u8d2d\u623f\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * Cooking level wheel with three options, feeding pendingCookingLevel; the row click reopens
     * it at the pending or displayed value.
     */
    private val cookingDialog by lazy {
        val dialog = CommonSelectDialog(mActivity)
        dialog.setData(arrayListOf("", "", ""))
        dialog.showCancel(false)
        dialog.setSelectStyle(CommonSelectDialog.STYLE_WHEEL)
        dialog.setWindowSize(-1, -2)
        dialog.setDialogListener(object : DialogListener {
            override fun onConfirm(data: Any?) {
                val text = (dialog.selectedItem as StringPair).first as String
                if (text.isNotBlank()) {
                    pendingCookingLevel = text
                    mSelectCookingLevelItem.setContent(text)
                }
            }

            override fun onViewCreated(holder: DialogViewHolder?) {}

            override fun onCancel(fromClose: Boolean) {}
        })
        dialog.setWindowSize(-1, -2)
        dialog.setTitle("\u4f60\u7684\u53a8\u827a\u6c34\u5e73\uff1f")
        dialog.showTitleIcon(false)
        dialog.setContentBold(false)
        dialog.setContentSize(12)
        dialog.setContentColor(R.color.color_999999)
        dialog.setShowAtBottom(true)
        dialog.setContentText("\u586b\u5199\u4f60\u7684\u53a8\u827a\u6c34\u5e73\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dialog.showClose(true)
        dialog.setTitleMargins(intArrayOf())
        dialog.setContentMargins(intArrayOf())
        dialog
    }

    /**
     * Province-to-city picker built from the locally bundled CityListBean, with each province
     * supplying its cityList. Unlike the other pickers, its confirm does not check for a blank
     * name before storing.
     */
    private val hometownDialog by lazy {
        val provinceList = CityListBean.createFromLocal(mActivity)?.provinceList
        val linkDialog = CommonLinkedSelectDialog<CityListBean.Province>(mActivity)
        linkDialog.setData(provinceList) { it.cityList }
        linkDialog.showCancel(false)
        linkDialog.setDialogListener(object : DialogCallback() {
            override fun onConfirm(data: Any?) {
                super.onConfirm(data)
                val position = linkDialog.selectPosition
                val city = provinceList?.get(position.first)?.cityList?.get(position.second)
                // With a null list, an out-of-range index aside, or a city without a name,
                // city?.name is null and toString turns it into the text "null". That text is
                // stored as pendingHometown and shown in the row.
                pendingHometown = city?.name.toString()
                mSelectHomeTownItem.setContent(pendingHometown)
            }

            override fun onDismiss() {}
        })
        linkDialog.setWindowSize(-1, -2)
        linkDialog.setTitle("\u4f60\u7684\u5bb6\u4e61\u662f\uff1f")
        linkDialog.showTitleIcon(false)
        linkDialog.setContentBold(false)
        linkDialog.setContentSize(12)
        linkDialog.setContentColor(R.color.color_999999)
        linkDialog.setShowAtBottom(true)
        linkDialog.setContentText("\u586b\u5199\u4f60\u7684\u5bb6\u4e61\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        linkDialog.showClose(true)
        linkDialog.setTitleMargins(intArrayOf())
        linkDialog.setContentMargins(intArrayOf())
        linkDialog
    }

    /**
     * Nickname editor, created on the first nickname row tap and reused for every later tap.
     */
    private val nickEditor by lazy {
        NickNameEditDialog(mActivity)
    }

    /**
     * Cover uploader created on first use, both by openAvatarPicker and by onActivityResult, which
     * forwards every result to it. A successful upload replaces coverMedia with the remote URL
     * through setCoverMedia, which saves at once without closing the page. Cropping, batch and
     * failure callbacks do nothing here.
     */
    private val avatarUploader by lazy {
        val uploader = AvatarUploader(this, 1, 1)
        uploader.setCircleCrop(false)
        uploader.setListener(object : AvatarUploader.OnUploadListener {
            override fun onUploadSuccess(url: String) {
                isDataModified = true
                setCoverMedia(url, "", MediaBean.RESOURCE_TYPE_PICTURE)
            }

            override fun onMultiUploadSuccess(list: List<String>?) {}

            override fun onCropped(path: String) {}

            override fun onUploadFail(message: String?) {}
        })
        uploader
    }

    // 当前选择媒体的位置：0 为封面，大于 0 为相册格子位置 + 1，-1 为未选择
    private var currentCropMediaType = -1

    // 待提交的生日（接口格式）
    private var mSelectBirth: String by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // Only a real change of the API-format birthday flags the page as modified; assigning
            // the same string twice leaves isDataModified as it was.
            isDataModified = true
        }
    }

    /**
     * Birthday in yyyy.MM.dd display form. getBirthCalendar parses it to position the date wheel,
     * and the picker confirm overwrites it.
     */
    private var birthDate = ""
    /**
     * -1 marks height and weight as untouched; saveUserInfo only considers values above 0. Blank
     * strings in the fields below likewise mean "no pending change".
     */
    private var pendingHeight = -1
    private var pendingWeight = -1
    private var pendingProfession = ""
    private var pendingEducation = ""
    private var pendingAnnualIncome = ""
    private var pendingEmotionalState = ""
    private var pendingHometown = ""
    private var pendingCharmingPart = ""
    private var pendingAcceptAppointment = ""
    private var pendingHaveCar = ""
    private var pendingCookingLevel = ""
    private var pendingHaveHouse = ""
    private var pendingNickName = ""
    private var pendingSignature = ""
    /**
     * null means the labels were never edited on this page, while an empty list means the user
     * cleared them; saveUserInfo treats the two differently.
     */
    private var pendingLabels: List<String>? = null
    /**
     * Replaced by onEventVoiceSignatureSave. saveUserInfo submits it only when its url is
     * non-blank and differs from the cached voice_sign url.
     */
    private var voiceSignature: UserInfo.VoiceSignature? = UserInfo.VoiceSignature()

    // 记录是否发生修改，防止无改动时重复请求
    private var isDataModified = false

    /**
     * Grid media excluding the cover, built from copies of the cached medias so that edits do not
     * touch the cached objects until a save succeeds.
     */
    private var mMediaList: MutableList<MediaBean> = ArrayList()
    /**
     * Always the first entry of the submitted medias list, even when no cover has been chosen yet.
     */
    private var coverMedia = MediaBean()
    /**
     * Created once. setupMediaGrid reloads its data on every bindUserInfo call.
     */
    private var mAdapter = UserProfileMediaAdapter(ArrayList())

    /**
     * Despite its name, a 7 dp spacing decoration for the media grid. setupMediaGrid removes it
     * before adding it so repeated binds do not stack gaps.
     */
    private val photoPicker by lazy {
        val builder = DividerDecoration.builder(mActivity)
        builder.asSpace()
        builder.size(dp2px(7))
        builder.build()
    }

    private lateinit var mBinding: ActivityEditUserInfoBinding
    private var userInfo: UserInfo? = null
    /**
     * Holds the open signature dialog so that a second tap dismisses the previous one before
     * showing a new one.
     */
    private var mEditDialog: CommonEditDialog? = null

    // 标记是否正在保存，防止重复请求
    private var isSaving = false
    /**
     * Cursor into the medias being uploaded. It is advanced by the upload recursion and reset to 0
     * on upload failure and before submitting.
     */
    private var mCurrentIndex = 0
    /**
     * Wheel starting values used when neither a pending nor a saved value exists; bindUserInfo
     * sets them from sex.
     */
    private var defaultWeight = 0
    private var defaultHeight = 0

    /**
     * Rows assigned in bindBaseItems and bindDetailItems. The dialog confirm callbacks write into
     * them, which works because dialogs are only opened by row clicks after binding.
     */
    private lateinit var mSelectBirthItem: InfoItem
    private lateinit var mSelectHeightItem: InfoItem
    private lateinit var mSelectWeightItem: InfoItem
    private lateinit var mSelectIncomeItem: InfoItem
    private lateinit var mSelectEduItem: InfoItem
    private lateinit var mSelectProfessionItem: InfoItem
    private var mSelectNickItem: InfoItem? = null
    private lateinit var mSelectEmotionalStateItem: InfoItem
    private lateinit var mSelectHomeTownItem: InfoItem
    private lateinit var mSelectCharmingPartsItem: InfoItem
    private lateinit var mSelectAcceptingAppointmentsItem: InfoItem
    private lateinit var mSelectCarsStateItem: InfoItem
    private lateinit var mSelectCookingLevelItem: InfoItem
    private lateinit var mSelectHouseStateItem: InfoItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView and before bindUserInfo, because every
        // bind method reads views from mBinding.
        mBinding = ActivityEditUserInfoBinding.inflate(layoutInflater)
        mBinding.includeTitleBar.tvTitle.text = ""
        // The title bar back arrow uses the same save-or-leave path as the system back button.
        mBinding.includeTitleBar.ivBack.setOnClickListener { onBackPressedInternal() }
        setContentView(mBinding.root)
        val immersionBar = ImmersionBar.with(mActivity)
        immersionBar.statusBarColor(R.color.color_f6f6f6)
        immersionBar.init()
        // Registered before binding, so label, voice-signature and refresh events posted while the
        // page is alive reach this instance until onDestroy unregisters it.
        EventBus.getDefault().register(this)
        bindUserInfo()
    }

    override fun getStatisticsJson(): JSONObject = StatisticsUtils.buildJSONObject(-17, 6)

    @SuppressLint("")
    private fun bindUserInfo() {
        val info = AppConfig.getUserInfo()
        userInfo = info
        // Without a cached user there is nothing to edit, so the page closes before any view is
        // bound.
        if (info == null) {
            finish()
            return
        }
        // sex == 1 picks the starting wheel values 177 cm / 70 kg; any other value picks 165 cm /
        // 50 kg.
        val isMale = info.sex == 1
        defaultHeight = if (isMale) 177 else 165
        defaultWeight = if (isMale) 70 else 50
        // The list is refilled from scratch. With no medias at all, coverMedia keeps whatever
        // object it held before, such as the fresh one set by resetPendingFields.
        mMediaList.clear()
        // 第一个媒体作为封面，其余进入相册列表
        info.medias?.forEachIndexed { index, media ->
            media.changed = false
            // With two or more medias, index 0 becomes the cover and the rest become grid copies;
            // for example, 4 medias give a cover plus 3 grid items. A single media becomes only
            // the cover. The changed flag is cleared on the cached objects before it is copied, so
            // all copies start unchanged.
            if ((info.medias?.size ?: 0) > 1) {
                if (index == 0) {
                    val cover = MediaBean()
                    coverMedia = cover
                    cover.changed = media.changed
                    cover.frame_url = media.frame_url
                    cover.resource_type = media.resource_type
                    cover.url = media.url
                } else {
                    val copy = MediaBean()
                    copy.changed = media.changed
                    copy.frame_url = media.frame_url
                    copy.resource_type = media.resource_type
                    copy.url = media.url
                    mMediaList.add(copy)
                }
            } else if ((info.medias?.size ?: 0) == 1) {
                val cover = MediaBean()
                coverMedia = cover
                cover.changed = media.changed
                cover.frame_url = media.frame_url
                cover.resource_type = media.resource_type
                cover.url = media.url
            }
        }
        bindAvatar(info)
        bindVoiceSignature(info)
        bindRewardIcons(info)
        bindBaseItems(info)
        bindDetailItems(info)
        bindLabels(info.labels)
        // The grid is set up after mMediaList is filled, and scrolling comes last so the sections
        // it targets are already bound.
        setupMediaGrid()
        scrollToAnchor()
    }

    private fun scrollToAnchor() {
        // The optional ANCHOR extra chooses a section to scroll to; a missing extra or an unknown
        // value leaves the page at the top.
        val anchor = intent.getStringExtra("ANCHOR") ?: return
        when (anchor) {
            "base_info" -> {
                // Posting delays the scroll until after layout, when the section's top offset has
                // been measured.
                mBinding.scrollView.post {
                    mBinding.scrollView.smoothScrollTo(0, mBinding.baseInfoCs.top)
                }
            }

            "more_info" -> {
                mBinding.scrollView.post {
                    mBinding.scrollView.smoothScrollTo(0, mBinding.moreInfoCs.top)
                }
            }
        }
    }

    private fun setupMediaGrid() {
        // Three-column grid. It is re-created on every bind, while the adapter instance stays the
        // same.
        val layoutManager = GridLayoutManager(mActivity, 3)
        mBinding.recyclerview.removeItemDecoration(photoPicker)
        mBinding.recyclerview.addItemDecoration(photoPicker)
        mBinding.recyclerview.layoutManager = layoutManager
        mBinding.recyclerview.adapter = mAdapter
        val list = mMediaList
        // 不足 6 个时补齐空位
        if (list.size < 6) {
            val emptyList = ArrayList<MediaBean>()
            val emptyCount = 6 - list.size
            for (i in 0 until emptyCount) {
                emptyList.add(MediaBean())
            }
            mAdapter.setNewData(list)
            mAdapter.addData(emptyList)
        } else {
            mAdapter.setNewData(list)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val media = adapter.getItem(position) as? MediaBean
            // Deleting clears the fields that mark a cell as filled but keeps url. The blank
            // resource_type makes the cell count as empty, so saves skip it and a tap opens the
            // picker again.
            if (view.id == R.id.ivDelete) {
                isDataModified = true
                if (media != null) {
                    media.encrypt_url = ""
                    media.frame_encrypt_url = ""
                    media.frame_url = null
                    media.resource_type = ""
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is MediaBean) {
                // Empty cells open the picker. Filled ones open the viewer over every entry of
                // mMediaList, starting at the tapped adapter position.
                if (item.resource_type.isNullOrEmpty()) {
                    openPhotoPicker(position)
                } else {
                    val imageList = ArrayList<MediaItemBean>()
                    for (media in mMediaList) {
                        imageList.add(
                            MediaItemBean(
                                media.photoUrl, if (media.isVideo()) media.videoUrl else "", media.resource_type
                            )
                        )
                    }
                    RouteHelper.navigate("/setting/media_viewer", RouteParams.forMediaViewer(imageList, position))
                }
            }
        }
    }

    private fun openPhotoPicker(position: Int) {
        // Stores the slot as position + 1 so it stays distinct from CROP_AVATAR, and request code
        // 100 matches the branch in onActivityResult. That branch only checks that a target is set
        // and fills the first empty slot, which may not be the tapped one.
        currentCropMediaType = position + 1
        val intent = Intent(mActivity, SelectVideoAndPhotoActivity::class.java)
        intent.putExtra("select_num", 1)
        intent.putExtra("show_camera", true)
        intent.putExtra("from", "USERINFO")
        startActivityForResult(intent, 100)
    }

    private fun bindAvatar(userInfo: UserInfo) {
        mBinding.ivAvatar.loadAvatar(userInfo.avatar, R.drawable.icon_avatar_default)
        mBinding.ivAvatar.setOnClickListener { openAvatarPicker() }
    }

    private fun openAvatarPicker() {
        // Marks the cover as the target before the uploader's picker opens, so a video or picture
        // that comes back under request code 100 replaces coverMedia instead of a grid slot.
        currentCropMediaType = CROP_AVATAR
        avatarUploader.showPicker()
    }

    private fun bindBaseItems(userInfo: UserInfo) {
        // The current city is read-only (no arrow, no click) and is hidden entirely when blank.
        if (!userInfo.cur_city.isNullOrBlank()) {
            mBinding.layoutLocation.root.visibility = View.VISIBLE
            InfoItem(
                mBinding.layoutLocation.root,
                title = getString(R.string.people_location),
                content = userInfo.cur_city,
                contentSize = 14f,
                showArrow = false,
                showRedDot = false,
                paddingHorizontal = dp2px(15)
            )
        } else {
            mBinding.layoutLocation.root.visibility = View.GONE
        }
        // Filled values are shown with a trailing space in colour 999999, while empty ones use
        // 333333. The same rule is repeated for most rows below.
        val nickName = if (!userInfo.nick_name.isNullOrBlank()) {
            userInfo.nick_name + " "
        } else {
            ""
        }
        mSelectNickItem = InfoItem(
            mBinding.layoutNick.root,
            title = getString(R.string.nick_name),
            content = nickName,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.nick_name.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                // The editor is seeded with the cached nickname. Its callback saves immediately
                // with finishAfter false, so the page stays open.
                nickEditor.edit(userInfo.nick_name ?: "") { nickname ->
                    pendingNickName = nickname
                    saveUserInfo(false, false)
                }
            }
        }
        InfoItem(
            mBinding.layoutSex.root,
            title = getString(R.string.sex),
            content = if (userInfo.sex == 1) "" else "",
            contentSize = 14f,
            showArrow = false,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        )
        // birthDate is reset from the cached birthday on every bind, so getBirthCalendar opens the
        // wheel at the stored date.
        birthDate = if (!userInfo.birthday.isNullOrBlank()) userInfo.birthday else ""
        val birthText = birthDate +
                if (!userInfo.constellation.isNullOrBlank()) "(" + userInfo.constellation + ")" else ""
        mSelectBirthItem = InfoItem(
            mBinding.layoutSelectBirth.root,
            title = "",
            content = birthText,
            contentSize = 14f,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                // 有提示语时说明生日不可修改，仅提示
                if (userInfo.birthday_tip.isNullOrBlank()) {
                    showBirthdayPicker()
                } else {
                    showToast(userInfo.birthday_tip)
                }
            }
        }
        val heightText = if (userInfo.height > 0) "${userInfo.height}" else ""
        mSelectHeightItem = InfoItem(
            mBinding.layoutHeight.root,
            title = getString(R.string.body_height),
            content = heightText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (userInfo.height > 0) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                // Seeding priority is pending value, then saved value, then the sex default. For
                // example, a user with sex 2, no saved height and no pending choice gets 165.
                val height = if (pendingHeight > 0) {
                    pendingHeight
                } else {
                    if (userInfo.height > 0) userInfo.height else defaultHeight
                }
                heightDialog.setSelectedValue(height)
                heightDialog.showDialog()
            }
        }
        val stateText = if (!userInfo.emotional_state.isNullOrBlank()) {
            userInfo.emotional_state + " "
        } else {
            ""
        }
        mSelectEmotionalStateItem = InfoItem(
            mBinding.layoutEmotionalState.root,
            title = getString(R.string.emotional_state),
            content = stateText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.emotional_state.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                // Reopens at the last confirmed but unsaved choice; otherwise it falls back to the
                // displayed text, trailing space included.
                emotionalDialog.setSelectedValue(if (pendingEmotionalState.isNotBlank()) pendingEmotionalState else stateText)
                emotionalDialog.showDialog()
            }
        }
        val professionText = if (!userInfo.profession.isNullOrBlank()) {
            userInfo.profession
        } else {
            ""
        }
        mSelectProfessionItem = InfoItem(
            mBinding.layoutProfession.root,
            title = getString(R.string.occupation),
            content = professionText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.profession.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            // The profession picker is opened without seeding, so it shows whatever position it
            // held last.
            setItemClickListener { professionDialog.showDialog() }
        }
        val annualIncomeText = if (!userInfo.annual_income.isNullOrBlank()) {
            userInfo.annual_income
        } else {
            ""
        }
        mSelectIncomeItem = InfoItem(
            mBinding.layoutIncome.root,
            title = getString(R.string.year_income),
            content = annualIncomeText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!this.userInfo?.annual_income.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                incomeDialog.setSelectedValue(if (pendingAnnualIncome.isNotBlank()) pendingAnnualIncome else annualIncomeText)
                incomeDialog.showDialog()
            }
        }
        val signature = userInfo.signature
        mBinding.tvSignature.text = if (signature.isNullOrEmpty()) {
            ""
        } else {
            "" + userInfo.signature + ""
        }
        mBinding.clSignature.setOnClickListener {
            // Read at click time, so after a successful save the dialog opens with the signature
            // returned by the server.
            val currentSignature = this.userInfo?.signature ?: ""
            showSignatureDialog(currentSignature)
        }
    }

    private fun bindDetailItems(userInfo: UserInfo) {
        mSelectWeightItem = InfoItem(
            mBinding.layoutWeight.root,
            title = getString(R.string.weight),
            content = if (userInfo.body_weight > 0) "${userInfo.body_weight}" else "",
            contentSize = 14f,
            showArrow = true,
            contentColor = if (userInfo.body_weight > 0) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                // Same seeding order as height: pending weight, then saved body_weight, then
                // defaultWeight (70 or 50).
                val weight = if (pendingWeight > 0) {
                    pendingWeight
                } else {
                    if (userInfo.body_weight > 0) userInfo.body_weight else defaultWeight
                }
                weightDialog.setSelectedValue(weight)
                weightDialog.showDialog()
            }
        }
        val education = if (!userInfo.education.isNullOrBlank()) {
            userInfo.education
        } else {
            ""
        }
        mSelectEduItem = InfoItem(
            mBinding.layoutEdu.root,
            title = getString(R.string.education),
            content = education,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.education.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                // Seeds the education wheel with the unsaved choice first, then the cached value.
                educationDialog.setSelectedValue(if (pendingEducation.isNotBlank()) pendingEducation else education)
                educationDialog.showDialog()
            }
        }
        val cookingText = if (!userInfo.cooking_level.isNullOrBlank()) {
            userInfo.cooking_level + " "
        } else {
            ""
        }
        mSelectCookingLevelItem = InfoItem(
            mBinding.layoutCookingLevel.root,
            title = getString(R.string.cooking_level),
            content = cookingText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.cooking_level.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                cookingDialog.setSelectedValue(if (pendingCookingLevel.isNotBlank()) pendingCookingLevel else cookingText)
                cookingDialog.showDialog()
            }
        }
        val carsText = if (!userInfo.have_car.isNullOrBlank()) {
            userInfo.have_car + " "
        } else {
            ""
        }
        mSelectCarsStateItem = InfoItem(
            mBinding.layoutCarsState.root,
            title = getString(R.string.cars_state),
            content = carsText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.have_car.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                carDialog.setSelectedValue(if (pendingHaveCar.isNotBlank()) pendingHaveCar else carsText)
                carDialog.showDialog()
            }
        }
        val appointText = if (!userInfo.accept_appointment.isNullOrBlank()) {
            userInfo.accept_appointment + " "
        } else {
            ""
        }
        mSelectAcceptingAppointmentsItem = InfoItem(
            mBinding.layoutAcceptingAppointments.root,
            title = getString(R.string.accepting_appointments),
            content = appointText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.accept_appointment.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                acceptingAppointmentsDialog.setSelectedValue(
                    if (pendingAcceptAppointment.isNotBlank()) pendingAcceptAppointment else appointText
                )
                acceptingAppointmentsDialog.showDialog()
            }
        }
        val sexyText = if (!userInfo.sexy_part.isNullOrBlank()) {
            userInfo.sexy_part + " "
        } else {
            ""
        }
        mSelectCharmingPartsItem = InfoItem(
            mBinding.layoutCharmingParts.root,
            title = getString(R.string.charming_parts),
            content = sexyText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.sexy_part.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                charmingPartsDialog.setSelectedValue(if (pendingCharmingPart.isNotBlank()) pendingCharmingPart else sexyText)
                charmingPartsDialog.showDialog()
            }
        }
        val hometownText = if (!userInfo.hometown.isNullOrBlank()) {
            userInfo.hometown + " "
        } else {
            ""
        }
        mSelectHomeTownItem = InfoItem(
            mBinding.layoutHomeTown.root,
            title = getString(R.string.home_town),
            content = hometownText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.hometown.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            // Like profession, the hometown picker opens without a seeded position.
            setItemClickListener { hometownDialog.showDialog() }
        }
        val houseText = if (!userInfo.have_house.isNullOrBlank()) {
            userInfo.have_house + " "
        } else {
            ""
        }
        mSelectHouseStateItem = InfoItem(
            mBinding.layoutHouseState.root,
            title = getString(R.string.house_state),
            content = houseText,
            contentSize = 14f,
            showArrow = true,
            contentColor = if (!userInfo.have_house.isNullOrBlank()) R.color.color_999999 else R.color.color_333333,
            showRedDot = false,
            paddingHorizontal = dp2px(15)
        ).apply {
            setItemClickListener {
                houseDialog.setSelectedValue(if (pendingHaveHouse.isNotBlank()) pendingHaveHouse else houseText)
                houseDialog.showDialog()
            }
        }
    }

    @SuppressLint("")
    private fun bindVoiceSignature(userInfo: UserInfo) {
        // Every field is reset first so that a rebind after a state change does not keep the
        // previous state's visibility or click handler.
        mBinding.llVoiceSignature.visibility = View.GONE
        mBinding.tvVoiceSignature.text = ""
        mBinding.tvVoiceSignature.isClickable = true
        mBinding.tvVoiceSignature.setOnClickListener {
            // The recording page gets the voice_sign held at bind time; a rebind replaces this
            // listener with a fresh snapshot.
            RouteHelper.navigate("/me/voice_signature_record", Bundle().apply {
                putParcelable("user_voice_signature_bean", userInfo.voice_sign)
            })
        }
        val voiceSign = userInfo.voice_sign ?: return
        when (voiceSign.check_state) {
            "PENDING" -> {
                mBinding.llVoiceSignature.visibility = View.GONE
                mBinding.tvVoiceSignature.text = ""
                mBinding.tvVoiceSignature.isClickable = false
                return
            }

            "PASS" -> {
                // An approved clip with a URL shows the player. Duration is in milliseconds and is
                // divided as an integer, so 15400 shows 15. bindRewardIcons runs right after this
                // and may show ivRewardVoiceSignature again.
                if (!voiceSign.url.isNullOrBlank()) {
                    mBinding.ivRewardVoiceSignature.visibility = View.GONE
                    mBinding.llVoiceSignature.visibility = View.VISIBLE
                    mBinding.tvVoiceSignatureDuration.text = "${voiceSign.duration / 1000}"
                    mBinding.ivVoicePlay.setOnClickListener { voicePlayer.play(voiceSign.url) }
                } else {
                    mBinding.llVoiceSignature.visibility = View.GONE
                }
                mBinding.tvVoiceSignature.text = ""
                mBinding.tvVoiceSignature.isClickable = true
                return
            }

            "DENY" -> {
                mBinding.llVoiceSignature.visibility = View.GONE
                mBinding.tvVoiceSignature.text = ""
                mBinding.tvVoiceSignature.isClickable = true
                return
            }
        }
        // Any check_state other than the three handled above ends here with the entry clickable
        // and no player.
        mBinding.llVoiceSignature.visibility = View.GONE
        mBinding.tvVoiceSignature.text = ""
        mBinding.tvVoiceSignature.isClickable = true
    }

    private fun bindLabels(labels: List<UserInfo.UserLabel>?) {
        // The click hands the label page the list given to this call. After onEventLabelSelected,
        // that is the pending selection rather than the cached labels.
        mBinding.clLabels.setOnClickListener {
            val titles = ArrayList<String>()
            labels?.forEach { label -> label.title?.let { titles.add(it) } }
            RouteHelper.navigate("/me/label_selected", Bundle().apply {
                putParcelableArrayList("user_label_list", ArrayList(labels ?: emptyList()))
            })
        }
        if (labels.isNullOrEmpty()) {
            mBinding.flLabels.visibility = View.GONE
            mBinding.tvLabelNext.text = ""
        } else {
            mBinding.flLabels.visibility = View.VISIBLE
            mBinding.tvLabelNext.text = ""
        }
        // Removing the old chips first keeps repeated binds from duplicating them.
        mBinding.flLabels.removeAllViews()
        labels?.forEachIndexed { index, label ->
            val textView = TextView(this).apply {
                setPadding(dp2px(11), dp2px(9), dp2px(11), dp2px(9))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setTextColor(getResColor(R.color.color_333333))
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            val background = GradientDrawable()
            background.setColor(getResColor(mLabelBgColorList[index % mLabelBgColorList.size]))
            background.cornerRadius = dp2px(8).toFloat()
            textView.includeFontPadding = false
            textView.background = background
            textView.text = label.title
            mBinding.flLabels.addView(textView)
        }
    }

    private fun bindRewardIcons(userInfo: UserInfo) {
        // Every reward badge is hidden first; only entries with show set and a non-blank img bring
        // one back. Unknown parts are ignored, and a repeated part reloads the same view with the
        // later image.
        mBinding.ivRewardAvatar.visibility = View.GONE
        mBinding.ivRewardVoiceSignature.visibility = View.GONE
        mBinding.ivRewardMedias.visibility = View.GONE
        mBinding.ivRewardBaseInfo.visibility = View.GONE
        mBinding.ivRewardMoreInfo.visibility = View.GONE
        mBinding.ivRewardLabel.visibility = View.GONE
        userInfo.information_complete?.forEach { informationComplete ->
            if (!informationComplete.show || informationComplete.img.isNullOrBlank()) return@forEach
            when (informationComplete.part) {
                "VOICE_SIGN" -> {
                    mBinding.ivRewardVoiceSignature.visibility = View.VISIBLE
                    mBinding.ivRewardVoiceSignature.loadImage(informationComplete.img)
                }

                "BASIC_INFORMATION" -> {
                    mBinding.ivRewardBaseInfo.visibility = View.VISIBLE
                    mBinding.ivRewardBaseInfo.loadImage(informationComplete.img)
                }

                "LABEL" -> {
                    mBinding.ivRewardLabel.visibility = View.VISIBLE
                    mBinding.ivRewardLabel.loadImage(informationComplete.img)
                }

                "MEDIA" -> {
                    mBinding.ivRewardMedias.visibility = View.VISIBLE
                    mBinding.ivRewardMedias.loadImage(informationComplete.img)
                }

                "MORE_INFORMATION" -> {
                    mBinding.ivRewardMoreInfo.visibility = View.VISIBLE
                    mBinding.ivRewardMoreInfo.loadImage(informationComplete.img)
                }

                "AVATAR" -> {
                    mBinding.ivRewardAvatar.visibility = View.VISIBLE
                    mBinding.ivRewardAvatar.loadImage(informationComplete.img)
                }
            }
        }
    }

    private fun showSignatureDialog(signature: String) {
        // At most one signature dialog exists; the old one is dismissed before a new instance
        // replaces it.
        mEditDialog?.dismiss()
        mEditDialog = CommonEditDialog(mActivity, object : DialogCallback() {
            override fun onConfirm(data: Any?) {
                super.onConfirm(data)
                val submit = data as? String
                // A non-blank entry is stored and saved at once without closing the page. A blank
                // one shows a toast and leaves the dialog open.
                if (!submit.isNullOrBlank()) {
                    pendingSignature = submit
                    mEditDialog?.dismiss()
                    saveUserInfo(false, false)
                } else {
                    showToast("")
                }
            }

            override fun onDismiss() {}
        })
        mEditDialog?.setMultiLine(false)
        mEditDialog?.showClose(true)
        mEditDialog?.setTitle("")
        mEditDialog?.setMaxLength(30)
        mEditDialog?.setConfirmText(getString(R.string.btn_save))
        mEditDialog?.showCancel(false)
        mEditDialog?.setEditText(signature)
        mEditDialog?.showDialog()
        // Called after showDialog, with the edit view of the dialog just shown.
        KeyboardUtil.showSoftInput(mEditDialog?.editView)
    }

    private fun showBirthdayPicker() {
        val calendar = getBirthCalendar()
        val dateDialog = SelectDateDialog(mActivity)
        // Years run from 1940 to the current year minus 16. Calendar.MONTH counts from 0, hence
        // the + 1 when seeding the wheel.
        dateDialog.setYearRange(1940, Calendar.getInstance().get(Calendar.YEAR) - 16)
        dateDialog.setSelectDate(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)
        )
        dateDialog.setDialogListener(object : SimpleDialogListener() {
            override fun onConfirm(data: Any?) {
                if (data is String) {
                    val millis = TimeUtils.string2Millis(data, "")
                    // Only an adult date is accepted. The row shows yyyy.MM.dd plus the
                    // constellation, and the API-format string goes to mSelectBirth, whose
                    // observer flags the change. Any other date only shows a toast and leaves all
                    // birthday state untouched.
                    if (TimeUtils.isAdult(millis)) {
                        val showDate = TimeUtils.millis2String(millis, "yyyy.MM.dd")
                        birthDate = showDate
                        mSelectBirthItem.setContent(showDate + " (" + ConstellationUtil.getConstellation(millis) + ")")
                        mSelectBirth = TimeUtils.millis2String(millis, "")
                    } else {
                        ToastUtil.showToast(mActivity, "")
                    }
                }
            }
        })
        dateDialog.setWindowSize(-1, -2)
        dateDialog.setTitle("\u4f60\u7684\u751f\u65e5\u662f\uff1f")
        dateDialog.showTitleIcon(false)
        dateDialog.setContentBold(false)
        dateDialog.setContentSize(12)
        dateDialog.setContentText("\u586b\u5199\u4f60\u7684\u751f\u65e5\uff0c\u8ba9\u5bf9\u65b9\u66f4\u4e86\u89e3\u4f60")
        dateDialog.showClose(true)
        dateDialog.setContentColor(R.color.color_999999)
        dateDialog.setShowAtBottom(true)
        dateDialog.setTitleMargins(intArrayOf())
        dateDialog.setContentMargins(intArrayOf())
        dateDialog.showDialog()
    }

    private fun getBirthCalendar(): Calendar {
        var result = Calendar.getInstance()
        // A 10-character value such as 1995.06.18 matches yyyy.MM.dd and is parsed; anything else
        // falls back to the calendar from TimeUtils.getCalendar.
        if (birthDate.isNotEmpty() && birthDate.length == 10) {
            result.timeInMillis = TimeUtils.string2Millis(birthDate, "yyyy.MM.dd")
        } else {
            result = TimeUtils.getCalendar("", "", "yyyy.MM.dd")
        }
        return result
    }

    /**
     * 汇总待提交的修改并保存用户信息
     *
     * @param andRefresh 是否为退出页面时触发，无修改时弹出红包提示或直接返回
     * @param finishAfter 保存成功后是否关闭页面
     */
    private fun saveUserInfo(andRefresh: Boolean, finishAfter: Boolean = true) {
        // Without a cached user there is nothing to compare against, so no save or navigation
        // happens.
        val currentUserInfo = userInfo ?: return
        // The submitted object starts as a field-by-field copy of the cached info with an empty
        // medias list, so every unchanged field is resent as it is. complete is always set to
        // true.
        val saveInfo = UserInfo().apply {
            sex = currentUserInfo.sex
            signature = currentUserInfo.signature
            body_weight = currentUserInfo.body_weight
            height = currentUserInfo.height
            annual_income = currentUserInfo.annual_income
            education = currentUserInfo.education
            profession = currentUserInfo.profession
            complete = true
            medias = ArrayList()
            emotional_state = currentUserInfo.emotional_state
            hometown = currentUserInfo.hometown
            sexy_part = currentUserInfo.sexy_part
            accept_appointment = currentUserInfo.accept_appointment
            have_house = currentUserInfo.have_house
            have_car = currentUserInfo.have_car
            cooking_level = currentUserInfo.cooking_level
            nick_name = currentUserInfo.nick_name
            signature = currentUserInfo.signature
            labels = currentUserInfo.labels
            voice_sign = currentUserInfo.voice_sign
            cur_city = currentUserInfo.cur_city
        }
        // Each text field overlays the copy only when the pending value is non-blank and differs
        // from the cache. A pending value equal to the cached one neither changes the copy nor
        // flags a change. isDataModified may already be true from media, cover or birthday edits.
        if (pendingEmotionalState.isNotBlank() && !TextUtils.equals(pendingEmotionalState, currentUserInfo.emotional_state)) {
            isDataModified = true
            saveInfo.emotional_state = pendingEmotionalState
        }
        if (pendingHometown.isNotBlank() && !TextUtils.equals(pendingHometown, currentUserInfo.hometown)) {
            isDataModified = true
            saveInfo.hometown = pendingHometown
        }
        if (pendingCharmingPart.isNotBlank() && !TextUtils.equals(pendingCharmingPart, currentUserInfo.sexy_part)) {
            isDataModified = true
            saveInfo.sexy_part = pendingCharmingPart
        }
        if (pendingAcceptAppointment.isNotBlank() && !TextUtils.equals(pendingAcceptAppointment, currentUserInfo.accept_appointment)) {
            isDataModified = true
            saveInfo.accept_appointment = pendingAcceptAppointment
        }
        if (pendingHaveHouse.isNotBlank() && !TextUtils.equals(pendingHaveHouse, currentUserInfo.have_house)) {
            isDataModified = true
            saveInfo.have_house = pendingHaveHouse
        }
        if (pendingHaveCar.isNotBlank() && !TextUtils.equals(pendingHaveCar, currentUserInfo.have_car)) {
            isDataModified = true
            saveInfo.have_car = pendingHaveCar
        }
        if (pendingCookingLevel.isNotBlank() && !TextUtils.equals(pendingCookingLevel, currentUserInfo.cooking_level)) {
            isDataModified = true
            saveInfo.cooking_level = pendingCookingLevel
        }
        if (pendingNickName.isNotBlank() && !TextUtils.equals(pendingNickName, currentUserInfo.nick_name)) {
            isDataModified = true
            saveInfo.nick_name = pendingNickName
        }
        if (pendingSignature.isNotBlank() && !TextUtils.equals(pendingSignature, currentUserInfo.signature)) {
            isDataModified = true
            saveInfo.signature = pendingSignature
        }
        val oldLabelTitles = userInfo?.labels?.map { it.title }
        // With no cached labels, any non-empty pending selection is sent, minus empty titles. With
        // cached labels, null means untouched and an empty list clears them. Otherwise a change is
        // detected by size or membership: cached [a, b] with pending [b, a] is unchanged, while
        // [a, c] is sent.
        if (oldLabelTitles.isNullOrEmpty()) {
            if (!pendingLabels.isNullOrEmpty()) {
                isDataModified = true
                saveInfo.labels = pendingLabels?.filter { it.isNotEmpty() }?.map { title ->
                    UserInfo.UserLabel().apply { this.title = title }
                }
            }
        } else {
            val labels = pendingLabels
            if (labels != null) {
                if (labels.isEmpty()) {
                    isDataModified = true
                    saveInfo.labels = ArrayList()
                } else if (labels.size != oldLabelTitles.size || !labels.all { oldLabelTitles.contains(it) }) {
                    // 标签数量或内容有变化
                    isDataModified = true
                    saveInfo.labels = pendingLabels?.filter { it.isNotEmpty() }?.map { title ->
                        UserInfo.UserLabel().apply { this.title = title }
                    }
                }
            }
        }
        val signature = voiceSignature
        // A new recording is sent with check_state forced to PENDING; an unchanged or blank URL
        // keeps the cached voice_sign.
        if (signature != null && !signature.url.isNullOrBlank() && voiceSignature?.url != currentUserInfo.voice_sign?.url) {
            isDataModified = true
            voiceSignature?.check_state = "PENDING"
            saveInfo.voice_sign = voiceSignature
        }
        // Any picked birthday is sent and flags a change, even when it equals the stored one.
        if (mSelectBirth.isNotBlank()) {
            isDataModified = true
            saveInfo.birthday = mSelectBirth
        }
        if (pendingProfession.isNotBlank() && !TextUtils.equals(pendingProfession, currentUserInfo.profession)) {
            isDataModified = true
            saveInfo.profession = pendingProfession
        }
        if (pendingEducation.isNotBlank() && !TextUtils.equals(pendingEducation, currentUserInfo.education)) {
            isDataModified = true
            saveInfo.education = pendingEducation
        }
        if (pendingAnnualIncome.isNotBlank() && !TextUtils.equals(pendingAnnualIncome, currentUserInfo.annual_income)) {
            isDataModified = true
            saveInfo.annual_income = pendingAnnualIncome
        }
        // Height and weight are sent only when above 0 and different from the cached number.
        if (pendingHeight > 0 && pendingHeight != currentUserInfo.height) {
            isDataModified = true
            try {
                saveInfo.height = pendingHeight
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (pendingWeight > 0 && pendingWeight != currentUserInfo.body_weight) {
            isDataModified = true
            try {
                saveInfo.body_weight = pendingWeight
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The leave path (andRefresh) saves when something changed. Otherwise it shows the reward
        // prompt if information is incomplete, or leaves through super.onBackPressed.
        if (andRefresh) {
            if (isDataModified) {
                // Submitted medias are the cover first, then the filled grid cells in grid order;
                // empty placeholders are dropped.
                val filledMedias = mMediaList.filter { !it.resource_type.isNullOrBlank() }
                saveInfo.medias.clear()
                saveInfo.medias.add(coverMedia)
                saveInfo.medias.addAll(filledMedias)
                // 防止重复请求
                if (isSaving) return
                isSaving = true
                mBinding.loadingView.show()
                saveUserInfo(saveInfo, finishAfter)
            } else if (isInfoIncomplete()) {
                redPacketDialog.showPopup()
            } else {
                super.onBackPressed()
            }
        } else if (isDataModified) {
            val filledMedias = mMediaList.filter { !it.resource_type.isNullOrBlank() }
            saveInfo.medias.clear()
            saveInfo.medias.add(coverMedia)
            saveInfo.medias.addAll(filledMedias)
            if (isSaving) return
            isSaving = true
            mBinding.loadingView.show()
            saveUserInfo(saveInfo, finishAfter)
        } else if (finishAfter) {
            finish()
        }
    }

    private fun isInfoIncomplete(): Boolean {
        // True when any information_complete entry is still marked to show; a missing user or list
        // counts as complete.
        return userInfo?.information_complete?.any { it.show } == true
    }

    private fun resetPendingFields() {
        // Restores every pending field to its "untouched" marker and gives the page a new media
        // list and cover object. It runs only after a failed submit, just before bindUserInfo
        // redraws from the cached data.
        birthDate = ""
        pendingHeight = -1
        pendingWeight = -1
        pendingProfession = ""
        pendingEducation = ""
        pendingAnnualIncome = ""
        pendingEmotionalState = ""
        pendingHometown = ""
        pendingCharmingPart = ""
        pendingAcceptAppointment = ""
        pendingHaveCar = ""
        pendingCookingLevel = ""
        pendingHaveHouse = ""
        pendingNickName = ""
        pendingSignature = ""
        pendingLabels = null
        voiceSignature = UserInfo.VoiceSignature()
        isDataModified = false
        mMediaList = ArrayList()
        coverMedia = MediaBean()
    }

    override fun onBackPressed() {
        // The system back button is routed through the save path and reaches super.onBackPressed
        // only when there is nothing to save and no reward prompt to show.
        onBackPressedInternal()
    }

    private fun onBackPressedInternal() {
        saveUserInfo(true)
    }

    // 依次上传本地媒体文件，全部完成后提交用户信息
    private fun saveUserInfo(user: UserInfo, andFinish: Boolean) {
        // Walks medias from mCurrentIndex. Each local file is uploaded and the method calls itself
        // again; once the index passes the end, it submits.
        val medias = user.medias ?: return
        if (medias.size >= mCurrentIndex + 1) {
            val media = medias[mCurrentIndex]
            // uploaded already, or no file at all (no cover yet): nothing to upload
            if (media.frame_url?.startsWith("http") != false) {
                mCurrentIndex++
                saveUserInfo(user, andFinish)
                return
            }
            // Videos upload the local video at url and get back both the video URL and a cover
            // URL; pictures upload frame_url.
            UploadHelper.upload(
                mActivity,
                if (media.isVideo()) media.url else media.frame_url,
                object : UploadHelper.UploadCallback {
                    override fun onSuccess(url: String?, coverUrl: String?) {
                        if (media.isVideo()) {
                            media.url = url
                            media.frame_url = coverUrl
                        } else {
                            media.frame_url = url
                        }
                        // The index is not advanced here. The same entry is checked again with its
                        // new frame_url and is skipped once that URL starts with http.
                        saveUserInfo(user, andFinish)
                    }

                    override fun onFail(message: String?) {
                        // A failure drops the whole save. isDataModified stays set, so the next
                        // save attempt starts the uploads again from index 0.
                        mCurrentIndex = 0
                        isSaving = false
                        mBinding.loadingView.hide()
                        ToastUtil.showToast(mActivity, "" + message)
                    }
                })
        } else {
            submitUserInfo(user, andFinish)
        }
    }

    private fun submitUserInfo(user: UserInfo, andFinish: Boolean) {
        val medias = user.medias
        if (medias != null) {
            // 取第一张已上传的图片作为头像
            val avatarMedia = medias.firstOrNull { media ->
                media.resource_type == MediaBean.RESOURCE_TYPE_PICTURE && media.frame_url?.startsWith("http") == true
            }
            if (avatarMedia != null) {
                user.avatar = avatarMedia.frame_url
            }
        }
        // Cleared before the request, so a later save with no new edits does not resend this data.
        mCurrentIndex = 0
        isDataModified = false
        val postBody = JsonHelper.getInstance().toJson(user, UserInfo::class.java)
        UserInfoModel(mActivity, this).updateUserInfo(postBody, object : SimpleHttpCallback<UserInfo>() {
            override fun onSuccess(result: UserInfo?) {
                isSaving = false
                mBinding.loadingView.hide()
                if (result != null) {
                    // The completion event fires only on the transition from incomplete to
                    // complete. That is why it is checked before AppConfig.setUserInfo overwrites
                    // the cached state.
                    if (!AppConfig.isUserInfoComplete() && result.complete) {
                        EventBus.getDefault().post(UserInfoCompleteEvent())
                    }
                    userInfo = result
                    AppConfig.setUserInfo(result)
                }
                // This page also receives the event through userInfoRefresh and rebinds. AppConfig
                // is updated just before, so the rows show the server's result.
                EventBus.getDefault().post(EndRefreshUserInfoEvent())
                result?.reward_dialog?.let { reward ->
                    EventBus.getDefault().post(RedPackageEvent(reward, "TYPE_USER_INFO"))
                }
                ToastUtil.showToast(mActivity, "")
                // Saves from the leave path close the page, unless information is still
                // incomplete, in which case the reward prompt decides.
                if (andFinish) {
                    if (isInfoIncomplete()) {
                        redPacketDialog.showPopup()
                    } else {
                        finish()
                    }
                }
            }

            override fun onError(e: ApiException?) {
                isSaving = false
                mBinding.loadingView.hide()
                // On failure every unsaved edit is discarded and the page is redrawn from the
                // cached info before the error toast.
                resetPendingFields()
                bindUserInfo()
                ToastUtil.showToast(mActivity, "" + e?.message)
                // Code 501 carrying an InvalidAvatarBean opens a dialog with the rejected image,
                // its title and description; it can only be closed with its buttons.
                if (e != null && e.code == 501 && e.data is InvalidAvatarBean) {
                    val avatarBean = e.data as InvalidAvatarBean
                    val dialogBinding = IncludeInvalidAvatarDialogBinding.inflate(layoutInflater)
                    dialogBinding.ivAvatar.load(avatarBean.url, R.drawable.img_loading_placeholder)
                    val errorDialog: BaseDialog = CommonTipDialog(mActivity)
                    errorDialog.setTitleText(avatarBean.title)
                    errorDialog.setTitleColor(R.color.color_fd6253)
                    errorDialog.setContentText(avatarBean.desc)
                    errorDialog.setContentBold(true)
                    errorDialog.setContentSize(13)
                    errorDialog.setContentColor(R.color.color_666666)
                    errorDialog.showCancel(false)
                    errorDialog.setConfirmText("")
                    errorDialog.setOutsideCancelable(false)
                    errorDialog.showClose(true)
                    errorDialog.setCustomView(dialogBinding.root)
                    errorDialog.showDialog()
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLabelSelected(event: LabelSelectedEvent) {
        // Only the titles are kept. The chips are redrawn right away, while the server sees the
        // change on the next save.
        val labels = event.labels
        if (labels != null) {
            pendingLabels = labels
            val labelList = labels.map { title ->
                UserInfo.UserLabel().apply { this.title = title }
            }
            bindLabels(labelList)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoiceSignatureSave(event: VoiceSignatureSaveEvent) {
        val signature = event.voiceSignature
        // A recording with a URL is saved at once without leaving the page; events without a URL
        // are ignored.
        if (signature != null && !signature.url.isNullOrEmpty()) {
            voiceSignature = event.voiceSignature
            saveUserInfo(false, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the uploader first, whatever its request code.
        avatarUploader.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            val pictures = data.getStringArrayListExtra("image_list")
            if (!pictures.isNullOrEmpty() && pictures.size > 0) {
                val position = currentCropMediaType
                // With the cover as target, the first picture path replaces coverMedia and saves
                // at once. Otherwise the returned pictures fill empty grid cells in grid order:
                // with cells 2 and 4 empty and one picture returned, cell 2 is filled even if cell
                // 4 was tapped.
                if (position > -1) {
                    isDataModified = true
                    if (position == CROP_AVATAR) {
                        setCoverMedia(pictures[0], "", MediaBean.RESOURCE_TYPE_PICTURE)
                    } else {
                        // 按顺序填入空的格子
                        val emptyList = mMediaList.filter { it.resource_type.isNullOrBlank() }
                        emptyList.forEachIndexed { index, mediaBean ->
                            if (index < pictures.size) {
                                isDataModified = true
                                mediaBean.resource_type = MediaBean.RESOURCE_TYPE_PICTURE
                                mediaBean.frame_url = pictures[index]
                                mediaBean.changed = true
                                mAdapter.notifyItemChanged(mMediaList.indexOf(mediaBean))
                            }
                        }
                    }
                }
            }
            val videoUrl = data.getStringExtra("video_url")
            val videoCover = data.getStringExtra("video_cover")
            // A video goes to the first empty grid cell unless the cover was the target. A target
            // of -1 also takes the grid path, and with no empty cell the video is dropped.
            if (!TextUtils.isEmpty(videoUrl)) {
                if (currentCropMediaType != CROP_AVATAR) {
                    val item = mMediaList.firstOrNull { it.resource_type.isNullOrBlank() }
                    if (item != null) {
                        isDataModified = true
                        item.resource_type = MediaBean.RESOURCE_TYPE_VIDEO
                        item.frame_url = videoCover
                        item.url = videoUrl
                        item.changed = true
                        mAdapter.notifyItemChanged(mMediaList.indexOf(item))
                    }
                } else {
                    setCoverMedia(videoCover, videoUrl, MediaBean.RESOURCE_TYPE_VIDEO)
                }
            }
            // The target is cleared only for request code 100, so the next pick must set it again.
            currentCropMediaType = -1
        }
    }

    private fun setCoverMedia(imageUrl: String?, localPath: String?, mediaType: String) {
        // The existing cover object is changed in place and the change is saved at once without
        // finishing. The next submit uploads it if frame_url is not already a remote URL.
        val media = coverMedia
        media.frame_url = imageUrl
        media.resource_type = mediaType
        media.url = localPath
        media.changed = true
        saveUserInfo(false, false)
    }

    private fun updateVoicePlayIcon(playing: Boolean) {
        // Shows the stop icon while playing and the play icon otherwise.
        if (playing) {
            mBinding.ivVoicePlay.setImageResource(R.drawable.icon_audio_fate_stop)
        } else {
            mBinding.ivVoicePlay.setImageResource(R.drawable.icon_audio_fate_play)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoRefresh(endRefreshUserInfo: EndRefreshUserInfoEvent) {
        // Also triggered by the event this page posts after its own successful save.
        bindUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released before unregistering, so no playback callback touches the views
        // after teardown.
        voicePlayer.release()
        EventBus.getDefault().unregister(this)
    }
}
