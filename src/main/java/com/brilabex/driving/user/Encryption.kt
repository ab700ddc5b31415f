/*
 * Wraps files in the androidx EncryptedFile format (AES-256 GCM with HKDF, 4 KB segments) and
 * exposes them as UTF-8 character streams. Both methods build the EncryptedFile for the given path
 * with the same fixed key alias and the same scheme, so a file written through writer can be read
 * back through reader.
 */
package com.brilabex.driving.user

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import androidx.security.crypto.EncryptedFile
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Reader
import java.io.Writer
import java.lang.ref.WeakReference
import java.security.GeneralSecurityException

internal class Encryption(context: Context) {

    /**
     * Held weakly, so once the context has been collected both methods return null instead of
     * opening a stream.
     */
    private val wContext = WeakReference(context)
    private val encryptionScheme = EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun reader(file: File) : Reader? {
        val context = wContext.get() ?: return null
        val encryptedFile = EncryptedFile.Builder(file, context, "_androidx_security_master_key_", encryptionScheme).build()
        return InputStreamReader(
            encryptedFile.openFileInput(),
            Charsets.UTF_8
        )
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Throws(IOException::class, GeneralSecurityException::class)
    fun writer(file: File) : Writer? {
        val context = wContext.get() ?: return null
        // EncryptedFile.openFileOutput refuses to open a file that already exists, so any earlier
        // copy is removed first.
        if (file.exists()) {
            file.delete()
        }
        val encryptedFile = EncryptedFile.Builder(file, context, "_androidx_security_master_key_", encryptionScheme).build()
        return OutputStreamWriter(
            encryptedFile.openFileOutput(),
            Charsets.UTF_8
        )
    }
}
