/*
 * Singleton that brackets speech playback. beginAudioOutput requests transient, duck-allowing
 * audio focus and, when HFP use is enabled, a headset is connected and off-call SCO is available,
 * starts a Bluetooth SCO link and blocks the caller until it connects, fails or times out;
 * endAudioOutput abandons focus and stops SCO. The object is its own BroadcastReceiver: it
 * registers itself for SCO state updates just before starting SCO, and the receiver callbacks and
 * the waiting thread meet on hfpLock, with hfpNotified making unregistering and waking happen once
 * per attempt. getAudioStreamType reports the stream matching that routing decision, which Sound
 * compares against its track.
 */
package com.brilabex.sdk.low.sound

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.brilabex.sdk.context.BrilabexContext

object AudioOutputManager : BroadcastReceiver() {
    private val audioManager: AudioManager
    /**
     * Null below API 26, where the deprecated focus calls are used instead; begin/endAudioOutput
     * dereference it only on API 26 and above.
     */
    private val audioFocusRequest: AudioFocusRequest?
    private var hfpDelay = 0L
    private var forceSpeaker = false
    private var useHfpBluetooth = false
    private val hfpLock = Object()
    /**
     * The first DISCONNECTED update after startBluetoothSco is ignored; any later one in the same
     * attempt is handled as an error.
     */
    private var firstHfpDisconnection = true
    /**
     * Lets waitForHfpConnection skip waiting when the state update arrived before it took the
     * lock.
     */
    private var hfpNotified = false

    init {
        audioManager = BrilabexContext.getInstance()
            .context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioFocusRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .build()
                ).build()
        } else {
            null
        }
    }

    @JvmStatic
    fun beginAudioOutput() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                null,
                getAudioStreamType(),
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            )
        }
        // Receivers registered without a handler get onReceive on the main thread, so calling this
        // from the main thread leaves the wait to run to its 10 s timeout.
        if (shouldStartBluetoothSco) {
            startBluetoothSco()
        }
    }

    @JvmStatic
    fun endAudioOutput() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(null)
        }
        // Only the current SCO state is checked, so SCO is stopped whether or not beginAudioOutput
        // started it.
        if (audioManager.isBluetoothScoOn) {
            audioManager.stopBluetoothSco()
        }
    }

    /**
     * Evaluated afresh on each call, so it follows headset changes; e.g. HFP enabled with a
     * connected headset gives STREAM_VOICE_CALL, otherwise STREAM_MUSIC.
     */
    fun getAudioStreamType(): Int {
        return if (shouldStartBluetoothSco) {
            AudioManager.STREAM_VOICE_CALL
        } else {
            AudioManager.STREAM_MUSIC
        }
    }

    @JvmStatic
    private fun forceSpeaker(forceSpeaker: Boolean) {
        this.forceSpeaker = forceSpeaker
        // Communication mode together with the speakerphone flag routes output to the built-in
        // speaker; false restores normal mode and turns the flag off.
        audioManager.mode = if (forceSpeaker) {
            AudioManager.MODE_IN_COMMUNICATION
        } else {
            AudioManager.MODE_NORMAL
        }
        @Suppress("DEPRECATION")
        audioManager.isSpeakerphoneOn = forceSpeaker
    }

    @JvmStatic
    private fun useHfpBluetooth(useHfpBluetooth: Boolean) {
        this.useHfpBluetooth = useHfpBluetooth
    }

    @JvmStatic
    private fun setHfpDelay(hfpDelay: Long) {
        this.hfpDelay = hfpDelay
    }

    @JvmStatic
    private fun getBufferingTime(): Long {
        // Example: hfpDelay 500 with all SCO conditions met returns 500; otherwise 0.
        if (shouldStartBluetoothSco) {
            return hfpDelay
        }
        return 0L
    }

    @Suppress("DEPRECATION")
    private fun startBluetoothSco() {
        // Reset per attempt so this attempt's first DISCONNECTED is ignored and its first notify
        // counts.
        firstHfpDisconnection = true
        hfpNotified = false
        // Registered before SCO is started so no state update caused by this start is missed.
        BrilabexContext.getInstance().context.registerReceiver(
            this,
            IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        )
        audioManager.startBluetoothSco()
        waitForHfpConnection()
    }

    // Blocks up to 10 s for an SCO state update, then waits hfpDelay if SCO is on.
    private fun waitForHfpConnection() {
        synchronized(hfpLock) {
            if (!hfpNotified) {
                hfpLock.wait(10000L)
            }
        }
        // A wait that timed out ends the attempt too; after a state update this returns at once.
        notifyHfpLock(BrilabexContext.getInstance().context)
        if (audioManager.isBluetoothScoOn && hfpDelay > 0) {
            Thread.sleep(hfpDelay)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing extra yields -1, which matches no branch; CONNECTING and other states are
        // ignored as well.
        when (intent?.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)) {
            AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                onHfpDisconnected(context)
            }
            AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                onHfpConnected(context)
            }
            AudioManager.SCO_AUDIO_STATE_ERROR -> {
                onHfpError(context)
            }
        }
    }

    private fun onHfpDisconnected(context: Context?) {
        if (firstHfpDisconnection) {
            firstHfpDisconnection = false
        } else {
            onHfpError(context)
        }
    }

    @Suppress("DEPRECATION")
    private fun onHfpError(context: Context?) {
        // With SCO stopped, waitForHfpConnection finds isBluetoothScoOn false and skips the
        // hfpDelay sleep.
        audioManager.stopBluetoothSco()
        notifyHfpLock(context)
    }

    private fun onHfpConnected(context: Context?) {
        notifyHfpLock(context)
    }

    private fun notifyHfpLock(context: Context?) {
        synchronized(hfpLock) {
            // Both the receiver and waitForHfpConnection call this, and the flag keeps a second
            // call from unregistering again.
            if (hfpNotified) return
            hfpNotified = true
            context?.unregisterReceiver(this)
            hfpLock.notify()
        }
    }

    private val isBluetoothHfpConnected: Boolean
        get() {
            @Suppress("DEPRECATION")
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // True only when an adapter exists and the headset profile reports connected.
            return bluetoothAdapter != null &&
                    BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(
                BluetoothProfile.HEADSET
            )
        }

    private val shouldStartBluetoothSco: Boolean
        get() {
            // Short-circuits, so the Bluetooth adapter is queried only when HFP use is enabled.
            return useHfpBluetooth &&
                    isBluetoothHfpConnected &&
                    audioManager.isBluetoothScoAvailableOffCall
        }
}
