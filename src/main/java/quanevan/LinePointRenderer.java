/*
 * Java peer implementing the chart's data point renderer interface. When the chart calls
 * renderPoint with a canvas and a data point, the call goes unchanged to managed drawing code, so
 * none of the drawing happens in Java.
 */
package quanevan;

public class LinePointRenderer
	implements
		mono.android.IGCUserPeer,
		com.telerik.widget.chart.visualization.cartesianChart.series.pointrenderers.ChartDataPointRenderer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The invoker field ties renderPoint to the point renderer interface, since there is no
		// superclass method to override.
		__md_methods = 
			"n_renderPoint:(Landroid/graphics/Canvas;Lcom/telerik/widget/chart/engine/dataPoints/DataPoint;)V:GetRenderPoint_Landroid_graphics_Canvas_Lcom_telerik_widget_chart_engine_dataPoints_DataPoint_Handler:Com.Telerik.Widget.Chart.Visualization.CartesianChart.Series.Pointrenderers.IChartDataPointRendererInvoker, Telerik.Xamarin.Android.Chart\n" +
			"";
		mono.android.Runtime.register ("MyMiX.Droid.Controls.Graphs.LinePointRenderer, DriverPortal.Droid", LinePointRenderer.class, __md_methods);
	}

	public LinePointRenderer ()
	{
		super ();
		if (getClass () == LinePointRenderer.class) {
			mono.android.TypeManager.Activate ("MyMiX.Droid.Controls.Graphs.LinePointRenderer, DriverPortal.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public void renderPoint (android.graphics.Canvas canvas, com.telerik.widget.chart.engine.dataPoints.DataPoint point)
	{
		// Whatever appears for the point is drawn by the managed implementation onto this canvas;
		// the Java side adds nothing before or after.
		n_renderPoint (canvas, point);
	}

	private native void n_renderPoint (android.graphics.Canvas canvas, com.telerik.widget.chart.engine.dataPoints.DataPoint point);

	private java.util.ArrayList refList;
	/**
	 * References added here keep Java objects alive until monodroidClearReferences runs.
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
