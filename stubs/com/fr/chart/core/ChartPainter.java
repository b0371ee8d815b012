// Stand-in for the outside report engine's class com.fr.chart.core.ChartPainter.
package com.fr.chart.core;

public class ChartPainter {
    public Object getDefinition() { return null; }
}
