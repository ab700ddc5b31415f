/*
 * Plays 16-bit PCM through one AudioTrack per instance. setParams builds a new track when the
 * stream type, sample rate or channel mask changes, write pushes bytes in a blocking loop, play
 * starts playback and arms an end-of-data marker plus an expected end time, and stop waits on lock
 * for the marker callback or a timeout before stopping the track. init must be called first to
 * register a phone-state receiver; while a call is not idle, writes are dropped and the track is
 * stopped and flushed. deinit unregisters that receiver and releases the track.
 */
package com.brilabex.sdk.low.sound

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.TelephonyManager

class Sound(private val context: Context) {
    private val lock = Object()
    private var audioTrack: AudioTrack? = null
    /**
     * Elapsed-realtime milliseconds by which playback should finish; 0 means nothing pending, and
     * every waker sets it to 0 before notify.
     */
    private var expectedEndTime = 0L
    /**
     * Set by callStateReceiver; while true, write discards its data.
     */
    private var isInCall = false

    private val positionUpdateListener = object : AudioTrack.OnPlaybackPositionUpdateListener {
        override fun onPeriodicNotification(track: AudioTrack) {}
        override fun onMarkerReached(track: AudioTrack) {
            synchronized(lock) {
                // Clearing before notify lets stop's loop exit at once instead of waiting out its
                // timeout.
                expectedEndTime = 0L
                lock.notify()
            }
        }
    }

    private val callStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val state = intent?.getStringExtra(TelephonyManager.EXTRA_STATE)
            // Any state other than idle counts as a call, including a missing extra, since null
            // never equals EXTRA_STATE_IDLE.
            if (TelephonyManager.EXTRA_STATE_IDLE == state) {
                isInCall = false
            } else {
                isInCall = true
                stopImmediately()
            }
        }
    }

    fun init() {
        context.registerReceiver(callStateReceiver, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
    }

    fun deinit() {
        context.unregisterReceiver(callStateReceiver)
        audioTrack?.release()
        audioTrack = null
    }

    fun setParams(sampleRate: Int, channels: Int): Boolean {
        val channelConfig = when (channels) {
            1 -> AudioFormat.CHANNEL_OUT_MONO
            2 -> AudioFormat.CHANNEL_OUT_STEREO
            else -> AudioFormat.CHANNEL_OUT_DEFAULT
        }
        val streamType = AudioOutputManager.getAudioStreamType()
        audioTrack?.apply {
            // An unchanged configuration keeps the existing track and its queued data.
            if (this.streamType == streamType && this.sampleRate == sampleRate && this.channelConfiguration == channelConfig) {
                return true
            } else if (state != 3) {
                release()
            }
        }
        // Builder errors, e.g. for an unsupported sample rate, are caught and reported as false.
        return try {
            audioTrack = AudioTrack.Builder()
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .build()
                )
                .setAudioFormat(
                    AudioFormat.Builder()
                        .setSampleRate(sampleRate)
                        .setChannelMask(channelConfig)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .build()
                )
                .setBufferSizeInBytes(16 * 1024)
                .build()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun write(buffer: ByteArray, length: Int) {
        if (isInCall) {
            return
        }

        audioTrack?.let {
            var written = 0
            while (written < length) {
                // A write may accept fewer bytes than asked, hence the loop over the remainder.
                val ret = it.write(buffer, written, length - written)
                // Zero or an error code ends the write and also wakes any stop() waiter, so it
                // doesn't wait for data that was never queued.
                if (ret <= 0) {
                    synchronized(lock) {
                        expectedEndTime = 0L
                        lock.notify()
                    }
                    return
                }
                written += ret
            }
        }
    }

    fun play(length: Int) {
        audioTrack?.apply {
            if (state != AudioTrack.STATE_INITIALIZED) {
                return@apply
            }
            play()
            // Frames are bytes over channels times 2 bytes; e.g. 88200 bytes stereo at 22050 Hz
            // gives 22050 frames, 1 s, 1000 ms.
            val durationMs = (length / (channelCount * 2) / sampleRate) * 1000
            synchronized(lock) {
                expectedEndTime = SystemClock.elapsedRealtime() + durationMs
            }
            setPlaybackPositionUpdateListener(positionUpdateListener)
            // The marker is in frames, so the same conversion is used; reaching it runs
            // onMarkerReached, which clears expectedEndTime.
            setNotificationMarkerPosition(length / (channelCount * 2))
        }
    }

    fun stop() {
        audioTrack?.apply {
            if (state != AudioTrack.STATE_INITIALIZED) {
                return@apply
            }
            // Wait for the end marker, at most one second past the expected end.
            synchronized(lock) {
                while (expectedEndTime != 0L) {
                    // Example: expected end 5000 ms and now 4200 ms gives a wait of up to 1800 ms.
                    val timeout = expectedEndTime + 1000
                    try {
                        val timeToWait = timeout - SystemClock.elapsedRealtime()
                        if (0L < timeToWait) {
                            lock.wait(timeToWait)
                        }
                        // Cleared after a wake or a timeout, so the loop ends after one pass
                        // unless the wait is interrupted.
                        expectedEndTime = 0L
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
            // Inside apply this is AudioTrack.stop, not Sound.stop, and it lets already-written
            // data finish playing.
            stop()
        }
    }

    /**
     * Called from callStateReceiver; it leaves expectedEndTime as it is.
     */
    fun stopImmediately() {
        audioTrack?.apply {
            if (state != AudioTrack.STATE_INITIALIZED) {
                return@apply
            }
            stop()
            // Discards written data that has not yet been played.
            flush()
        }
    }
}
