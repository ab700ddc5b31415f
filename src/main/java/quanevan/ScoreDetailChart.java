/*
 * Concrete chart view built on BaseChart that adds no Java methods of its own. It inherits the
 * tooltip adapter forwards, and its two constructors let it be created from layout inflation or
 * from code.
 */
package quanevan;

public class ScoreDetailChart
	extends quanevan.BaseChart
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// The empty method list still has to be registered, so that the runtime maps this class to
		// its own managed type and not to BaseChart's.
		mono.android.Runtime.register ("MyMiX.Droid.Controls.Graphs.ScoreDetailChart, DriverPortal.Droid", ScoreDetailChart.class, __md_methods);
	}

	public ScoreDetailChart (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// BaseChart's class check fails for this class, so the only managed activation is the one
		// made here.
		if (getClass () == ScoreDetailChart.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Controls.Graphs.ScoreDetailChart, DriverPortal.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}

	public ScoreDetailChart (android.content.Context context)
	{
		super (context);
		if (getClass () == ScoreDetailChart.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Controls.Graphs.ScoreDetailChart, DriverPortal.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	private java.util.ArrayList refList;
	/**
	 * This list is separate from BaseChart's private refList, so references added through this
	 * override are held only here.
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
