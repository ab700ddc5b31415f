// Stand-in for the Mono for Android runtime (not to be had here). The real runtime creates the
// managed object behind a Java peer; this one keeps each activation, so that a start can be seen.
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager {
	/** One activation: the managed type, its constructor signature, the peer and the arguments. */
	public static final class Activation {
		public final String typeName, signature;
		public final Object instance;
		public final Object[] arguments;

		Activation (String typeName, String signature, Object instance, Object[] arguments)
		{
			this.typeName = typeName;
			this.signature = signature;
			this.instance = instance;
			this.arguments = arguments;
		}
	}

	public static final List<Activation> activations = new ArrayList<> ();

	private TypeManager () {}

	public static synchronized void Activate (String typeName, String signature, Object instance, Object[] arguments)
	{
		activations.add (new Activation (typeName, signature, instance, arguments));
	}
}
