// Stand-in for the outside report engine's class com.fr.chart.core.ChartUtil.
package com.fr.chart.core;

import com.fr.data.TableData;

public class ChartUtil {
    public static TableData getTableDataOfChart(ChartPainter a0) { return null; }
}
