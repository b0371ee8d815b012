/*
 * Holds a column name, a condition text, a DataFunction and a page flag, exposed through plain
 * getters and setters that perform no checks.
 */
package com.milatec.pf.reportcy.report.op;

import com.fr.data.util.function.DataFunction;

public class FormulaDataInfo {
    private String columnName;
    private String conditionText;
    private DataFunction dataFunction;
    /**
     * Defaults to false; because the accessors are isPage() and setPage, the bean property name is
     * page.
     */
    private boolean isPage;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getConditionText() {
        return conditionText;
    }

    public void setConditionText(String conditionText) {
        this.conditionText = conditionText;
    }

    public DataFunction getDataFunction() {
        return dataFunction;
    }

    public void setDataFunction(DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }

    public boolean isPage() {
        return isPage;
    }

    public void setPage(boolean isPage) {
        this.isPage = isPage;
    }
}
