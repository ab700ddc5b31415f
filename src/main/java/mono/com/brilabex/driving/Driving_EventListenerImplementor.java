/*
 * Java peer that implements the driving event listener interface; each callback is a one-line
 * forward to a private native twin with the same parameters. The static initializer registers one
 * table entry for each of the seventeen native methods. Java overload resolution on parameter
 * types decides which native method, and so which managed handler, a call reaches. The class has
 * only a no-argument constructor, which activates the managed implementor, and refList holds
 * references kept for the managed side.
 */
package mono.com.brilabex.driving;

public class Driving_EventListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.brilabex.driving.Driving.EventListener
{
	/**
	 * Entries that share a native name, such as n_onTripFinished, n_onTripStarted and
	 * n_onTripUploaded, differ by JNI signature and map to distinct handler names, which keeps
	 * overloads apart.
	 */
	public static final String __md_methods;
	static {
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
			"";
		// Registration happens at class load, so these native methods are bound before any
		// listener instance is constructed.
		mono.android.Runtime.register ("Brilabex.Driving.Driving+IEventListenerImplementor, Brilabex.Bindings.Droid", Driving_EventListenerImplementor.class, __md_methods);
	}


	public Driving_EventListenerImplementor ()
	{
		super ();
		// Activation with an empty signature string selects the managed parameterless constructor,
		// and it is skipped when a Java subclass is being built.
		if (getClass () == Driving_EventListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Brilabex.Driving.Driving+IEventListenerImplementor, Brilabex.Bindings.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * The angle arrives as a double and is passed through unchanged; the table's JNI signature
	 * (D)V must match this parameter type.
	 */
	public void onDetectorAngleChanged (double p0)
	{
		n_onDetectorAngleChanged (p0);
	}

	private native void n_onDetectorAngleChanged (double p0);


	/**
	 * The detector state is a plain int, matching the (I)V signature in the table.
	 */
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


	/**
	 * The four event callbacks all take a TripEvent and differ only in which handler the runtime
	 * dispatches to.
	 */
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


	/**
	 * The final report object is forwarded as received, with no checks on the Java side.
	 */
	public void onTripFinalData (com.brilabex.driving.data.TripReport p0)
	{
		n_onTripFinalData (p0);
	}

	private native void n_onTripFinalData (com.brilabex.driving.data.TripReport p0);


	/**
	 * This overload takes only a double and maps to GetOnTripFinished_DHandler; the overload below
	 * adds a GpsPosition and maps to the WithPosition handler.
	 */
	public void onTripFinished (double p0)
	{
		n_onTripFinished (p0);
	}

	private native void n_onTripFinished (double p0);


	public void onTripFinished (double p0, com.brilabex.driving.data.GpsPosition p1)
	{
		n_onTripFinished (p0, p1);
	}

	private native void n_onTripFinished (double p0, com.brilabex.driving.data.GpsPosition p1);


	/**
	 * Takes the same double plus GpsPosition shape as the positioned start and finish callbacks,
	 * but has its own handler entry.
	 */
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


	/**
	 * Like onTripFinished, the GpsPosition overload reaches the WithPosition handler, and the
	 * double-only form reaches the plain one.
	 */
	public void onTripStarted (double p0, com.brilabex.driving.data.GpsPosition p1)
	{
		n_onTripStarted (p0, p1);
	}

	private native void n_onTripStarted (double p0, com.brilabex.driving.data.GpsPosition p1);


	/**
	 * There are three upload overloads: this three-argument one, a five-argument one that adds an
	 * int and a second string, and a single-string one whose handler name carries Deprecated. Each
	 * reaches its own native method.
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
	 * References added here are held by this Java object until monodroidClearReferences runs.
	 */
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

	private java.util.ArrayList refList;
}
