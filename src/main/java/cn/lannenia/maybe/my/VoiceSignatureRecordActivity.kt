/*
 * Records a voice signature, uploads the resulting file and returns it as a VoiceSignatureEvent
 * before closing. The VoiceSignature passed in the intent supplies the scene tips and the maximum
 * recording length. When a recording finishes, the callback checks the path and the file. It then
 * starts recordView, uploads the file and stops recordView on every failure path. Only a
 * successful upload with a non-blank URL posts the event and finishes.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.core.common.DensityUtil as DeviceUtils
import cn.lannenia.maybe.upload.UploadCallback
import cn.lannenia.rose.bean.UploadResult
import cn.lannenia.maybe.upload.UploadHelper as VoiceUploader
import cn.lannenia.maybe.util.ToastUtils
import cn.lannenia.maybe.event.VoiceSignatureEvent
import cn.lannenia.maybe.record.VoiceRecorder
import cn.lannenia.tools.Md5Utils
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.databinding.LayoutVoiceSignatureRecordBinding
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.EventBus
import java.io.File

@Route(path = "/me/voice_signature_record")
class VoiceSignatureRecordActivity : BaseActivity() {

    private lateinit var mBinding: LayoutVoiceSignatureRecordBinding

    /**
     * Lazy because it needs mBinding, which exists only after onCreate inflates it. initViews is
     * the first place that touches it, and that runs after the binding is set.
     */
    private val recorder: VoiceRecorder by lazy {
        VoiceRecorder(mActivity, mBinding, object : VoiceRecorder.RecordCallback {
            override fun onStart() {

            }

            override fun onCancel() {

            }

            // Checked in order: null path, blank path, missing file. The first two show a toast; a
            // missing file only stops recordView.
            override fun onFinished(audioPath: String?, duration: Long) {
                audioPath ?: kotlin.run {
                    mBinding.recordView.stop()
                    ToastUtils.showToast("保存异常，请重试")
                    return
                }

                if (audioPath.isBlank()) {
                    mBinding.recordView.stop()
                    ToastUtils.showToast("保存异常，请重试")
                    return
                }

                val audioFile = File(audioPath)
                if (!audioFile.exists()) {
                    mBinding.recordView.stop()
                    return
                }

                mBinding.recordView.start()

                // On failure the activity stays open, so the user can record again.
                VoiceUploader.upload(mActivity, audioPath, object : UploadCallback {
                    override fun onFailure(ex: Exception?) {
                        mBinding.recordView.stop()
                        ToastUtils.showToast("保存失败")
                    }

                    override fun onSuccess(result: UploadResult?) {
                        result ?: kotlin.run {
                            mBinding.recordView.stop()
                            ToastUtils.showToast("保存失败")
                            return
                        }

                        val uploadedResultUrl = result.url
                        // A missing or blank URL is treated the same as a failed upload.
                        if (uploadedResultUrl.isNullOrBlank()) {
                            mBinding.recordView.stop()
                            ToastUtils.showToast("保存失败")
                            return
                        }

                        val voiceSignature = UserInfo.VoiceSignature()
                        voiceSignature.duration = duration
                        voiceSignature.url = result.url
                        // File length in bytes, read after the upload from the same local file.
                        voiceSignature.size = audioFile.length()
                        voiceSignature.md5 = Md5Utils.md5(audioPath)
                        voiceSignature.filePath = audioPath

                        // Carries the remote URL and the local path, so receivers can use either.
                        EventBus.getDefault().post(VoiceSignatureEvent(voiceSignature))

                        finish()
                    }
                })
            }
        })
    }

    /**
     * Null when the extra is absent or is not a VoiceSignature, because of the `as?` cast.
     */
    private var voiceSignature: UserInfo.VoiceSignature? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        voiceSignature = intent.getParcelableExtra<Parcelable>("user_voice_signature_bean") as? UserInfo.VoiceSignature

        mBinding = LayoutVoiceSignatureRecordBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        initViews()
    }

    private fun initViews() {
        // This activity has no base title bar, so its own spacer is sized to the status bar
        // height.
        mBinding.includeTitleBar.viewStatusBar.layoutParams?.height = DeviceUtils.getStatusBarHeight(this)
        mBinding.includeTitleBar.tvTitle.text = "录制语音"

        mBinding.includeTitleBar.ivBack.setOnClickListener {
            clickBack()
        }

        val tips = voiceSignature?.tips
        if (!tips.isNullOrEmpty()) {
            showSceneTips(tips)

            val tipsSize = voiceSignature?.tips?.size ?: 1
            // The switch button shows only when there is more than one tip. Each tap picks a
            // random tip again, which may repeat the current one.
            if (tipsSize > 1) {
                mBinding.tvSceneChange.visibility = View.VISIBLE
                mBinding.tvSceneChange.setOnClickListener {
                    showSceneTips(voiceSignature?.tips as List<String>)
                }
            } else {
                mBinding.tvSceneChange.visibility = View.GONE
            }
        }

        // Uses 10000L when no VoiceSignature or max_duration was passed.
        recorder.setMaxDuration(voiceSignature?.max_duration ?: 10000L)
    }

    // Shows one tip picked at random
    private fun showSceneTips(tips: List<String>) {
        // random() throws on an empty list; both callers pass it only after checking that tips is
        // not empty.
        mBinding.tvSceneDesc.text = tips.random()
    }

    override fun hasTitleBar(): Boolean = false

    /**
     * The recorder is released after super.onDestroy, and only here.
     */
    override fun onDestroy() {
        super.onDestroy()
        recorder.release()
    }
}
