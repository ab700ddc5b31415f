package com.brilabex.sdk.map.object;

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
 * Helper class for retrieving {@link MapPlacesManager}'s singleton instance.
 *
 * @see MapPlacesManager
 */
@Keep
public class MapPlacesManagerProvider {

	/**
	 * Weak, so the manager can be collected when no caller holds it; the next request then creates
	 * a new one.
	 */
	private static WeakReference<MapPlacesManager> sInstance;

	/**
	 * Returns {@link MapPlacesManager}'s singleton instance asychronously. This method is supposed
	 * to be used when calling from Java.
	 *
	 * @return A pending {@link CompletableFutureCompat}; If the initialization fails with
	 * 		   {@link CoreInitException}, the pending operation fails with it
	 */
	@NonNull
	public static Future<MapPlacesManager> getInstance() {
		// Completed from the callback below, on whatever thread delivers it.
		CompletableFutureCompat<MapPlacesManager> future = new CompletableFutureCompat<>();
		getInstance(new CoreInitCallback<MapPlacesManager>() {
			@Override
			public void onInstance(MapPlacesManager mapPlacesManager) {
				future.complete(mapPlacesManager);
			}

			@Override
			public void onError(@NonNull CoreInitException error) {
				future.completeExceptionally(error);
			}
		});
		return future;
	}

	/**
	 * Synchronized so that concurrent callbacks do not both create a manager. The destroy listener
	 * is registered once per context.
	 */
	private static synchronized MapPlacesManager checkInstance(BrilabexContext context) {
		WeakReference<MapPlacesManager> instance = sInstance;
		MapPlacesManager manager = instance == null ? null : instance.get();
		if (manager == null) {
			manager = new MapPlacesManager();
			sInstance = new WeakReference<>(manager);
			if (instance == null) {
				context.addOnDestroyListener(new BrilabexContext.OnContextDestroyListener() {
					@Override
					public void onContextDestroy() {
						// Cleared on context destroy, so the next request after a new init builds a
						// fresh manager.
						sInstance = null;
					}
				});
			}
		}
		return manager;
	}

	/**
	 * Returns {@link MapPlacesManager}'s singleton instance asychronously.
	 *
	 * @param callback Callback, that's called when instance is available
	 */
	public static void getInstance(CoreInitCallback<MapPlacesManager> callback) {
		BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
			@Override
			public void onInstance(BrilabexContext brilabexContext) {
				callback.onInstance(checkInstance(brilabexContext));
			}

			@Override
			public void onError(@NonNull CoreInitException error) {
				callback.onError(error);
			}
		});
	}

	/**
	 * Returns {@link MapPlacesManager}'s singleton instance asychronously.
	 *
	 * @param executor Callback executor
	 * @param callback Callback, that's called when instance is available
	 */
	public static void getInstance(CoreInitCallback<MapPlacesManager> callback, @NonNull Executor executor) {
		// Same as the one-argument overload, but BrilabexContext delivers its result on the given
		// executor.
		BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
			@Override
			public void onInstance(BrilabexContext brilabexContext) {
				callback.onInstance(checkInstance(brilabexContext));
			}

			@Override
			public void onError(@NonNull CoreInitException error) {
				callback.onError(error);
			}
		},executor);
	}
}
