// Stand-in for a type of the Telerik chart library (commercial, not served): a plain View with
// the constructors the app's charts call.
package com.telerik.widget.chart.visualization.cartesianChart;

public class RadCartesianChartView extends android.view.View {
	public RadCartesianChartView (android.content.Context context) { super (context); }
	public RadCartesianChartView (android.content.Context context, android.util.AttributeSet attrs) { super (context, attrs); }
}
