/*
 * Java peer for a managed recycler view holder; it registers an empty method list, so all of its
 * Java behaviour comes from the superclass.
 */
package galnetec;

public class AcknowledgementsViewHolder
	extends mvvmcross.droid.support.v7.recyclerview.MvxRecyclerViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Views.About.AcknowledgementsViewHolder, DriverPortal.Droid", AcknowledgementsViewHolder.class, __md_methods);
	}

	public AcknowledgementsViewHolder (android.view.View view)
	{
		super (view);
		// The same view given to the superclass is passed to the managed constructor, which is
		// matched by the View parameter signature.
		if (getClass () == AcknowledgementsViewHolder.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Views.About.AcknowledgementsViewHolder, DriverPortal.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	private java.util.ArrayList refList;
	/**
	 * The list exists only after the first add; clearing drops the held references but keeps the
	 * list.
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
