// Stand-in for a type of the Telerik chart library (commercial, not served): only what the app uses.
package com.telerik.widget.chart.visualization.common.renderers;

import com.telerik.widget.chart.visualization.common.ChartSeries;

public class BaseLabelRenderer {
	protected final ChartSeries owner;

	public BaseLabelRenderer (ChartSeries owner) { this.owner = owner; }

	public void renderLabel (android.graphics.Canvas canvas, com.telerik.widget.chart.engine.elementTree.ChartNode node) {}
}
