// Stand-in for a type of the Telerik chart library (commercial, not served): only what the app uses.
package com.telerik.android.common;

public interface Function<T, R> {
	R apply (T argument);
}
