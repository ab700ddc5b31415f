/*
 * Hands out a shared VoiceDownload once the BrilabexContext is ready, either through a callback or
 * through a Future. Both callback forms wait for BrilabexContext.getInstance and then call
 * checkInstance, which reuses the instance still held weakly in sInstance or builds a new one.
 * Because the reference is weak, an instance nobody else holds can be collected, and the next
 * request then builds another.
 */
package com.brilabex.sdk.voice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brilabex.sdk.context.CoreInitCallback;
import com.brilabex.sdk.context.CoreInitException;
import com.brilabex.sdk.context.BrilabexContext;
import com.brilabex.sdk.utils.CompletableFutureCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

@Keep
public class VoiceDownloadProvider {

    /**
     * Weak, so the provider itself never keeps the downloader alive; it is null before first use
     * and after the context is destroyed.
     */
    private static WeakReference<VoiceDownload> sInstance;

    @NonNull
    public static Future<VoiceDownload> getInstance() {
        // Bridges the callback form to a Future: success completes it with the downloader, and an
        // init failure completes it exceptionally with the CoreInitException.
        CompletableFutureCompat<VoiceDownload> future = new CompletableFutureCompat<>();
        getInstance(new CoreInitCallback<VoiceDownload>() {
            @Override
            public void onInstance(VoiceDownload downloader) {
                future.complete(downloader);
            }

            @Override
            public void onError(@NonNull CoreInitException error) {
                future.completeExceptionally(error);
            }
        });
        return future;
    }

    /**
     * Synchronized so concurrent callers see a single instance. Once per context, a destroy
     * listener is added that clears the reference. The next request after
     * context teardown therefore gets a fresh downloader.
     */
    private static synchronized VoiceDownload checkInstance(BrilabexContext brilabexContext) {
        WeakReference<VoiceDownload> instance = sInstance;
        VoiceDownload voiceDownload = instance == null ? null : instance.get();
        if (voiceDownload == null) {
            voiceDownload = new VoiceDownload();
            sInstance = new WeakReference<>(voiceDownload);
            // The listener is added only when sInstance itself was null, that is on first use or
            // after a context destroy; if the weak reference was merely collected, a new instance
            // is built without adding another listener.
            if (instance == null) {
                brilabexContext.addOnDestroyListener(new BrilabexContext.OnContextDestroyListener() {
                    @Override
                    public void onContextDestroy() {
                        sInstance = null;
                    }
                });
            }
        }
        return voiceDownload;
    }

    public static void getInstance(CoreInitCallback<VoiceDownload> listener) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                listener.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Same as the callback form above, except that the executor is passed on to
     * BrilabexContext.getInstance.
     */
    public static void getInstance(CoreInitCallback<VoiceDownload> listener, @NonNull Executor executor) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                listener.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException error) {
                listener.onError(error);
            }
        }, executor);
    }
}
