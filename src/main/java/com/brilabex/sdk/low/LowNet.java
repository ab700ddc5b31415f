package com.brilabex.sdk.low;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilabex.sdk.context.BrilabexContext;

public class LowNet {
	/**
	 * True when the device has a connected network at the time of the call.
	 */
	public static boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) BrilabexContext.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
