// Stand-in for a type of the Telerik chart library (commercial, not served): only what the app uses.
package com.telerik.widget.chart.visualization.cartesianChart.series.pointrenderers;

public interface ChartDataPointRenderer {
	void renderPoint (android.graphics.Canvas canvas, com.telerik.widget.chart.engine.dataPoints.DataPoint point);
}
