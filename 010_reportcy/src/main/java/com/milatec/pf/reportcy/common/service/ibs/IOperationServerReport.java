/*
 * Declares one report operation taking the conName array and a configuration File, returning an
 * Object array or throwing ReportException.
 */
package com.milatec.pf.reportcy.common.service.ibs;

import com.milatec.pf.reportcy.common.exception.ReportException;

import java.io.File;

public interface IOperationServerReport {

    public Object[] operation(String[] conName, File configFile)
        throws ReportException;
}
