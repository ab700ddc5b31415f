/*
 * Static helpers that report device facts: the ANDROID_ID setting, the model name, the default
 * locale, the display scale factor and whether the current configuration is portrait.
 */
package com.brilabex.sdk.low;

import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RestrictTo;

import com.brilabex.sdk.context.BrilabexContext;

import java.util.Locale;

public class LowDevice {
	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public static String getId() {
		// The context must already be initialized, since getContext throws IllegalStateException
		// otherwise; isPortraitMode has the same requirement.
		return Settings.Secure.getString(BrilabexContext.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private static String getDeviceName() {
		return Build.MODEL;
	}

	private static String getSystemLanguage() {
		return Locale.getDefault().toString();
	}

	public static float getDisplayScaleFactor() {
		return LowGL.getScaling().getScaleFactor();
	}

	public static boolean isPortraitMode() {
		return BrilabexContext.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
