/*
 * Java side of a native voice-package downloader. Constructing it creates a native object whose
 * handle is kept in mNativeRef and passed to each native call. Listing available voices waits for
 * LowTTS initialization, and the native result is renamed by VoiceEntry.enhanceTtsNames before it
 * reaches the caller. Install, uninstall and cancel are keyed by the entry's id. Progress and
 * completion come back through the private on... methods and fan out to listeners registered with
 * addVoiceInstallationListener.
 */
package com.brilabex.sdk.voice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.NativeMethodsReceiver;
import com.brilabex.sdk.OperationStatus;
import com.brilabex.sdk.low.LowTTS;
import com.brilabex.sdk.utils.GenericListenerWrapper2;

import java.util.List;
import java.util.concurrent.Executor;

public class VoiceDownload extends NativeMethodsReceiver {

    /**
     * Handle to the native object; it is 0 once destroy has run.
     */
    private long mNativeRef;

    VoiceDownload() {
        mNativeRef = Initialize();
    }

    public interface AvailableVoicesCallback {
        void onAvailableVoiceList(List<VoiceEntry> availableVoices, @NonNull OperationStatus operationStatus);
    }

    public void addVoiceInstallationListener(VoiceInstallListener listener) {
        super.register(VoiceInstallListener.class, listener);
    }

    public void addVoiceInstallationListener(VoiceInstallListener listener, @Nullable Executor executor) {
        super.register(VoiceInstallListener.class, listener, executor);
    }

    public void removeVoiceInstallationListener(VoiceInstallListener listener) {
        super.unregister(VoiceInstallListener.class, listener);
    }

    public void getAvailableVoiceList(@NonNull AvailableVoicesCallback callback) {
        getAvailableVoiceList(callback, null);
    }

    public void getAvailableVoiceList(@NonNull AvailableVoicesCallback callback, @Nullable Executor executor) {
        // The native query is issued only after LowTTS reports it is initialized; the callback and
        // executor are captured for that later moment.
        LowTTS.onInit(() -> {
            GetAvailableVoiceList(mNativeRef, new GenericListenerWrapper2<>((availableVoices, operationStatus) -> {
                // Renames TTS entries in place before the caller sees the list, for example
                // numbering several TTS voices that share a language.
                VoiceEntry.enhanceTtsNames(availableVoices);
                callback.onAvailableVoiceList(availableVoices, operationStatus);
            }, executor));
        });
    }

    public boolean installVoice(VoiceEntry voiceEntry) {
        return InstallVoice(mNativeRef, voiceEntry.getId());
    }

    public boolean uninstallVoice(VoiceEntry voiceEntry) {
        return UninstallVoice(mNativeRef, voiceEntry.getId());
    }

    public void cancelDownload(VoiceEntry voiceEntry) {
        CancelDownload(mNativeRef, voiceEntry.getId());
    }

    /**
     * Synchronized and guarded by the zero check so that a second call, including the one from
     * finalize, does not release the native object twice.
     */
    public synchronized void destroy() {
        if (mNativeRef != 0) {
            Destroy(mNativeRef);
        }

        mNativeRef = 0;
    }

    protected void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    /* Called from NATIVE code */
    private void onVoiceInstallProgress(VoiceEntry voice, long current, long total) {
        // Each callback is handed to callMethod under VoiceInstallListener.class, the same key
        // that register and unregister use.
        NativeCallback<VoiceInstallListener> callback = listener -> listener.onVoiceInstallProgress(voice, current, total);
        callMethod(VoiceInstallListener.class, callback);
    }

    private void onVoiceInstallFinished(VoiceEntry voice, @NonNull OperationStatus operationStatus) {
        callMethod(VoiceInstallListener.class, listener -> listener.onVoiceInstallFinished(voice, operationStatus));
    }

    private void onVoiceUninstallFinished(VoiceEntry voice, @NonNull OperationStatus operationStatus) {
        callMethod(VoiceInstallListener.class, listener -> listener.onVoiceUninstallFinished(voice, operationStatus));
    }

    private native long Initialize();

    private native void Destroy(long nativeRef);

    private native boolean InstallVoice(long nativeRef, String voiceId);

    private native boolean UninstallVoice(long nativeRef, String voiceId);

    private native void GetAvailableVoiceList(long nativeRef, GenericListenerWrapper2<List<VoiceEntry>, OperationStatus> availableVoices);

    private native void CancelDownload(long nativeRef, String voiceId);
}
