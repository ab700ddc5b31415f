// Stand-in for a type of the Telerik chart library (commercial, not served): only what the app uses.
package com.telerik.widget.chart.visualization.cartesianChart.series.pointrenderers;

import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries;

public class BarPointRenderer implements ChartDataPointRenderer {
	protected final BarSeries series;

	public BarPointRenderer (BarSeries series) { this.series = series; }

	@Override
	public void renderPoint (android.graphics.Canvas canvas, com.telerik.widget.chart.engine.dataPoints.DataPoint point) {}
}
