package com.brilabex.sdk;

import static org.junit.Assert.assertNotNull;

import android.provider.Settings;

import com.brilabex.sdk.context.BrilabexContext;
import com.brilabex.sdk.context.BrilabexContextInitRequest;
import com.brilabex.sdk.context.CoreInitException;
import com.brilabex.sdk.diagnostics.LogConnector;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Plays the maps engine's side in tests: its native methods answer 0/false/null, so its upcalls
 * into the SDK are made here by calling the SDK's own methods as the engine does.
 */
public final class EngineUpcalls {
    private EngineUpcalls() {}

    /** Records what the engine's start hands the app's callback. */
    public static class InitCallback implements BrilabexEngine.OnInitCallback {
        public BrilabexContext instance;
        public CoreInitException error;
        public int calls;

        @Override
        public void onInstance(BrilabexContext instance) {
            calls++;
            this.instance = instance;
        }

        @Override
        public void onError(CoreInitException exception) {
            calls++;
            error = exception;
        }
    }

    public static BrilabexContext start() throws Exception {
        return start("http://127.0.0.1:9", null);
    }

    /**
     * Starts the engine as the app does. The engine's app-key check is not made here: the test
     * goes on from the completion upcall that the engine makes after a passed check.
     */
    public static BrilabexContext start(String ssoServerUrl, LogConnector logConnector) throws Exception {
        setDeviceId();
        BrilabexEngine.JsonConfigBuilder config = new BrilabexEngine.JsonConfigBuilder().authentication("app-key");
        config.online().sSOServerUrl(ssoServerUrl);
        InitCallback callback = new InitCallback();
        BrilabexEngine.INSTANCE.initialize(new BrilabexContextInitRequest(config.build(),
                RuntimeEnvironment.getApplication(), null, logConnector), callback);
        completeInit(null);
        assertNotNull("engine start failed: " + (callback.error == null ? null : callback.error.getMessage()), callback.instance);
        return callback.instance;
    }

    /** A device has an ANDROID_ID; the host leaves it unset. */
    public static void setDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** The engine's upcall when its start has finished. */
    public static void completeInit(CoreInitException error) throws Exception {
        call(BrilabexContext.getInstance(), "onInitCompleted", error);
    }

    public static void stop() {
        BrilabexContext.getInstance().destroy();
    }

    /**
     * Calls the private or protected method {@code name} of {@code target} as the engine does;
     * a class as the target stands for its static method.
     */
    public static Object call(Object target, String name, Object... args) throws Exception {
        boolean isStatic = target instanceof Class;
        for (Class<?> c = isStatic ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    Object result = m.invoke(isStatic ? null : target, args);
                    ShadowLooper.idleMainLooper();
                    return result;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Creates an object through its private constructor, as the engine does. */
    public static <T> T create(Class<T> type, Object... args) throws Exception {
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (c.getParameterCount() == args.length) {
                c.setAccessible(true);
                return type.cast(c.newInstance(args));
            }
        }
        throw new NoSuchMethodException(type.getName());
    }
}
