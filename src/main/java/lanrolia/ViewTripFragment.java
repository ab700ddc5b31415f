/*
 * Java-side peer of a managed Android fragment that also listens for AppBarLayout offset changes.
 * Each public callback does no work itself and forwards to a private native n_ method. The runtime
 * binds those native methods to managed code through the table registered in the static
 * initializer. The constructors create the managed counterpart, and refList holds Java references
 * on behalf of the managed side.
 */
package lanrolia;

public class ViewTripFragment
	extends crc644064eb1a6e0ee6f6.BaseFragment_1
	implements
		mono.android.IGCUserPeer,
		com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
{
	/**
	 * Method table with one entry per line: native name, JNI signature and handler name, plus the
	 * invoker type for interface methods such as onOffsetChanged. The trailing empty string closes
	 * the concatenation after the last newline.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"n_onLowMemory:()V:GetOnLowMemoryHandler\n" +
			"n_onConfigurationChanged:(Landroid/content/res/Configuration;)V:GetOnConfigurationChanged_Landroid_content_res_Configuration_Handler\n" +
			"n_onOffsetChanged:(Lcom/google/android/material/appbar/AppBarLayout;I)V:GetOnOffsetChanged_Lcom_google_android_material_appbar_AppBarLayout_IHandler:Google.Android.Material.AppBar.AppBarLayout/IOnOffsetChangedListenerInvoker, Xamarin.Google.Android.Material\n" +
			"";
		// Runs once at class load, before any instance exists, and binds the seven native methods
		// listed in __md_methods.
		mono.android.Runtime.register ("MyMiX.Droid.Views.Trips.ViewTripFragment, DriverPortal.Droid", ViewTripFragment.class, __md_methods);
	}


	public ViewTripFragment ()
	{
		super ();
		// Activation runs only when the object is exactly this class; a Java subclass skips it
		// here.
		if (getClass () == ViewTripFragment.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Views.Trips.ViewTripFragment, DriverPortal.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public ViewTripFragment (int p0)
	{
		super (p0);
		if (getClass () == ViewTripFragment.class) {
			// The second argument names the managed parameter types, here a single int, so that
			// the managed constructor taking p0 is the one selected.
			mono.android.TypeManager.Activate ("MyMiX.Droid.Views.Trips.ViewTripFragment, DriverPortal.Droid", "System.Int32, mscorlib", this, new java.lang.Object[] { p0 });
		}
	}


	public android.view.View onCreateView (android.view.LayoutInflater p0, android.view.ViewGroup p1, android.os.Bundle p2)
	{
		return n_onCreateView (p0, p1, p2);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater p0, android.view.ViewGroup p1, android.os.Bundle p2);


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	public void onLowMemory ()
	{
		n_onLowMemory ();
	}

	private native void n_onLowMemory ();


	public void onConfigurationChanged (android.content.res.Configuration p0)
	{
		n_onConfigurationChanged (p0);
	}

	private native void n_onConfigurationChanged (android.content.res.Configuration p0);


	public void onOffsetChanged (com.google.android.material.appbar.AppBarLayout p0, int p1)
	{
		n_onOffsetChanged (p0, p1);
	}

	private native void n_onOffsetChanged (com.google.android.material.appbar.AppBarLayout p0, int p1);


	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so an instance that never receives a reference never
		// allocates one.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}

	private java.util.ArrayList refList;
}
