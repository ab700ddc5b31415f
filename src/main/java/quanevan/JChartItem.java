/*
 * Plain Java peer with only Object as superclass and no forwarded methods; it gives a managed
 * chart item a Java identity that Java code can hold and pass along.
 */
package quanevan;

public class JChartItem
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Controls.Graphs.JChartItem, DriverPortal.Droid", JChartItem.class, __md_methods);
	}

	public JChartItem ()
	{
		super ();
		if (getClass () == JChartItem.class) {
			// Only a direct JChartItem activates here; a subclass activates its own managed type.
			mono.android.TypeManager.Activate ("MyMiX.Droid.Controls.Graphs.JChartItem, DriverPortal.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	private java.util.ArrayList refList;
	/**
	 * Added objects stay referenced until the list is cleared.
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
}
