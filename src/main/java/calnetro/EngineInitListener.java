/*
 * Receives three SDK callbacks on one object: the engine's init success, its init error, and
 * speed-limit changes from navigation. It forwards each callback to a native method bound to a
 * managed peer. The static initializer registers the bindings, and the constructor activates the
 * managed counterpart only for this exact class. The reference list keeps Java objects reachable
 * alongside the peer.
 */
package calnetro;

public class EngineInitListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.brilabex.sdk.BrilabexEngine.OnInitCallback,
		com.brilabex.sdk.NativeMethodsReceiver.NativeListener,
		com.brilabex.sdk.navigation.NavigationManager.OnSpeedLimitListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entries name two invoker types, one for the init callback and one for the
		// speed-limit listener. The JNI signature in each entry has to match the native
		// declaration below so the runtime can bind it.
		__md_methods = 
			"n_onError:(Lcom/brilabex/sdk/context/CoreInitException;)V:GetOnError_Lcom_brilabex_sdk_context_CoreInitException_Handler:Brilabex.Sdk.BrilabexEngine/IOnInitCallbackInvoker, BrilabexMaps.Droid\n" +
			"n_onInstance:(Lcom/brilabex/sdk/context/BrilabexContext;)V:GetOnInstance_Ljava_lang_Object_Handler:Brilabex.Sdk.BrilabexEngine/IOnInitCallbackInvoker, BrilabexMaps.Droid\n" +
			"n_onSpeedLimitInfoChanged:(Lcom/brilabex/sdk/navigation/routeeventnotifications/SpeedLimitInfo;)V:GetOnSpeedLimitInfoChanged_Lcom_brilabex_sdk_navigation_routeeventnotifications_SpeedLimitInfo_Handler:Com.Brilabex.Sdk.Navigation.NavigationManager/IOnSpeedLimitListenerInvoker, BrilabexMaps.Droid\n" +
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Managers.EngineInitListener, DriverPortal.Droid", EngineInitListener.class, __md_methods);
	}


	public EngineInitListener ()
	{
		super ();
		if (getClass () == EngineInitListener.class)
			mono.android.TypeManager.Activate ("MyMiX.Droid.Managers.EngineInitListener, DriverPortal.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onError (com.brilabex.sdk.context.CoreInitException p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.brilabex.sdk.context.CoreInitException p0);


	public void onInstance (com.brilabex.sdk.context.BrilabexContext p0)
	{
		n_onInstance (p0);
	}

	private native void n_onInstance (com.brilabex.sdk.context.BrilabexContext p0);


	public void onSpeedLimitInfoChanged (com.brilabex.sdk.navigation.routeeventnotifications.SpeedLimitInfo p0)
	{
		n_onSpeedLimitInfoChanged (p0);
	}

	private native void n_onSpeedLimitInfoChanged (com.brilabex.sdk.navigation.routeeventnotifications.SpeedLimitInfo p0);

	/**
	 * This list is null until the first added reference, and monodroidClearReferences empties it
	 * without releasing it.
	 */
	private java.util.ArrayList refList;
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
}
