/*
 * Thin Java front for the native voice selection API: setting and getting the current voice, and
 * querying the installed voices and the default TTS locale. It holds no state of its own, so every
 * call goes straight to a native method. The two asynchronous queries first wait for LowTTS to
 * report initialization, then hand the caller's callback and optional executor to a listener
 * wrapper.
 */
package com.brilabex.sdk.voice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.OperationStatus;
import com.brilabex.sdk.low.LowTTS;
import com.brilabex.sdk.utils.GenericListenerWrapper;
import com.brilabex.sdk.utils.GenericListenerWrapper2;

import java.util.List;
import java.util.concurrent.Executor;

public class VoiceManager {

    public interface InstalledVoicesCallback {
        void onInstalledVoiceList(@NonNull List<VoiceEntry> availableVoices, @NonNull OperationStatus operationStatus);
    }

    public interface DefaultVoicesCallback {
        void onDefaultVoice(@NonNull String localeId);
    }

    VoiceManager() {
    }

    public void setVoice(VoiceEntry voiceEntry) {
        SetVoice(voiceEntry.getId());
    }

    public VoiceEntry getVoice() {
        return GetVoice();
    }

    public void getInstalledVoices(@NonNull InstalledVoicesCallback callback) {
        getInstalledVoices(callback, null);
    }

    public void getInstalledVoices(@NonNull InstalledVoicesCallback callback, @Nullable Executor executor) {
        LowTTS.onInit(() -> {
            // Unlike VoiceDownload's available list, this list is passed on without
            // enhanceTtsNames, so names arrive exactly as native code built them.
            GetInstalledVoices(new GenericListenerWrapper2<>(callback::onInstalledVoiceList, executor));
        });
    }

    public void getDefaultTtsLocale(@NonNull DefaultVoicesCallback callback) {
        getDefaultTtsLocale(callback, null);
    }

    public void getDefaultTtsLocale(@NonNull DefaultVoicesCallback callback, @Nullable Executor executor) {
        LowTTS.onInit(() -> {
            GetDefaultTtsLocale(new GenericListenerWrapper<>(callback::onDefaultVoice, executor));
        });
    }

    private native void SetVoice(String id);

    private native VoiceEntry GetVoice();

    private native void GetInstalledVoices(GenericListenerWrapper2<List<VoiceEntry>, OperationStatus> voiceCallback);

    private native void GetDefaultTtsLocale(GenericListenerWrapper<String> voiceCallback);
}
