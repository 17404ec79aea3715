package lib.core.app.fate

import android.app.Activity
import cn.lannenia.maybe.bean.AudioSceneDetails
import cn.lannenia.maybe.record.VoiceRecorder
import lib.core.app.databinding.LayoutAudioFateRecordBinding

/**
 * Records the audio-fate clip of a scene with the microphone (tap the record view to start and to
 * stop; the scene's max_duration ends it) and hands the file and its length to the listener.
 */
class AudioFatePresenter(
    activity: Activity,
    binding: LayoutAudioFateRecordBinding,
    private val listener: SaveListener
) {
    interface SaveListener {
        fun onStart()
        fun onCancel()
        fun onRecordFinished(fileName: String?, audioLen: Long)
    }

    private val recorder = VoiceRecorder(activity, binding.recordView, object : VoiceRecorder.RecordCallback {
        override fun onStart() = listener.onStart()
        override fun onCancel() = listener.onCancel()
        override fun onFinished(audioPath: String?, duration: Long) = listener.onRecordFinished(audioPath, duration)
    })

    /** Takes the scene's longest clip (60 s when it names none). */
    fun bindScene(details: AudioSceneDetails) {
        recorder.setMaxDuration(if (details.max_duration > 0) details.max_duration else 60000L)
    }

    fun release() = recorder.release()
}
