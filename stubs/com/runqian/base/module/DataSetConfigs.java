// Stands in for the data sets of a report definition (com.runqian.base.module.DataSetConfigs).
package com.runqian.base.module;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataSetConfigs {

    private final Map configs = new LinkedHashMap();

    public String[] getDataSetNames() {
        return (String[]) configs.keySet().toArray(new String[configs.size()]);
    }

    public DataSetConfig get(String name) {
        return (DataSetConfig) configs.get(name);
    }
}
