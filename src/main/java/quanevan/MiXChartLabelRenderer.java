/*
 * Java peer that subclasses the library's base label renderer and routes renderLabel to managed
 * code. The chart series given to the constructor goes both to the superclass and to the managed
 * constructor. Each label draw call then passes its canvas and chart node across unchanged.
 */
package quanevan;

public class MiXChartLabelRenderer
	extends com.telerik.widget.chart.visualization.common.renderers.BaseLabelRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry has no invoker field, because renderLabel overrides the label renderer
		// superclass.
		__md_methods = 
			"n_renderLabel:(Landroid/graphics/Canvas;Lcom/telerik/widget/chart/engine/elementTree/ChartNode;)V:GetRenderLabel_Landroid_graphics_Canvas_Lcom_telerik_widget_chart_engine_elementTree_ChartNode_Handler\n" +
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Controls.Graphs.MiXChartLabelRenderer, DriverPortal.Droid", MiXChartLabelRenderer.class, __md_methods);
	}

	public MiXChartLabelRenderer (com.telerik.widget.chart.visualization.common.ChartSeries series)
	{
		super (series);
		if (getClass () == MiXChartLabelRenderer.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Controls.Graphs.MiXChartLabelRenderer, DriverPortal.Droid", "Com.Telerik.Widget.Chart.Visualization.Common.ChartSeries, Telerik.Xamarin.Android.Chart", this, new java.lang.Object[] { series });
		}
	}


	public void renderLabel (android.graphics.Canvas canvas, com.telerik.widget.chart.engine.elementTree.ChartNode node)
	{
		// Label text and placement are decided entirely by the managed implementation for the
		// given node; the Java side draws nothing itself.
		n_renderLabel (canvas, node);
	}

	private native void n_renderLabel (android.graphics.Canvas canvas, com.telerik.widget.chart.engine.elementTree.ChartNode node);

	private java.util.ArrayList refList;
	/**
	 * Added objects stay reachable from this renderer until the list is cleared.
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
