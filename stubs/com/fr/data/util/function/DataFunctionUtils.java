// Stand-in for the outside report engine's class com.fr.data.util.function.DataFunctionUtils.
package com.fr.data.util.function;

public class DataFunctionUtils {
    public static String getDataFunctionStr(DataFunction f) { return f == null ? null : f.getClass().getName().replaceAll(".*\\.", "").replace("Function", "").toUpperCase(); }
}
