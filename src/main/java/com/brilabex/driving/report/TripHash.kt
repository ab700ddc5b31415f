package com.brilabex.driving.report

import android.util.Base64
import com.brilabex.driving.utils.Utils
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal object TripHash {

    init {
        // Runs on first use of TripHash, so the native library is loaded before nativeGetSalt is
        // called.
        System.loadLibrary(Utils.nativeLibraryName)
    }

    // HMAC-SHA256 of the text keyed with the native salt, Base64 encoded without line wraps
    fun get(text: String): String =
        Mac.getInstance("HmacSHA256").run {
            // Key and message bytes are UTF-8.
            init(SecretKeySpec(nativeGetSalt().toByteArray(), "HmacSHA256"))
            String(Base64.encode(doFinal(text.toByteArray()), Base64.NO_WRAP))
        }

    private external fun nativeGetSalt(): String
}
