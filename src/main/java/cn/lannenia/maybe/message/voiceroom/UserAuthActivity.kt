/*
 * Collects an identity-verification submission of three card photos chosen through one image
 * picker, a real name and an ID number, and posts them as one JSON body. onCreate either shows the
 * panel for auth status 2 or wires up the upload form, and onClick routes every tap. Each photo
 * tap gives the picker its own listener just before open(), and onActivityResult hands results
 * back so that listener can store the URL, show the matching close icon and load the preview. The
 * three nullable URL fields are the state shared by picking, clearing and submitting, and the
 * commit branch checks them in order before building the request.
 */
package cn.lannenia.maybe.message.voiceroom

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.AppConfig
import app.core.main.api.ApiPaths
import app.core.main.api.ApiRequest
import app.binding.ActivityUserAuthBinding
import lib.core.feature.picker.ImagePicker
import cn.lannenia.maybe.util.ToastUtils
import app.core.base.net.lifecycle.LifecycleRequestHelper
import app.core.common.AppVersionHelper
import common.JSONObjectBuilder
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.ResponseType
import app.core.common.net.error.ApiError

@Route(path = "/chat/user_auth")
class UserAuthActivity : BaseActivity(), View.OnClickListener {
    /**
     * Photo URLs start null, are set by picker callbacks and are reset to empty by close taps;
     * commit treats null and empty alike as missing.
     */
    private var backCardUrl: String? = null
    private lateinit var mBinding: ActivityUserAuthBinding
    private var frontCardUrl: String? = null
    private var holdCardUrl: String? = null

