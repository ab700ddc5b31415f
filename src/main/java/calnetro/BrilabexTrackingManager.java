/*
 * Bridges two listener interfaces of the driving SDK to a managed peer object in the Mono runtime.
 * The SDK calls the public callbacks on this Java object, and each callback passes its arguments
 * unchanged to a private native method that the runtime has bound to a managed handler. The static
 * initializer registers those bindings before any instance exists, and the constructor then
 * creates the managed counterpart. Nothing is computed or stored here apart from the reference
 * list the runtime uses to keep Java objects reachable alongside this peer.
 */
package calnetro;

public class BrilabexTrackingManager
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.brilabex.driving.Driving.EventListener,
		com.brilabex.driving.Driving.LocationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry has four colon-separated fields: the native method name,
		// its JNI signature, the name of the managed handler getter, and the invoker type with its
		// assembly. The trailing empty string only closes the concatenation. Adding a callback
		// means adding both a native method and a matching entry here, or the call has no binding.
		__md_methods = 
			"n_onDetectorAngleChanged:(D)V:GetOnDetectorAngleChanged_DHandler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onDetectorStateChanged:(I)V:GetOnDetectorStateChanged_IHandler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onDistanceDrivenUpdated:(D)V:GetOnDistanceDrivenUpdated_DHandler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onEventCancelled:(Lcom/brilabex/driving/data/TripEvent;)V:GetOnEventCancelled_Lcom_brilabex_driving_data_TripEvent_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onEventFinished:(Lcom/brilabex/driving/data/TripEvent;)V:GetOnEventFinished_Lcom_brilabex_driving_data_TripEvent_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onEventStarted:(Lcom/brilabex/driving/data/TripEvent;)V:GetOnEventStarted_Lcom_brilabex_driving_data_TripEvent_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onEventUpdated:(Lcom/brilabex/driving/data/TripEvent;)V:GetOnEventUpdated_Lcom_brilabex_driving_data_TripEvent_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripFinalData:(Lcom/brilabex/driving/data/TripReport;)V:GetOnTripFinalData_Lcom_brilabex_driving_data_TripReport_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripFinished:(D)V:GetOnTripFinished_DHandler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripFinished:(DLcom/brilabex/driving/data/GpsPosition;)V:GetOnTripFinishedWithPosition_DLcom_brilabex_driving_data_GpsPosition_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripPossiblyStarted:(DLcom/brilabex/driving/data/GpsPosition;)V:GetOnTripPossiblyStarted_DLcom_brilabex_driving_data_GpsPosition_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripStartCancelled:(D)V:GetOnTripStartCancelled_DHandler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripStarted:(D)V:GetOnTripStarted_DHandler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripStarted:(DLcom/brilabex/driving/data/GpsPosition;)V:GetOnTripStartedWithPosition_DLcom_brilabex_driving_data_GpsPosition_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripUploaded:(ZLjava/lang/String;Lcom/brilabex/driving/UploadTripError;)V:GetOnTripUploaded_ZLjava_lang_String_Lcom_brilabex_driving_UploadTripError_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripUploaded:(ZLjava/lang/String;Lcom/brilabex/driving/UploadTripError;ILjava/lang/String;)V:GetOnTripUploadedWithErrorCodeAndMessage_ZLjava_lang_String_Lcom_brilabex_driving_UploadTripError_ILjava_lang_String_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onTripUploaded:(Ljava/lang/String;)V:GetOnTripUploadedDeprecated_Ljava_lang_String_Handler:Brilabex.Driving.Driving/IEventListenerInvoker, Brilabex.Bindings.Droid\n" +
			"n_onLocation:(Lcom/brilabex/driving/data/GpsPosition;)V:GetOnLocation_Lcom_brilabex_driving_data_GpsPosition_Handler:Brilabex.Driving.Driving/ILocationListenerInvoker, Brilabex.Bindings.Droid\n" +
			"";
		// Runs once, at class initialization, so every native method below is bound before any
		// constructor or callback can reach it. Without this registration a native call would find
		// no implementation.
		mono.android.Runtime.register ("MyMiX.Droid.Managers.BrilabexTrackingManager, DriverPortal.Droid", BrilabexTrackingManager.class, __md_methods);
	}


	public BrilabexTrackingManager ()
	{
		super ();
		// The managed peer is activated only when this exact class is built, using an empty
		// constructor signature and no arguments. A subclass skips this step so that its own
		// constructor can activate the managed type it maps to instead of this one.
		if (getClass () == BrilabexTrackingManager.class)
			mono.android.TypeManager.Activate ("MyMiX.Droid.Managers.BrilabexTrackingManager, DriverPortal.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Every callback follows this shape: a public interface method that does no work of its own
	 * and hands its arguments, null references included, straight to its native counterpart. All
	 * behavior, validation and threading therefore live on the managed side.
	 */
	public void onDetectorAngleChanged (double p0)
	{
		n_onDetectorAngleChanged (p0);
	}

	private native void n_onDetectorAngleChanged (double p0);


	public void onDetectorStateChanged (int p0)
	{
		n_onDetectorStateChanged (p0);
	}

	private native void n_onDetectorStateChanged (int p0);


	public void onDistanceDrivenUpdated (double p0)
	{
		n_onDistanceDrivenUpdated (p0);
	}

	private native void n_onDistanceDrivenUpdated (double p0);


	public void onEventCancelled (com.brilabex.driving.data.TripEvent p0)
	{
		n_onEventCancelled (p0);
	}

	private native void n_onEventCancelled (com.brilabex.driving.data.TripEvent p0);


	public void onEventFinished (com.brilabex.driving.data.TripEvent p0)
	{
		n_onEventFinished (p0);
	}

	private native void n_onEventFinished (com.brilabex.driving.data.TripEvent p0);


	public void onEventStarted (com.brilabex.driving.data.TripEvent p0)
	{
		n_onEventStarted (p0);
	}

	private native void n_onEventStarted (com.brilabex.driving.data.TripEvent p0);


	public void onEventUpdated (com.brilabex.driving.data.TripEvent p0)
	{
		n_onEventUpdated (p0);
	}

	private native void n_onEventUpdated (com.brilabex.driving.data.TripEvent p0);


	public void onTripFinalData (com.brilabex.driving.data.TripReport p0)
	{
		n_onTripFinalData (p0);
	}

	private native void n_onTripFinalData (com.brilabex.driving.data.TripReport p0);


	public void onTripFinished (double p0)
	{
		n_onTripFinished (p0);
	}

	private native void n_onTripFinished (double p0);


	/**
	 * Shares its native name with the one-argument overload. Only the signature
	 * (DLcom/brilabex/driving/data/GpsPosition;)V tells the two registry entries apart, and each has
	 * its own handler.
	 */
	public void onTripFinished (double p0, com.brilabex.driving.data.GpsPosition p1)
	{
		n_onTripFinished (p0, p1);
	}

	private native void n_onTripFinished (double p0, com.brilabex.driving.data.GpsPosition p1);


	public void onTripPossiblyStarted (double p0, com.brilabex.driving.data.GpsPosition p1)
	{
		n_onTripPossiblyStarted (p0, p1);
	}

	private native void n_onTripPossiblyStarted (double p0, com.brilabex.driving.data.GpsPosition p1);


	public void onTripStartCancelled (double p0)
	{
		n_onTripStartCancelled (p0);
	}

	private native void n_onTripStartCancelled (double p0);


	public void onTripStarted (double p0)
	{
		n_onTripStarted (p0);
	}

	private native void n_onTripStarted (double p0);


	public void onTripStarted (double p0, com.brilabex.driving.data.GpsPosition p1)
	{
		n_onTripStarted (p0, p1);
	}

	private native void n_onTripStarted (double p0, com.brilabex.driving.data.GpsPosition p1);


	/**
	 * Three onTripUploaded overloads share one native name. The registry tells them apart by
	 * signature and maps this three-argument form, the five-argument form with an extra int and
	 * string, and the single-string form to three separate handlers.
	 */
	public void onTripUploaded (boolean p0, java.lang.String p1, com.brilabex.driving.UploadTripError p2)
	{
		n_onTripUploaded (p0, p1, p2);
	}

	private native void n_onTripUploaded (boolean p0, java.lang.String p1, com.brilabex.driving.UploadTripError p2);


	public void onTripUploaded (boolean p0, java.lang.String p1, com.brilabex.driving.UploadTripError p2, int p3, java.lang.String p4)
	{
		n_onTripUploaded (p0, p1, p2, p3, p4);
	}

	private native void n_onTripUploaded (boolean p0, java.lang.String p1, com.brilabex.driving.UploadTripError p2, int p3, java.lang.String p4);


	public void onTripUploaded (java.lang.String p0)
	{
		n_onTripUploaded (p0);
	}

	private native void n_onTripUploaded (java.lang.String p0);


	/**
	 * Unlike the callbacks above, this one belongs to the location listener interface, so its
	 * registry entry names a different invoker type.
	 */
	public void onLocation (com.brilabex.driving.data.GpsPosition p0)
	{
		n_onLocation (p0);
	}

	private native void n_onLocation (com.brilabex.driving.data.GpsPosition p0);

	/**
	 * Created lazily on the first added reference, so a peer that never receives one keeps this
	 * field null.
	 */
	private java.util.ArrayList refList;
	/**
	 * Holding each object in this list keeps it strongly reachable from the Java side for as long
	 * as this peer is. Adding the same object twice stores it twice, because an ArrayList does not
	 * check for duplicates.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, and does nothing when no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
