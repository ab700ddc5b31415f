/*
 * Forwards sound calls to a single Sound instance, which init creates and deinit discards. Every
 * other call is a no-op while no instance exists.
 */
package com.brilabex.sdk.low

import androidx.annotation.Keep
import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.low.sound.Sound

object LowSound {
    private var sound: Sound? = null

    @Keep
    @JvmStatic
    private fun init() {
        if (sound == null) {
            // Created only when absent, so repeated init calls reuse the same Sound and just call
            // its init again.
            sound = Sound(BrilabexContext.getInstance().context)
        }
        sound?.init()
    }

    @Keep
    @JvmStatic
    private fun deinit() {
        sound?.deinit()
        // Dropped so the next init builds a new Sound.
        sound = null
    }

    @Keep
    @JvmStatic
    private fun setParams(buffers: Int, bufferSize: Int): Boolean {
        // Reports false when init has not run or deinit has cleared the instance.
        return sound?.setParams(buffers, bufferSize) ?: false
    }

    @Keep
    @JvmStatic
    private fun play(fadeIn: Int) {
        sound?.play(fadeIn)
    }

    @Keep
    @JvmStatic
    private fun write(buffer: ByteArray, size: Int) {
        sound?.write(buffer, size)
    }

    @Keep
    @JvmStatic
    private fun stop() {
        sound?.stop()
    }

    @Keep
    @JvmStatic
    private fun stopImmediately() {
        sound?.stopImmediately()
    }
}
