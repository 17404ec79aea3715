/*
 * Lets the user set up and open a voice room. onCreate inflates the binding, wires the views, then
 * loads the room's current detail; on success that bean becomes roomDetail, shared state that the
 * type list, serving switch and cover picker write into. The open button checks name, cover, type
 * and an optional password (MD5-hashed before sending), then calls openRoom; on success it opens
 * the room and finishes. onResume re-runs the encryption binding so an unclickable switch is
 * rebound once AppConfig reports encryption enabled. If the detail load failed, the open button
 * shows the stored error message instead.
 */
package cn.lannenia.maybe.message.voiceroom

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo
import cn.lannenia.maybe.bean.VoiceRoomOpenDetailBean
import cn.lannenia.maybe.dialog.BaseDialog
import cn.lannenia.maybe.message.voiceroom.adapter.VoiceRoomTypeAdapter
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.AppConfig
import core.base.app.databinding.ActivityVoiceRoomOpenBinding
import app.chat.dialog.ConfirmCallback
import app.chat.dialog.ConfirmDialog
import app.chat.dialog.DialogErrorInfo
import lib.core.feature.picker.ImagePicker
import app.deeplink.Navigator
import cn.lannenia.maybe.util.ToastUtils
import app.core.main.message.voiceroom.VoiceRoomInfoRequest
import cn.lannenia.tools.Md5Utils as MD5Util
import app.core.common.NetworkUtils
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import app.core.common.stat.EventReporter
import app.core.common.stat.StatisticsUtils
import org.json.JSONObject
import ui.recycler.decoration.SpaceDecoration

@Route(path = "/chat/voice_room_open")
class VoiceRoomOpenActivity : BaseActivity(), View.OnClickListener {
    /**
     * Inflated on first access in onCreate's setContentView, so every later view lookup uses that
     * same tree.
     */
    private val binding by lazy {
        ActivityVoiceRoomOpenBinding.inflate(layoutInflater)
    }

    /**
     * A single-button dialog that cannot be dismissed, built on first use and reused for the
     * group-view tip; its message is set again on each tap.
     */
    private val vipDialog by lazy {
        ConfirmDialog(mContext).apply {
            setTextSize(16)
            setDismissible(false)
            setTextColor(R.color.color_333333)
            setCancelVisible(false)
            setSingleButton(true)
            setConfirmText(getString(R.string.know))
        }
    }
    /**
     * Carries both network calls, loadRoomDetail and openRoom, each reporting through a
     * ResponseCallback.
     */
    private val presenter by lazy { VoiceRoomInfoRequest(this) }
    private val roomTypeAdapter by lazy { VoiceRoomTypeAdapter(arrayListOf()) }

    /**
     * Null until loadRoomDetail succeeds; handlers write through ?. so edits made before then
     * change nothing, and errorTip keeps the load failure message for the open button.
     */
    var roomDetail: VoiceRoomOpenDetailBean? = null
    var errorTip: String? = null

    /**
     * Created on the first cover tap; onActivityResult forwards results to it so the chosen image
     * reaches its listener.
     */
    private var imagePicker: ImagePicker? = null

    /**
     * Rebinds only when the switch is still unclickable and encryption is now enabled; a switch
     * that is already clickable is left alone, so the checked listener is not set twice.
     */
    fun refreshEncryptionState() {
        if (binding.encryptionSwitcher.isClickable || !AppConfig.isEncryptionEnabled()) {
            return
        }
        bindEncryptionSwitch()
    }

    private fun initViews() {
        // The placeholder view takes the status bar's height so the custom title bar sits below
        // it.
        val statusBarHeight = NetworkUtils.getStatusBarHeight(this)
        binding.includeTitleBar.viewStatusBar.layoutParams?.height = statusBarHeight
        binding.includeTitleBar.btnBack.setButtonType(3)
        binding.includeTitleBar.tvTitle.setText(R.string.open_room)
        binding.includeTitleBar.tvTitle.setTextColor(ToastUtils.getColor(R.color.white))

        binding.includeTitleBar.btnBack.setOnClickListener(this)
        binding.ivRoomPic.setOnClickListener(this)
        binding.tvRoomOpen.setOnClickListener(this)

        binding.rvRoomType.addItemDecoration(SpaceDecoration.Companion.builder(this).apply {
            defaultStyle()
            space(ToastUtils.dp2px(10))
        }.build())
        binding.rvRoomType.adapter = roomTypeAdapter

        // Example: item 0 selected, user taps 2; preSelectedPos is 0, the loop flags only index 2
        // and copies its value into room_type, then rows 0 and 2 are refreshed. Tapping the
        // selected row refreshes that row twice.
        roomTypeAdapter.setOnItemClickListener { _, _, selectPos ->
            val preSelectedPos = roomTypeAdapter.data.indexOfLast { it.selected }
            var selectedPos = -1
            roomTypeAdapter.data.forEachIndexed { index, data ->
                data.selected = selectPos == index
                if (selectPos == index) {
                    roomDetail?.room_type = data.value
                    selectedPos = index
                }
            }
            if (preSelectedPos >= 0) {
                roomTypeAdapter.notifyItemChanged(preSelectedPos)
            }
            if (selectedPos >= 0) {
                roomTypeAdapter.notifyItemChanged(selectedPos)
            }
        }

        // Checked maps to "FREEDOM", unchecked to "CONSENT_REQUIRED"; onCreate reads the same
        // string back to set the switch.
        binding.switcher.setOnCheckedChangeListener { _, isChecked ->
            roomDetail?.serving_type = if (isChecked) {
                "FREEDOM"
            } else {
                "CONSENT_REQUIRED"
            }
        }

        bindEncryptionSwitch()

        EventReporter.reportView(this, -301L, 13)
    }

