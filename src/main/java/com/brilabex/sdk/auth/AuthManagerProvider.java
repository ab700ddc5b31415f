/*
 * Gives callers one shared AuthManager once the core context has finished initializing, through a
 * callback, a callback run on a given executor, or a Future. Each path waits on
 * BrilabexContext.getInstance and then calls checkInstance. That method reuses the manager while
 * something still holds it strongly and builds a new one otherwise. The weak reference lets an
 * unused manager be collected, and the destroy listener clears the reference when the context is
 * destroyed.
 */
package com.brilabex.sdk.auth;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brilabex.sdk.context.CoreInitCallback;
import com.brilabex.sdk.context.CoreInitException;
import com.brilabex.sdk.context.BrilabexContext;
import com.brilabex.sdk.utils.CompletableFutureCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Initializes {@link AuthManager} instance
 */
@Keep
public class AuthManagerProvider {

	private static WeakReference<AuthManager> sInstance;

	private static synchronized AuthManager checkInstance(BrilabexContext brilabexContext) {
		WeakReference<AuthManager> instance = sInstance;
		AuthManager manager = instance == null ? null : instance.get();
		if (manager == null) {
			manager = new AuthManager();
			sInstance = new WeakReference<>(manager);
			// The destroy listener is added only when the reference itself was null, which means
			// first creation or after a destroy reset it. A reference whose manager was collected
			// is still non-null, so its listener is already registered and is not added twice.
			if (instance == null) {
				brilabexContext.addOnDestroyListener(() -> sInstance = null);
			}
		}
		return manager;
	}

	/**
	 * Adapts the callback form to a Future. Success completes it with the manager, and an init
	 * error completes it exceptionally with the CoreInitException.
	 */
	public static @NonNull Future<AuthManager> getInstance() {
		CompletableFutureCompat<AuthManager> future = new CompletableFutureCompat<>();
		getInstance(new CoreInitCallback<AuthManager>() {
			@Override
			public void onInstance(AuthManager sdkInstance) {
				future.complete(sdkInstance);
			}

			@Override
			public void onError(@NonNull CoreInitException error) {
				future.completeExceptionally(error);
			}
		});
		return future;
	}

	public static void getInstance(CoreInitCallback<AuthManager> callback) {
		BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
			@Override
			public void onInstance(BrilabexContext sdkInstance) {
				callback.onInstance(checkInstance(sdkInstance));
			}

			@Override
			public void onError(@NonNull CoreInitException error) {
				callback.onError(error);
			}
		});
	}

	/**
	 * Same as the callback form, but the context delivers the result through the given executor.
	 */
	public static void getInstance(CoreInitCallback<AuthManager> callback, @NonNull Executor executor) {
		BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
			@Override
			public void onInstance(BrilabexContext sdkInstance) {
				callback.onInstance(checkInstance(sdkInstance));
			}

			@Override
			public void onError(@NonNull CoreInitException error) {
				callback.onError(error);
			}
		}, executor);
	}
}
