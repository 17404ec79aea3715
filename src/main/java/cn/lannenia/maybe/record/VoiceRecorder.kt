/*
 * Drives a MediaRecorder from taps on a Chronometer. The click listener toggles between start()
 * and stop() depending on whether recorder is null, so that field doubles as the recording flag.
 * start() also posts stopAtMax, so stop() runs by itself after maxDuration. Each attempt that gets
 * past the permission check ends in onFinished, with the file path and the measured length, or in
 * onCancel. onCancel comes when setup or stopping fails, or when release() drops the recording,
 * and in those cases the file is deleted.
 */
package cn.lannenia.maybe.record

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Chronometer
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.lannenia.maybe.databinding.LayoutVoiceSignatureRecordBinding
import java.io.File

/**
 * Records a voice signature with the microphone: a tap on the record view starts, the next tap
 * (or the maximum duration) stops and hands the file and its length to the callback. Without the
 * microphone permission a tap asks for it first.
 */
class VoiceRecorder(
    private val activity: Activity,
    private val recordView: Chronometer,
    private val callback: RecordCallback
) {
    /**
     * Convenience constructor for layouts that hold the Chronometer as recordView.
     */
    constructor(activity: Activity, binding: LayoutVoiceSignatureRecordBinding, callback: RecordCallback) :
        this(activity, binding.recordView, callback)

    interface RecordCallback {
        fun onStart()
        fun onCancel()
        fun onFinished(audioPath: String?, duration: Long)
    }

    /**
     * Uses the main looper so that the timed stop runs on the same thread as the taps.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept in a field so the same Runnable can be removed in stop() and in release().
     */
    private val stopAtMax = Runnable { stop() }
    /**
     * In milliseconds. setMaxDuration affects only recordings started afterwards, because the
     * delay is posted in start().
     */
    private var maxDuration = 10000L
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    /**
     * The start time feeds both the Chronometer base and the reported duration, so the two agree.
     */
    private var startedAt = 0L

    init {
        recordView.setOnClickListener { if (recorder == null) start() else stop() }
    }

    fun setMaxDuration(duration: Long) {
        maxDuration = duration
    }

    private fun start() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }
        // A timestamped name in the cache gives each recording its own file.
        val out = File(activity.cacheDir, "voice_signature/${System.currentTimeMillis()}.aac")
        out.parentFile?.mkdirs()
        out.createNewFile()
        val r = MediaRecorder()
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(out.absolutePath)
            r.prepare()
            r.start()
        } catch (e: Exception) {
            // A recorder that failed to prepare or start is released and its empty file removed.
            // recorder stays null, so the next tap tries start() again.
            r.release()
            out.delete()
            callback.onCancel()
            return
        }
        // These fields are set only after start() succeeded, so a failed setup never reaches
        // stop().
        recorder = r
        file = out
        startedAt = SystemClock.elapsedRealtime()
        recordView.base = startedAt
        recordView.start()
        // With maxDuration 10000, the recording stops 10 s later unless a tap stops it first.
        handler.postDelayed(stopAtMax, maxDuration)
        callback.onStart()
    }

    private fun stop() {
        val r = recorder ?: return
        // The pending timer is cancelled and recorder cleared first, so the timer and a tap cannot
        // both run the rest of stop().
        handler.removeCallbacks(stopAtMax)
        recorder = null
        recordView.stop()
        // Measured before stopping the recorder; a start at 5000 ms and a tap at 8200 ms give
        // 3200.
        val duration = SystemClock.elapsedRealtime() - startedAt
        try {
            r.stop()
        } catch (e: RuntimeException) {
            // stopped before any audio came in: the file holds nothing playable
            r.release()
            file?.delete()
            callback.onCancel()
            return
        }
        r.release()
        callback.onFinished(file?.absolutePath, duration)
    }

    /** Drops a recording still running (the screen is closing). */
    fun release() {
        handler.removeCallbacks(stopAtMax)
        // The timer is removed in every case; when no recording is running, nothing else happens.
        val r = recorder ?: return
        recorder = null
        r.release()
        file?.delete()
        callback.onCancel()
    }
}
