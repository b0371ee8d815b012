// Stand-in for the outside report engine's class com.fr.base.FRContext.
package com.fr.base;

import com.fr.data.DatasourceManager;
import com.fr.report.script.FunctionManager;
import java.io.File;
import java.util.Locale;

public class FRContext {
    private DatasourceManager datasourceManager;
    private FunctionManager functionManager;

    public File getCacheDirectory() { return null; }
    public DatasourceManager getDatasourceManager() { return datasourceManager; }
    public DefaultValues getDefaultValues() { return null; }
    public static FRContext getFRContext() { return null; }
    public FunctionManager getFunctionManager() { return functionManager; }
    public Locale getLocale() { return null; }
    public Object getLogger() { return null; }
    public void setDatasourceManager(DatasourceManager v) { datasourceManager = v; }
    public void setFunctionManager(FunctionManager v) { functionManager = v; }
}
