/*
 * Java peer that subclasses the library's bar point renderer and replaces renderPoint with a
 * native forward, so bars are drawn by managed code. The bar series given to the constructor
 * reaches both the superclass and the managed constructor, so both sides refer to the same series.
 */
package quanevan;

public class MiXChartBarRenderer
	extends com.telerik.widget.chart.visualization.cartesianChart.series.pointrenderers.BarPointRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry has no invoker field, because renderPoint overrides the bar renderer
		// superclass rather than implementing an interface.
		__md_methods = 
			"n_renderPoint:(Landroid/graphics/Canvas;Lcom/telerik/widget/chart/engine/dataPoints/DataPoint;)V:GetRenderPoint_Landroid_graphics_Canvas_Lcom_telerik_widget_chart_engine_dataPoints_DataPoint_Handler\n" +
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Controls.Graphs.MiXChartBarRenderer, DriverPortal.Droid", MiXChartBarRenderer.class, __md_methods);
	}

	public MiXChartBarRenderer (com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries series)
	{
		super (series);
		if (getClass () == MiXChartBarRenderer.class) {
			// The managed constructor is matched by the BarSeries parameter signature and receives
			// the same series object.
			mono.android.TypeManager.Activate ("MyMiX.Droid.Controls.Graphs.MiXChartBarRenderer, DriverPortal.Droid", "Com.Telerik.Widget.Chart.Visualization.CartesianChart.Series.Categorical.BarSeries, Telerik.Xamarin.Android.Chart", this, new java.lang.Object[] { series });
		}
	}


	public void renderPoint (android.graphics.Canvas canvas, com.telerik.widget.chart.engine.dataPoints.DataPoint point)
	{
		// This override only calls the native method, so the superclass's own bar drawing runs
		// only if the managed implementation calls back into it.
		n_renderPoint (canvas, point);
	}

	private native void n_renderPoint (android.graphics.Canvas canvas, com.telerik.widget.chart.engine.dataPoints.DataPoint point);

	private java.util.ArrayList refList;
	/**
	 * The list is lazily created and only cleared.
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