    /**
     * One lazily created picker serves all three photo slots, which is why each photo tap sets its
     * own listener before calling open().
     */
    val imagePicker: ImagePicker by lazy { ImagePicker(this, 1, true, 4, 3) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the picker unfiltered, with its request and result codes, so a
        // picker opened from onClick can report back here.
        imagePicker.handleResult(requestCode, resultCode, data)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mBinding = ActivityUserAuthBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.includeTitleBar.tvTitle.text = getString(R.string.real_name_auth)
        // The back button gets its listener in both branches below, so it works whatever the auth
        // status.
        mBinding.includeTitleBar.btnBack.setOnClickListener(this)
        // Status 2: show the user-auth panel instead of the upload form
        if (AppConfig.getAuthStatus() == 2) {
            mBinding.includeUserAuth.root.visibility = View.VISIBLE
            mBinding.includeUserAuth.root.setOnClickListener(this)
        } else {
            // Only this branch attaches the form's click handlers, so under status 2 taps on
            // photos, close icons or commit do nothing.
            mBinding.includeUserAuth.root.visibility = View.GONE
            mBinding.ivFrontCard.setOnClickListener(this)
            mBinding.ivBackCard.setOnClickListener(this)
            mBinding.ivHoldCard.setOnClickListener(this)
            mBinding.ivCloseFront.setOnClickListener(this)
            mBinding.ivCloseBack.setOnClickListener(this)
            mBinding.ivCloseHold.setOnClickListener(this)
            mBinding.tvCommit.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Runs on every tap before dispatch, including back, and always targets the name field.
        AppVersionHelper.hideKeyboard(mBinding.etNickName)
        when (v?.id) {
            R.id.btn_back -> finish()
            R.id.iv_front_card -> {
                imagePicker.setListener(object : ImagePicker.ImagePickerListener {
                    override fun onImageSelected(url: String) {
                        // A blank URL is ignored, so the slot keeps any earlier photo and its
                        // close icon state.
                        if (url.isBlank()) {
                            return
                        }
                        frontCardUrl = url
                        mBinding.ivCloseFront.visibility = View.VISIBLE
                        mBinding.ivFrontCard.loadImage(frontCardUrl, R.drawable.icon_id_card_front)
                    }

                    // Only single-image results are handled; the other callbacks are empty, so
                    // cancelling leaves the slot unchanged.
                    override fun onImagesSelected(list: List<String>?) {
                    }

                    override fun onPathSelected(path: String) {
                    }

                    override fun onCancelled(str: String?) {
                    }
                })
                imagePicker.open()
            }
            R.id.iv_back_card -> {
                imagePicker.setListener(object : ImagePicker.ImagePickerListener {
                    override fun onImageSelected(url: String) {
                        if (url.isBlank()) {
                            return
                        }
                        backCardUrl = url
                        mBinding.ivCloseBack.visibility = View.VISIBLE
                        mBinding.ivBackCard.loadImage(backCardUrl, R.drawable.icon_id_card_back)
                    }

                    override fun onImagesSelected(list: List<String>?) {
                    }

                    override fun onPathSelected(path: String) {
                    }

                    override fun onCancelled(str: String?) {
                    }
                })
                imagePicker.open()
            }
            R.id.iv_hold_card -> {
                imagePicker.setListener(object : ImagePicker.ImagePickerListener {
                    override fun onImageSelected(url: String) {
                        if (url.isBlank()) {
                            return
                        }
                        holdCardUrl = url
                        mBinding.ivCloseHold.visibility = View.VISIBLE
                        mBinding.ivHoldCard.loadImage(holdCardUrl, R.drawable.icon_id_card_hold)
                    }

                    override fun onImagesSelected(list: List<String>?) {
                    }

                    override fun onPathSelected(path: String) {
                    }

                    override fun onCancelled(str: String?) {
                    }
                })
                imagePicker.open()
            }
            R.id.iv_close_front -> {
                // Clearing stores an empty string, not null; loadImage gets that empty URL with
                // the placeholder, and commit still rejects it through isNullOrEmpty.
                frontCardUrl = ""
                mBinding.ivCloseFront.visibility = View.GONE
                mBinding.ivFrontCard.loadImage(frontCardUrl, R.drawable.icon_id_card_front)
            }
            R.id.iv_close_back -> {
                backCardUrl = ""
                mBinding.ivCloseBack.visibility = View.GONE
                mBinding.ivBackCard.loadImage(backCardUrl, R.drawable.icon_id_card_back)
            }
            R.id.iv_close_hold -> {
                holdCardUrl = ""
                mBinding.ivCloseHold.visibility = View.GONE
                mBinding.ivHoldCard.loadImage(holdCardUrl, R.drawable.icon_id_card_hold)
            }
            R.id.tv_commit -> {
                // Checks run front, back, hold, name, then ID, and the first failure shows its
                // toast and returns; for example, all three photos with a blank name stop at the
                // name check and send nothing.
                if (frontCardUrl.isNullOrEmpty()) {
                    ToastUtils.show("请上传身份证正面照片")
                    return
                }
                if (backCardUrl.isNullOrEmpty()) {
                    ToastUtils.show("请上传身份证背面照片")
                    return
                }
                if (holdCardUrl.isNullOrEmpty()) {
                    ToastUtils.show("请上传手持身份证正面照片")
                    return
                }
                val realName = mBinding.etNickName.text.toString()
                // isBlank rejects whitespace-only input, but the accepted text is sent as typed,
                // untrimmed.
                if (realName.isBlank()) {
                    ToastUtils.show("请输入真实姓名")
                    return
                }
                val idCard = mBinding.etCardId.text.toString()
                if (idCard.isBlank()) {
                    ToastUtils.show("请输入真实身份证号")
                    return
                }
                // Query parameters come from the builder given this activity; the body is a JSON
                // string with five keys, the back photo sent under backend_id_card.
                val params = ApiRequest.RequestParamsBuilder().build(this)
                val body = JSONObjectBuilder.build()
                    .put("front_id_card", frontCardUrl)
                    .put("backend_id_card", backCardUrl)
                    .put("hold_front_id_card", holdCardUrl)
                    .put("real_name", realName)
                    .put("id_card", idCard)
                    .create().toString()
                // The loading view is shown before the request and hidden in both callbacks, so it
                // clears on success and on error.
                mBinding.loadingView.show()
                // The request is passed this activity through LifecycleRequestHelper, and the
                // response is read as a plain String that onSuccess never inspects.
                LifecycleRequestHelper.request(
                    this,
                    ApiClient.instance().post(ApiPaths.USER_AUTH, body, params, ResponseType(String::class.java)),
                    object : ResponseCallback<String>() {
                        override fun onError(error: ApiError?) {
                            mBinding.loadingView.hide()
                            // Falls back to the generic network-error string when the error or its
                            // message is null.
                            ToastUtils.show(error?.message ?: getString(R.string.net_error))
                        }

                        override fun onSuccess(result: String?) {
                            mBinding.loadingView.hide()
                            ToastUtils.show("认证已提交，审核中")
                            // The ?. skips this assignment when no user info is cached; otherwise
                            // create_live_entrance becomes 2 before the screen closes.
                            AppConfig.getUserInfo()?.create_live_entrance = 2
                            finish()
                        }
                    })
            }
        }
    }

    /**
     * Overrides the base activity's status bar mode with a fixed value.
     */
    override fun getStatusBarMode(): Int {
        return 18
    }
}
