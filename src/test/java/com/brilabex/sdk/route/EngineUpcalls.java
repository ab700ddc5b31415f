package com.brilabex.sdk.route;

import android.provider.Settings;

import com.brilabex.sdk.BrilabexEngine;
import com.brilabex.sdk.context.BrilabexContext;
import com.brilabex.sdk.context.BrilabexContextInitRequest;
import com.brilabex.sdk.context.CoreInitException;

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

    /**
     * Starts the engine as the app does. The engine's app-key check is not made here: the test
     * goes on from the completion upcall that the engine makes after a passed check.
     */
    public static BrilabexContext start() throws Exception {
        // a device has an ANDROID_ID; the host leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e1d2b4a67");
        String json = "{\"Authentication\":{\"app_key\":\"app-key\"},\"Online\":{\"SSOSession\":{\"server_url\":\"http://127.0.0.1:9\"}}}";
        BrilabexEngine.INSTANCE.initialize(new BrilabexContextInitRequest(json, RuntimeEnvironment.getApplication()), null);
        BrilabexContext context = BrilabexContext.getInstance();
        call(context, "onInitCompleted", (CoreInitException) null);
        ShadowLooper.idleMainLooper();
        return context;
    }

    public static void stop() {
        BrilabexContext.getInstance().destroy();
    }

    /** Calls the private or protected method {@code name} of {@code target} as the engine does. */
    public static Object call(Object target, String name, Object... args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    Object result = m.invoke(target, args);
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
