/*
 * Reload contract that receives an IReportManager through its setter. Both reload methods return a
 * boolean and declare Exception.
 */
package com.milatec.pf.reportcy.functionm.ibs;

public interface IReloadReportCptFiles {

	public abstract void setReportManagerImpl(IReportManager reportManagerImpl);

	public abstract boolean reloadCptFile() throws Exception;

	public abstract boolean autoReloadCptFiles() throws Exception;

	public abstract boolean isWillReLoadCptFiles();

}
