// Stand-in for the outside report engine's class com.fr.data.util.function.DataFunctionUtils.
package com.fr.data.util.function;

public class DataFunctionUtils {
    public static String getDataFunctionStr(DataFunction a0) { return null; }
}
