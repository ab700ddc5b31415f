/*
 * Holds the process-wide context: the application Context, tracking, log connector and auth
 * wrapper, and it drives native engine initialization. init checks the auth part of the JSON
 * config, registers the init callback and hands the request to the native Initialize.
 * onInitCompleted records the result and notifies each registered OnInitCallback once.
 * getInstance(callback) either answers at once from the stored result or queues the callback until
 * that completion. The instance monitor guards the init flags, the error and the destroy
 * listeners.
 */
package com.brilabex.sdk.context;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.brilabex.lib.auth.AuthConfig;
import com.brilabex.sdk.NativeMethodsReceiver;
import com.brilabex.sdk.auth.AuthHttpImpl;
import com.brilabex.sdk.auth.AuthLibWrapper;
import com.brilabex.sdk.auth.AuthStorageImpl;
import com.brilabex.sdk.diagnostics.LogConnector;
import com.brilabex.sdk.low.LowDevice;
import com.brilabex.sdk.tracking.Tracking;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class BrilabexContext extends NativeMethodsReceiver {
	/**
	 * Created lazily by getInstance() together with sHandler, which posts native work to the main
	 * looper.
	 */
	private static BrilabexContext sInstance;
	private static Handler sHandler;
	private Context mContext;
	/**
	 * mSdkInitialized turns true once native init reports back, even with an error;
	 * mIsInitializing is true from a started Initialize until that report.
	 */
	private volatile boolean mSdkInitialized;
	private volatile boolean mIsInitializing;
	private final static String DefaultAuthServerUrl = "https://auth.api.brilabex.com";

	private final Set<OnContextDestroyListener> contextDestroyListeners = new HashSet<>();
	private Tracking mTracking;
	private LogConnector mLogConnector;
	private AuthLibWrapper authLibWrapper = null;
	private CoreInitException mError;

	public synchronized static BrilabexContext getInstance() {
		if (sInstance == null) {
			sInstance = new BrilabexContext();
			sHandler = new Handler(Looper.getMainLooper());
		}
		return sInstance;
	}

	public boolean isInitialized() {
		synchronized (this) {
			return mSdkInitialized && mError == null;
		}
	}

	public static void getInstance(OnInitCallback callback) {
		BrilabexContext sdkInstance = getInstance();

		boolean sdkInitialized;
		// The check and the registration happen under the same monitor that init and
		// onInitCompleted take, so the completion flags cannot change between them.
		synchronized (sInstance) {
			sdkInitialized = sdkInstance.mSdkInitialized && !sdkInstance.mIsInitializing;

			if (!sdkInitialized) {
				sdkInstance.register(OnInitCallback.class, callback);
			}
		}

		// The callback runs outside the lock: a stored error gives onError, otherwise onInstance.
		if (sdkInitialized) {
			sdkInstance.notifyCallback(sdkInstance.mError, callback);
		}
	}

	public static void getInstance(OnInitCallback callback, @NonNull Executor executor) {
		BrilabexContext sdkInstance = getInstance();

		boolean sdkInitialized;
		synchronized (sInstance) {
			sdkInitialized = sdkInstance.mSdkInitialized && !sdkInstance.mIsInitializing;

			if (!sdkInitialized) {
				sdkInstance.register(OnInitCallback.class, callback, executor);
			}
		}

		// An already finished init is still reported through the executor rather than on the
		// calling thread.
		if (sdkInitialized) {
			executor.execute(() -> sdkInstance.notifyCallback(sdkInstance.mError, callback));
		}
	}

	@VisibleForTesting
	public synchronized void initContext(Context context) {
		mContext = context.getApplicationContext();
	}

	@VisibleForTesting
	public void initAuth(AuthConfig authConfig){
		authLibWrapper = new AuthLibWrapper(authConfig, new AuthStorageImpl(), new AuthHttpImpl());
	}

	/**
	 * Returns false when the text is not JSON or lacks Authentication, Online, Online.SSOSession
	 * or Authentication.app_key, since each getter throws JSONException. app_secret is optional:
	 * optString gives an empty string when it is absent, which becomes a null secret. A missing
	 * server_url falls back to DefaultAuthServerUrl, so an Authentication holding only app_key
	 * plus an empty SSOSession yields the default server and no secret.
	 */
	private boolean initAuth(String jsonConfig) {
		try {
			final JSONObject rootObject = new JSONObject(jsonConfig);
			final JSONObject authenticationObject = rootObject.getJSONObject("Authentication");
			final JSONObject onlineObject = rootObject.getJSONObject("Online");
			final JSONObject ssoSessionObject = onlineObject.getJSONObject("SSOSession");

			final String appKey = authenticationObject.getString("app_key");
			final String appSecret = authenticationObject.optString("app_secret");
			final String authServerUrl;
			if (ssoSessionObject.has("server_url")) {
				authServerUrl = ssoSessionObject.getString("server_url");
			} else {
				authServerUrl = DefaultAuthServerUrl;
			}

			final String applicationPackageName = mContext.getPackageName();
			final String deviceId = LowDevice.getId();
			AuthConfig authConfig = new AuthConfig(authServerUrl, applicationPackageName, appKey, appSecret.isEmpty() ? null : appSecret, deviceId);
			authLibWrapper = new AuthLibWrapper(authConfig, new AuthStorageImpl(), new AuthHttpImpl());

			return true;
		} catch (JSONException jsonException) {
			return false;
		}
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public void init(BrilabexContextInitRequest request, OnInitCallback initCallback) {
		synchronized (this) {
			// A second init during a running one fails at once with AlreadyInitializing and leaves
			// the running init untouched.
			if (mIsInitializing) {
				if (initCallback != null) {
					initCallback.onError(new CoreInitException(CoreInitException.ErrorCode.AlreadyInitializing,
							"Brilabex engine is already initializing"));
				}
				return;
			}

			// This must be set before setTracking, which hands it to the tracking, and before
			// initAuth, which reads the package name and ANDROID_ID through it.
			mContext = request.getContext().getApplicationContext();
			setTracking(request.getTracking());
			setLogConnector(request.getLogConnector());

			// After an earlier successful init, the new context, tracking and log connector are
			// still applied, but native init is not run again; the callback just gets onInstance.
			if (isInitialized()) {
				if (initCallback != null) {
					notifyCallback(mError, initCallback);
				}
				return;
			}

			// A config without its auth part ends here, so init can run again and the callback is
			// not left registered for a later init.
			if (!initAuth(request.getJsonConfiguration())) {
				CoreInitException error = new CoreInitException(CoreInitException.ErrorCode.NoLicense, "Invalid auth.");
				mError = error;
				if (initCallback != null) {
					notifyCallback(error, initCallback);
				}
				return;
			}

			// Set before Initialize so that concurrent init calls are rejected and getInstance
			// queues callbacks until onInitCompleted clears the flag.
			mIsInitializing = true;
			register(OnInitCallback.class, initCallback);

			Initialize(request);
		}
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public void init(Context context, Tracking tracking, LogConnector logConnector, String jsonConfig, OnInitCallback initCallback){
		init(new BrilabexContextInitRequest(jsonConfig, context, tracking, logConnector, true), initCallback);
	}

	/**
	 * Destroy listeners and the native Destroy run only after an init has completed. Tracking, the
	 * auth wrapper and the log connector are cleared in every case, and the connector is
	 * disconnected. The listener set is emptied, so each listener fires at most once.
	 */
	public void destroy() {
		synchronized (this) {
			if (mSdkInitialized) {
				for (OnContextDestroyListener listener : contextDestroyListeners) {
					listener.onContextDestroy();
				}
				contextDestroyListeners.clear();

				Destroy();
			}
			mSdkInitialized = false;
			mTracking = null;
			authLibWrapper = null;
			setLogConnector(null);
		}
	}

	public synchronized void setActive(boolean active) {
		SetActive(active);
	}

	public Context getContext() {
		if (mContext == null) {
			throw new IllegalStateException("Context was not initialized. You must call " + BrilabexContext.class.getSimpleName() + ".init() first");
		}
		return mContext;
	}

	public void setTracking(Tracking tracking) {
		synchronized (this) {
			mTracking = tracking;
			if (tracking != null) {
				mTracking.initGlobal(mContext);
			}
		}
	}

	public Tracking getTracking() {
		return mTracking;
	}

	/**
	 * Disconnects the previous connector before connecting the new one, and null only disconnects.
	 * Passing the connector already set disconnects it and then reconnects it.
	 */
	private void setLogConnector(@Nullable LogConnector logConnector) {
		if (mLogConnector != null) {
			mLogConnector.disconnect();
		}

		if (logConnector != null) {
			logConnector.connect();
		}

		mLogConnector = logConnector;
	}

	public LogConnector getLogConnector() {
		return mLogConnector;
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public AuthLibWrapper getAuthWrapper(){
		return authLibWrapper;
	}

	private void notifyCallback(@Nullable CoreInitException error, OnInitCallback callback) {
		if (error == null) {
			callback.onInstance(this);
		} else {
			callback.onError(error);
		}
	}

	/**
	 * Flags and error are set under the lock, then the callbacks run outside it. Each callback is
	 * unregistered before it is notified, so it hears of this completion only once.
	 */
	private void onInitCompleted(@Nullable CoreInitException error) {
		synchronized (this) {
			mSdkInitialized = true;
			mIsInitializing = false;
			mError = error;
		}

		callMethod(OnInitCallback.class, listener -> {
			unregister(OnInitCallback.class, listener);
			notifyCallback(error, listener);
		});
	}

	/**
	 * Posts the native pointer back to native code on the main thread; if getInstance() has never
	 * created sHandler, the dispatch is dropped.
	 */
	private static void dispatchOnUiThread(final long ptr) {
		if (sHandler != null) {
			sHandler.post(() -> DispatchOnUiThread(ptr));
		}
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public void addOnDestroyListener(@NonNull OnContextDestroyListener listener) {
		synchronized (this) {
			contextDestroyListeners.add(listener);
		}
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public void log(String tag, String message, LogConnector.LogLevel logLevel) {
		// Messages are dropped while no connector is set; otherwise they arrive as "tag: message".
		if (mLogConnector != null) {
			mLogConnector.onLogReceived(tag + ": " + message, logLevel);
		}
	}

	private native void Initialize(BrilabexContextInitRequest request);

	private native void Destroy();

	private native void SetActive(boolean active);

	private static native void DispatchOnUiThread(long ptr);

	public interface OnInitListener extends NativeMethodsReceiver.NativeListener {
		@Retention(RetentionPolicy.CLASS)
		@IntDef({Result.Success, Result.NoLicense, Result.RuntimeError, Result.AlreadyInitializing})
		@interface Result {
			int Success = 0;
			int NoLicense = 1;
			int RuntimeError = 2;
			int AlreadyInitializing = 3;
		}

		void onInitCompleted(BrilabexContext context);

		default void onInitError(@Result int code, String message) {}

		@SuppressWarnings("unused")
		@Result
		static int initCodeToInt(CoreInitException.ErrorCode code) {
			switch (code) {
				case NoLicense:
					return Result.NoLicense;
				case AlreadyInitializing:
					return Result.AlreadyInitializing;
				default:
					return Result.RuntimeError;
			}
		}
	}

	public interface OnInitCallback extends CoreInitCallback<BrilabexContext>, NativeListener {}

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public interface OnContextDestroyListener {
		void onContextDestroy();
	}
}
