// Stand-in for a type of the Telerik chart library (commercial, not served): only what the app uses.
package com.telerik.widget.chart.engine.elementTree;

public class ChartNode {
}
