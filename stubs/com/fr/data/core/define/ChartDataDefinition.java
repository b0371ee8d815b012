// Stand-in for the outside report engine's class com.fr.data.core.define.ChartDataDefinition.
package com.fr.data.core.define;

import com.fr.data.TableData;

public class ChartDataDefinition {
    public void setTableData(TableData a0) {}
}
