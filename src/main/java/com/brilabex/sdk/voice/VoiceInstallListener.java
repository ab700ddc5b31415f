package com.brilabex.sdk.voice;

import androidx.annotation.NonNull;

import com.brilabex.sdk.NativeMethodsReceiver;
import com.brilabex.sdk.OperationStatus;

/**
 * Informs about the progress and the result of {@link VoiceDownload#installVoice(VoiceEntry)} and
 * {@link VoiceDownload#uninstallVoice(VoiceEntry)}.
 */
public interface VoiceInstallListener extends NativeMethodsReceiver.NativeListener {
    void onVoiceInstallProgress(VoiceEntry voice, long current, long total);

    void onVoiceInstallFinished(VoiceEntry voice, @NonNull OperationStatus operationStatus);

    void onVoiceUninstallFinished(VoiceEntry voice, @NonNull OperationStatus operationStatus);
}
