/*
 * Java peer for an abstract chart view that also serves as a tooltip content adapter. Each adapter
 * method is a one-line forward to a private native method, and the static block binds each of
 * these to its handler before any call. No Java field stores the style flag or the converters, so
 * any state behind the getters and setters lives on the managed side. The two constructors mirror
 * the standard view constructors, and subclasses such as ScoreDetailChart add their own managed
 * activation.
 */
package quanevan;

public abstract class BaseChart
	extends com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView
	implements
		mono.android.IGCUserPeer,
		com.telerik.android.primitives.widget.tooltip.contracts.TooltipContentAdapter
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry has a fourth field naming the tooltip adapter's managed invoker, marking
		// these as interface implementations rather than overrides of the chart superclass.
		__md_methods = 
			"n_getIsApplyDefaultStyles:()Z:GetGetIsApplyDefaultStylesHandler:Com.Telerik.Android.Primitives.Widget.Tooltip.Contracts.ITooltipContentAdapterInvoker, Telerik.Xamarin.Android.Primitives\n" +
			"n_setApplyDefaultStyles:(Z)V:GetSetApplyDefaultStyles_ZHandler:Com.Telerik.Android.Primitives.Widget.Tooltip.Contracts.ITooltipContentAdapterInvoker, Telerik.Xamarin.Android.Primitives\n" +
			"n_getCategoryToStringConverter:()Lcom/telerik/android/common/Function;:GetGetCategoryToStringConverterHandler:Com.Telerik.Android.Primitives.Widget.Tooltip.Contracts.ITooltipContentAdapterInvoker, Telerik.Xamarin.Android.Primitives\n" +
			"n_setCategoryToStringConverter:(Lcom/telerik/android/common/Function;)V:GetSetCategoryToStringConverter_Lcom_telerik_android_common_Function_Handler:Com.Telerik.Android.Primitives.Widget.Tooltip.Contracts.ITooltipContentAdapterInvoker, Telerik.Xamarin.Android.Primitives\n" +
			"n_getValueToStringConverter:()Lcom/telerik/android/common/Function;:GetGetValueToStringConverterHandler:Com.Telerik.Android.Primitives.Widget.Tooltip.Contracts.ITooltipContentAdapterInvoker, Telerik.Xamarin.Android.Primitives\n" +
			"n_setValueToStringConverter:(Lcom/telerik/android/common/Function;)V:GetSetValueToStringConverter_Lcom_telerik_android_common_Function_Handler:Com.Telerik.Android.Primitives.Widget.Tooltip.Contracts.ITooltipContentAdapterInvoker, Telerik.Xamarin.Android.Primitives\n" +
			"n_getView:([Ljava/lang/Object;)Landroid/view/View;:GetGetView_arrayLjava_lang_Object_Handler:Com.Telerik.Android.Primitives.Widget.Tooltip.Contracts.ITooltipContentAdapterInvoker, Telerik.Xamarin.Android.Primitives\n" +
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Controls.Graphs.BaseChart, DriverPortal.Droid", BaseChart.class, __md_methods);
	}

	public BaseChart (android.content.Context context, android.util.AttributeSet attrs)
	{
		// The superclass constructor runs before the class check, so any managed activation sees
		// an already initialized view.
		super (context, attrs);
		if (getClass () == BaseChart.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Controls.Graphs.BaseChart, DriverPortal.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}

	public BaseChart (android.content.Context context)
	{
		super (context);
		if (getClass () == BaseChart.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Controls.Graphs.BaseChart, DriverPortal.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	@Override
	public boolean getIsApplyDefaultStyles ()
	{
		// The flag is whatever the managed implementation reports; setApplyDefaultStyles writes
		// through the same native route, so a set followed by a get round-trips only as far as the
		// managed code stores it.
		return n_getIsApplyDefaultStyles ();
	}

	private native boolean n_getIsApplyDefaultStyles ();


	@Override
	public void setApplyDefaultStyles (boolean apply)
	{
		n_setApplyDefaultStyles (apply);
	}

	private native void n_setApplyDefaultStyles (boolean apply);


	@Override
	public com.telerik.android.common.Function getCategoryToStringConverter ()
	{
		// The converter getters and setters share one pattern: a Function passed in, null
		// included, goes to native code as given, and a getter returns whatever Function the
		// managed side holds.
		return n_getCategoryToStringConverter ();
	}

	private native com.telerik.android.common.Function n_getCategoryToStringConverter ();


	@Override
	public void setCategoryToStringConverter (com.telerik.android.common.Function converter)
	{
		n_setCategoryToStringConverter (converter);
	}

	private native void n_setCategoryToStringConverter (com.telerik.android.common.Function converter);


	@Override
	public com.telerik.android.common.Function getValueToStringConverter ()
	{
		return n_getValueToStringConverter ();
	}

	private native com.telerik.android.common.Function n_getValueToStringConverter ();


	@Override
	public void setValueToStringConverter (com.telerik.android.common.Function converter)
	{
		n_setValueToStringConverter (converter);
	}

	private native void n_setValueToStringConverter (com.telerik.android.common.Function converter);


	@Override
	public android.view.View getView (java.lang.Object[] args)
	{
		// The argument array is passed on as received, with its length and element types
		// unchecked, and the returned view comes from managed code.
		return n_getView (args);
	}

	private native android.view.View n_getView (java.lang.Object[] args);

	private java.util.ArrayList refList;
	/**
	 * Objects added here stay reachable from this chart until monodroidClearReferences empties the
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