    /**
     * When enabled, checking shows the code view and unchecking clears and hides it, so digits
     * typed earlier are not submitted. When disabled, the switch ignores taps and its row opens
     * the membership prompt instead.
     */
    private fun bindEncryptionSwitch() {
        if (AppConfig.isEncryptionEnabled()) {
            binding.encryptionSwitcher.isClickable = true
            binding.encryptionSwitcher.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    binding.securityCodeView.visibility = View.VISIBLE
                } else {
                    binding.securityCodeView.clear()
                    binding.securityCodeView.visibility = View.GONE
                }
            }
        } else {
            binding.encryptionSwitcher.isClickable = false
            binding.encryptionRl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showVipDialog()
                }
            })
        }
    }

    /**
     * Builds a new dialog on each call; only the confirm button acts, through VipPurchaseCallback.
     */
    private fun showVipDialog() {
        val dialog: BaseDialog = ConfirmDialog(this)
        dialog.setCancelText("再想想")
        dialog.setConfirmText("开通会员")
        dialog.setContentText("此功能仅会员可用，是否开通会员?")
        dialog.setCallback(VipPurchaseCallback())
        dialog.showDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()

            // Only onImageSelected with a non-empty url changes anything: it switches to
            // center-crop, shows the image and stores the url as cover_img. Errors and
            // multi-select are ignored.
            R.id.iv_room_pic -> {
                if (imagePicker == null) {
                    imagePicker = ImagePicker(this)
                    imagePicker?.setListener(object : ImagePicker.ImagePickerListener {
                        override fun onUploadStart(path: String) {
                            ToastUtils.show("照片上传中...")
                        }

                        override fun onImageError(path: String) {
                            // Do nothing
                        }

                        override fun onImageSelected(url: String) {
                            if (!TextUtils.isEmpty(url)) {
                                binding.ivRoomPic.scaleType = ImageView.ScaleType.CENTER_CROP
                                binding.ivRoomPic.loadImage(url, R.drawable.img_loading_placeholder)
                                roomDetail?.cover_img = url
                            }
                        }

                        override fun onImagesSelected(paths: MutableList<String>) {
                            // Do nothing
                        }

                    })
                }
                imagePicker?.pick()
            }

            // Checks run in order: detail loaded, name, cover, type, password. The first failure
            // shows a toast and returns before any request.
            R.id.tv_room_open -> {
                EventReporter.reportClick(this, -301L, 13)

                val detail = roomDetail
                if (detail == null) {
                    // If loading has not finished or failed without a message, errorTip is null
                    // and an empty text is shown.
                    ToastUtils.show(errorTip ?: "")
                    return
                }
                var roomName = binding.etRoomName.text.toString().trim()
                if (roomName.isBlank()) {
                    ToastUtils.show("请输入房间名称")
                    return
                }
                detail.let {
                    if (it.cover_img.isNullOrBlank()) {
                        ToastUtils.show("请设置房间封面")
                        return
                    }
                    if (it.room_type.isNullOrBlank()) {
                        ToastUtils.show("请选择房间类型")
                        return
                    }
                    // Stays empty when encryption is off. When on, the entered code is required
                    // and only its MD5 digest is sent.
                    var newRoomPass: String = ""
                    if (binding.encryptionSwitcher.isChecked) {
                        newRoomPass = binding.securityCodeView.editContent ?: ""
                        if (newRoomPass.isBlank()) {
                            ToastUtils.show("请将房间密码填写完整")
                            return
                        }
                        newRoomPass = MD5Util.getMD5(newRoomPass.toByteArray())
                    }
                    // The group-chat switch can be forced off by groupChatListener, so this value
                    // reflects that guard.
                    val openToFriend = binding.showInGroupChatSwitcher.isChecked
                    presenter.openRoom(it.voice_room_id, roomName, it.room_type, it.cover_img, it.serving_type, openToFriend, newRoomPass, object: ResponseCallback<VoiceRoomCombineInfo>() {
                        override fun onSuccess(data: VoiceRoomCombineInfo?) {
                            // A null response or a missing room id throws here, so the screen
                            // stays open.
                            val roomId = data?.voice_room?.voice_room_id ?: throw NullPointerException()
                            Navigator.openVoiceRoom(data, roomId, null)
                            finish()
                        }

                        override fun onError(error: ApiError?) {
                            // Uses the generic server-error string when the error has no message.
                            ToastUtils.show(error?.message ?: getString(R.string.server_error))
                        }
                    })
                }
            }
        }
    }

    /**
     * When the detail carries a non-blank cannot_open_group_view_tip, any toggle shows that tip
     * and forces the switch off. The listener is detached during the reset so setting isChecked
     * does not re-enter it, then attached again.
     */
    private val groupChatListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            roomDetail?.let {
                if (!it.cannot_open_group_view_tip.isNullOrBlank()) {
                    val tip = roomDetail?.cannot_open_group_view_tip ?: ""
                    ToastUtils.show(tip)
                    binding.showInGroupChatSwitcher.setOnCheckedChangeListener(null)
                    binding.showInGroupChatSwitcher.isChecked = false
                    binding.showInGroupChatSwitcher.setOnCheckedChangeListener(groupChatListener)
                }
            }
        }
    }

    /**
     * The content view is set before initViews so the listeners exist before the detail arrives
     * and fills the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()

        presenter.loadRoomDetail(object : ResponseCallback<VoiceRoomOpenDetailBean>() {
            override fun onSuccess(data: VoiceRoomOpenDetailBean?) {
                if (data != null) {
                    roomDetail = data
                    binding.ivRoomPic.loadImage(roomDetail?.cover_img, R.drawable.img_loading_placeholder)
                    // Example: room_type null, types [A, B]; index 0 assigns A's value, A then
                    // matches and is flagged, B is not. If room_type was already B, only B is
                    // flagged. The list is made visible only when types are present.
                    data.room_types?.let {
                        it.forEachIndexed { index, voiceRoomType ->
                            if (data.room_type.isNullOrEmpty() && index == 0) {
                                data.room_type = voiceRoomType.value
                            }
                            if (data.room_type != null && data.room_type == voiceRoomType.value) {
                                voiceRoomType.selected = true
                            }
                        }

                        roomTypeAdapter.setNewData(it)
                        binding.rvRoomType.visibility = View.VISIBLE
                    }
                    binding.etRoomName.setText(roomDetail?.room_name)
                    binding.switcher.isChecked = (roomDetail?.serving_type == "FREEDOM")
                    // With no allow tip the group row is hidden; otherwise its icon shows the tip
                    // in vipDialog and the switch gets the guard listener.
                    if (roomDetail?.allow_group_view_tip.isNullOrEmpty()) {
                        binding.showInGroupChatRl.visibility = View.GONE
                    } else {
                        binding.showInGroupChatTipIv.setOnClickListener {
                            vipDialog.setMessage(roomDetail?.allow_group_view_tip)
                            vipDialog.showDialog()
                        }
                        binding.showInGroupChatRl.visibility = View.VISIBLE
                        binding.showInGroupChatSwitcher.setOnCheckedChangeListener(groupChatListener)
                    }
                }
            }

            override fun onError(error: ApiError?) {
                // Kept for the open button, which shows it while roomDetail is still null.
                errorTip = error?.message
            }
        })
    }

    /**
     * Rechecks encryption each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshEncryptionState()
    }

    /**
     * Fixed values passed to BaseActivity for statistics and status bar mode.
     */
    override fun getStatisticsArgs(): JSONObject {
        return StatisticsUtils.buildArgs(-30, 13)
    }

    override fun getStatusBarMode(): Int {
        return 19
    }


    /**
     * Returns false; the screen uses the included title bar configured in initViews.
     */
    override fun showDefaultTitleBar(): Boolean {
        return false
    }

    /**
     * Only confirm acts, navigating to the "/me/vip/buy" route; result and error callbacks do
     * nothing.
     */
    class VipPurchaseCallback : ConfirmCallback {
        override fun onResult(result: Boolean) {
        }

        override fun onConfirm(`object`: Any) {
            Navigator.navigate("/me/vip/buy", null)
        }

        override fun onError(info: DialogErrorInfo?) {
        }
    }
}
