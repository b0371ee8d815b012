/*
 * Adds only a clone method to AbstractDataSourceManager.
 */
package com.milatec.pf.reportcy.summary.object.source;

import com.milatec.pf.reportcy.common.util.Log;

public class SummaryDataSourceManagerImpl extends AbstractDataSourceManager {
    private static final long serialVersionUID = 7618462376481039142L;

    public SummaryDataSourceManagerImpl() {
    }

    /**
     * Catches any exception, including a failed cast or clone, logs it and returns null instead of
     * propagating it.
     */
    public Object clone() {
        try {
            SummaryDataSourceManagerImpl inst = null;
            inst = (SummaryDataSourceManagerImpl) super.clone();

            return inst;
        } catch (Exception ex) {
            Log.logger.error("", ex);
            return null;
        }
    }
}
