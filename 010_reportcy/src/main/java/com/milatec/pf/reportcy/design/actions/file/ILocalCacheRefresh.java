/*
 * Callback that re-queries a given report, with a reload flag.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.fr.report.Report;

/**
 * 本地缓存刷新
 *
 */
public interface ILocalCacheRefresh {
	public void reQuery(Report report,boolean reload) throws  Exception;
}
