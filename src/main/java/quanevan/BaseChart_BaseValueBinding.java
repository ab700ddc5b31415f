/*
 * Java peer for a chart data point binding that is also a one-argument Function. getValue, the
 * binding's extraction hook, and apply, the Function entry point, both forward to native methods
 * of the managed nested type. Because of this, one instance can be handed to the chart as a
 * binding or used wherever a Function is expected, such as the tooltip converters in BaseChart.
 */
package quanevan;

public class BaseChart_BaseValueBinding
	extends com.telerik.widget.chart.engine.databinding.DataPointBinding
	implements
		mono.android.IGCUserPeer,
		com.telerik.android.common.Function
{
/** @hide */
	public static final String __md_methods;
	static {
		// getValue lists no invoker because it overrides the binding superclass; apply names the
		// Function invoker because it implements that interface.
		__md_methods = 
			"n_getValue:(Ljava/lang/Object;)Ljava/lang/Object;:GetGetValue_Ljava_lang_Object_Handler\n" +
			"n_apply:(Ljava/lang/Object;)Ljava/lang/Object;:GetApply_Ljava_lang_Object_Handler:Com.Telerik.Android.Common.IFunctionInvoker, Telerik.Xamarin.Android.Common\n" +
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Controls.Graphs.BaseChart+BaseValueBinding, DriverPortal.Droid", BaseChart_BaseValueBinding.class, __md_methods);
	}

	public BaseChart_BaseValueBinding ()
	{
		super ();
		if (getClass () == BaseChart_BaseValueBinding.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Controls.Graphs.BaseChart+BaseValueBinding, DriverPortal.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public java.lang.Object getValue (java.lang.Object item)
	{
		// The item is passed through unchanged, and the value returned is whatever object the
		// managed code extracts.
		return n_getValue (item);
	}

	private native java.lang.Object n_getValue (java.lang.Object item);


	@Override
	public java.lang.Object apply (java.lang.Object argument)
	{
		return n_apply (argument);
	}

	private native java.lang.Object n_apply (java.lang.Object argument);

	private java.util.ArrayList refList;
	/**
	 * The list is lazily created and only cleared, holding added objects alive until then.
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
