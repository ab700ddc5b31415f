/*
 * Java peer for the managed init listener. Both onInitStateChanged overloads forward to native
 * methods registered in the static initializer, and the no-argument constructor activates the
 * managed implementor.
 */
package mono.com.brilabex.driving;

public class Driving_InitListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.brilabex.driving.Driving.InitListener
{
	public static final String __md_methods;
	static {
		// Two entries share n_onInitStateChanged and are told apart by signature: one takes the
		// Driving$InitState type, and the other takes an int and maps to a handler marked
		// Deprecated.
		__md_methods = 
			"n_onInitStateChanged:(Lcom/brilabex/driving/Driving$InitState;)V:GetOnInitStateChanged_Lcom_brilabex_driving_Driving_InitState_Handler:Brilabex.Driving.Driving/IInitListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onInitStateChanged:(I)V:GetOnInitStateChangedDeprecated_IHandler:Brilabex.Driving.Driving/IInitListenerInvoker, Brilabex.Bindings.Droid\n" +
			"";
		mono.android.Runtime.register ("Brilabex.Driving.Driving+IInitListenerImplementor, Brilabex.Bindings.Droid", Driving_InitListenerImplementor.class, __md_methods);
	}


	public Driving_InitListenerImplementor ()
	{
		super ();
		if (getClass () == Driving_InitListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Brilabex.Driving.Driving+IInitListenerImplementor, Brilabex.Bindings.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public void onInitStateChanged (com.brilabex.driving.Driving.InitState p0)
	{
		n_onInitStateChanged (p0);
	}

	private native void n_onInitStateChanged (com.brilabex.driving.Driving.InitState p0);


	/**
	 * A call with an int argument resolves to this overload rather than the InitState one.
	 */
	public void onInitStateChanged (int p0)
	{
		n_onInitStateChanged (p0);
	}

	private native void n_onInitStateChanged (int p0);


	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}

	/**
	 * Created lazily by monodroidAddReference and never reset to null, only cleared.
	 */
	private java.util.ArrayList refList;
}
