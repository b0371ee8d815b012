// Stands in for a data set of a report definition (com.runqian.base.module.DataSetConfig).
package com.runqian.base.module;

public class DataSetConfig {

    private int sqlType;

    private String sql;

    public int getSQLType() {
        return sqlType;
    }

    public String getSQL() {
        return sql;
    }
}
