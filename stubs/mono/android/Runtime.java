// Stand-in for the Mono for Android runtime (not to be had here). The real runtime binds each
// peer's native n_* methods to the managed type; this one keeps what it was given, so that a
// start can be seen and checked.
package mono.android;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Runtime {
	/** Java peer class → "managed type name" and its method table, in registration order. */
	public static final Map<Class<?>, String[]> registered = new LinkedHashMap<> ();

	private Runtime () {}

	public static synchronized void register (String managedType, Class<?> javaClass, String methods)
	{
		registered.put (javaClass, new String[] { managedType, methods });
	}
}
