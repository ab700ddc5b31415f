// Stand-in for a type of the Telerik chart library (commercial, not served): only what the app uses.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

public class BarSeries extends com.telerik.widget.chart.visualization.common.ChartSeries {
}
