/*
 * Records an audio clip for a chosen scene and saves it in three chained asynchronous steps.
 * onCreate reads the scene extra, and initViews fetches that scene's details. On success it stores
 * them, shows a random topic and binds the presenter to the scene. When the presenter reports a
 * finished recording, the file is uploaded and the returned URL is saved through
 * AudioFateRepository with the topic and scene ids. A successful save posts a RecordSavedEvent and
 * navigates to the user's record list. Every failure path stops the loading indicator and shows a
 * toast.
 */
package cn.lannenia.maybe.fate

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.bean.AudioSceneDetails
import cn.lannenia.maybe.bean.AudioSceneItem
import cn.lannenia.maybe.bean.AudioSceneTopic
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import lib.core.app.databinding.LayoutAudioFateRecordBinding
import lib.core.app.event.RecordSavedEvent
import lib.core.app.fate.AudioFatePresenter
import lib.core.app.fate.AudioFateRepository
import app.deeplink.Navigator
import cn.lannenia.maybe.upload.UploadHelper as AudioUploader
import cn.lannenia.maybe.upload.UploadCallback
import cn.lannenia.rose.bean.UploadResult
import cn.lannenia.maybe.util.ToastUtils
import app.core.common.NetworkUtils
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import org.greenrobot.eventbus.EventBus

@Route(path = "/me/audio_fate_record")
class AudioFateRecordActivity : BaseActivity() {
    private lateinit var mBinding: LayoutAudioFateRecordBinding
    private lateinit var mSceneDetails: AudioSceneDetails
    /**
     * Lazy because it needs mBinding, which exists only after onCreate inflates it; its first use
     * is bindScene in the details callback.
     */
    private val presenter by lazy {
        AudioFatePresenter(mActivity, mBinding, object : AudioFatePresenter.SaveListener {
            override fun onStart() {
            }

            override fun onCancel() {
            }

            // A blank file name means there is no usable recording, so the flow stops before any
            // upload.
            override fun onRecordFinished(fileName: String?, audioLen: Long) {
                if (fileName.isNullOrBlank()) {
                    mBinding.base.stopLoading()
                    ToastUtils.showToast("保存异常，请重试")
                    return
                }
                mBinding.base.startLoading()
                AudioUploader.upload(mActivity,
                    fileName,
                    object : UploadCallback {
                        override fun onError(e: Exception?) {
                            mBinding.base.stopLoading()
                            ToastUtils.showToast("保存失败")
                        }

                        override fun onResult(result: UploadResult?) {
                            // A missing result or a blank URL is treated like an upload error.
                            if (result == null || result.fileUrl.isNullOrBlank()) {
                                mBinding.base.stopLoading()
                                ToastUtils.showToast("保存失败")
                                return
                            }
                            // With no topic chosen, the id sent is 0. mSceneDetails is assigned
                            // before bindScene creates the presenter, so it is initialized by the
                            // time this callback can run.
                            AudioFateRepository.saveAudioFate(mActivity, audioLen, selectedTopic?.id
                                ?: 0, mSceneDetails.id, result.fileUrl, this@AudioFateRecordActivity,
                                object : ResponseCallback<String>() {
                                    override fun onError(error: ApiError?) {
                                        mBinding.base.stopLoading()
                                        ToastUtils.showToast("保存失败")
                                    }

                                    override fun onSuccess(data: String?) {
                                        mBinding.base.stopLoading()
                                        ToastUtils.showToast("保存成功")
                                        // Notifies EventBus subscribers of the new record, then
                                        // opens the record list route.
                                        EventBus.getDefault().post(RecordSavedEvent())
                                        Navigator.navigate("/me/my_audio_fate", null)
                                    }
                                })
                        }
                    })
            }
        })
    }
    /**
     * Set from the "scene" extra; when it is null, initViews requests no details and the presenter
     * is never bound.
     */
    private var selectedScene: AudioSceneItem? = null
    private var selectedTopic: AudioSceneTopic? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast turns a missing extra, or one of another type, into null.
        selectedScene = intent.getParcelableExtra<Parcelable>("scene") as? AudioSceneItem
        mBinding = LayoutAudioFateRecordBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initViews()
    }

    private fun initViews() {
        mBinding.includeTitleBar.viewStatusBar.layoutParams?.height = NetworkUtils.getStatusBarHeight(this)
        mBinding.includeTitleBar.tvTitle.text = "录制声音"
        mBinding.includeTitleBar.tvTitle.setTextColor(ToastUtils.getColor(R.color.white))
        mBinding.includeTitleBar.btnBack.setButtonType(3)
        mBinding.includeTitleBar.btnBack.setOnClickListener {
            onBackClick()
        }
        selectedScene?.apply {
            mBinding.base.startLoading()
            AudioFateRepository.getSceneDetails(this@AudioFateRecordActivity, id, this@AudioFateRecordActivity, object : ResponseCallback<AudioSceneDetails>() {
                override fun onError(error: ApiError?) {
                    super.onError(error)
                    mBinding.base.stopLoading()
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(details: AudioSceneDetails) {
                    super.onSuccess(details)
                    mSceneDetails = details
                    mBinding.tvScene.text = "声音场景：${details.short_name}"
                    // The change button is wired only when examples exist; otherwise selectedTopic
                    // stays null.
                    if (!details.topic_examples.isNullOrEmpty()) {
                        pickRandomTopic(details.topic_examples)
                        mBinding.changeTv.setOnClickListener {
                            pickRandomTopic(details.topic_examples)
                        }
                    }
                    presenter.bindScene(details)
                }

                // onSuccess does not stop the loading indicator; onComplete does it after the
                // details have been applied.
                override fun onComplete() {
                    super.onComplete()
                    mBinding.base.stopLoading()
                }
            })
        }
    }

    override fun needDefaultStatusBar(): Boolean {
        return false
    }

    /**
     * random() throws on an empty list, so callers only pass lists that passed the isNullOrEmpty
     * check.
     */
    private fun pickRandomTopic(data: List<AudioSceneTopic>) {
        selectedTopic = data.random()
        mBinding.tvSceneDesc.text = selectedTopic?.content
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }
}
