/*
 * Java peer for a managed map-loaded callback. onMapLoaded forwards to the native n_onMapLoaded,
 * which is bound at class load by registering a one-entry method table with the runtime. The
 * constructors activate the managed counterpart, and refList keeps Java references for the managed
 * side.
 */
package lanrolia;

public class ViewTripMapAdapter_OnMapLoadedCallBack
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMapLoaded:()V:GetOnMapLoadedHandler:Android.Gms.Maps.GoogleMap/IOnMapLoadedCallbackInvoker, Xamarin.GooglePlayServices.Maps\n" +
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Views.Trips.ViewTripMapAdapter+OnMapLoadedCallBack, DriverPortal.Droid", ViewTripMapAdapter_OnMapLoadedCallBack.class, __md_methods);
	}


	public ViewTripMapAdapter_OnMapLoadedCallBack ()
	{
		super ();
		if (getClass () == ViewTripMapAdapter_OnMapLoadedCallBack.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Views.Trips.ViewTripMapAdapter+OnMapLoadedCallBack, DriverPortal.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public ViewTripMapAdapter_OnMapLoadedCallBack (crc642ab47b07fffce36a.BindingMapView p0, com.google.android.gms.maps.CameraUpdate p1, java.lang.String p2)
	{
		super ();
		if (getClass () == ViewTripMapAdapter_OnMapLoadedCallBack.class) {
			// The type string lists the three managed parameter types, separated by colons, in the
			// same order as p0, p1 and p2 appear in the argument array.
			mono.android.TypeManager.Activate ("MyMiX.Droid.Views.Trips.ViewTripMapAdapter+OnMapLoadedCallBack, DriverPortal.Droid", "TMapViews.Droid.Views.BindingMapView, TMapViews.Droid:Android.Gms.Maps.CameraUpdate, Xamarin.GooglePlayServices.Maps:System.String, mscorlib", this, new java.lang.Object[] { p0, p1, p2 });
		}
	}


	public void onMapLoaded ()
	{
		n_onMapLoaded ();
	}

	private native void n_onMapLoaded ();


	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object, so later additions reuse it.
		if (refList != null)
			refList.clear ();
	}

	private java.util.ArrayList refList;
}
