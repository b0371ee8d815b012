// Stand-in for the outside report engine's class com.fr.base.FRContext.
package com.fr.base;

import com.fr.data.DatasourceManager;
import com.fr.report.script.FunctionManager;
import java.io.File;
import java.util.Locale;
import java.util.logging.Logger;

/** The engine's context: its data sources, functions, defaults, locale, logger and cache folder. */
public class FRContext {
    private static final FRContext CONTEXT = new FRContext();

    private DatasourceManager datasourceManager = new DatasourceManager();
    private FunctionManager functionManager = new FunctionManager();
    private final DefaultValues defaultValues = new DefaultValues();
    private final Logger logger = Logger.getLogger("com.fr");

    public static FRContext getFRContext() {
        return CONTEXT;
    }

    public DatasourceManager getDatasourceManager() {
        return datasourceManager;
    }

    public void setDatasourceManager(DatasourceManager datasourceManager) {
        this.datasourceManager = datasourceManager;
    }

    public FunctionManager getFunctionManager() {
        return functionManager;
    }

    public void setFunctionManager(FunctionManager functionManager) {
        this.functionManager = functionManager;
    }

    public DefaultValues getDefaultValues() {
        return defaultValues;
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public Logger getLogger() {
        return logger;
    }

    public File getCacheDirectory() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "fr-cache");
        dir.mkdirs();
        return dir;
    }
}
