/*
 * Java-side peer of a managed fragment. The static block registers the class and its one forwarded
 * method with the Mono runtime. The constructors create the matching managed object. onCreateView
 * hands the inflater, container and saved state to native code, which builds and returns the view.
 * Class initialization runs the registration before any instance exists, so the native method is
 * bound before its first call.
 */
package galnetec;

public class AboutView
	extends crc644064eb1a6e0ee6f6.BaseFragment_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry reads name:JNI signature:handler, one per line; the final empty string only
		// closes the concatenation.
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Views.About.AboutView, DriverPortal.Droid", AboutView.class, __md_methods);
	}

	public AboutView ()
	{
		super ();
		// The class check makes only a direct AboutView activate here, so a subclass activates its
		// own managed type instead of a second object; the empty signature picks the managed
		// parameterless constructor.
		if (getClass () == AboutView.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Views.About.AboutView, DriverPortal.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public AboutView (int layoutId)
	{
		super (layoutId);
		if (getClass () == AboutView.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Views.About.AboutView, DriverPortal.Droid", "System.Int32, mscorlib", this, new java.lang.Object[] { layoutId });
		}
	}


	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	private java.util.ArrayList refList;
	/**
	 * refList is created on first use and afterwards only cleared, never reset to null, so it
	 * holds Java objects alive for as long as the managed side has added them.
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
