/*
 * Gets the IDGenerator stored on a report's basic attributes, creating and attaching one when it
 * is missing, and draws the next numeric, text or prefixed ids from it. There are overloads for
 * ISummaryReport, Report, IReportBasicAttr and a generator passed in directly. When no generator
 * can be obtained, they return -1, the prefix unchanged, or an empty string. main reads a report,
 * draws ids in a loop and writes the report out.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.object.id.IDGeneratorImpl;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.fr.report.Report;

import java.io.File;

import org.apache.log4j.Logger;

public class IDTools {
	private static final Logger logger= Log.logger;
	/**
	 * Draws three ids in each of 100 rounds from the same report, so the generator attached on the
	 * first call keeps advancing.
	 */
	public static void main(String[] args) throws Exception {
		Report report = ReportTools.readReportByID("ADEB6F");
		if(logger.isInfoEnabled()){
			logger.info("main(String[]) - Report report="+report);
		}
		for(int i=0;i<100;i++){
			logger.info(getNextId(report)+"\t"+getNextIdTxt(report)+"\t"+getNextId(report, "\u662f\u6211"));
		}
		File file = ReportTools.writeReportForDubug(report);
		if(logger.isInfoEnabled()) {
			logger.info("main(String[]) - File file="+file);
		}

		file = new File("D:\\Temp\\cylocal\\fileName.cpt");
	}

	public static IDGenerator getIDGenerator(ISummaryReport report){
		if(report==null)return null;
		IReportBasicAttr basicAttr =report.getReportBasicAttr();
		return getIDGenerator(basicAttr,true);
	}

	public static IDGenerator getIDGenerator(Report report){
		if(report==null)return null;
		IReportBasicAttr basicAttr = ReportParameterTools.getReportBasicAttr(report,"");
		return getIDGenerator(basicAttr,true);
	}

	/**
	 * With nullToCreate true, a missing generator is created and stored on basicAttr, so later
	 * calls reuse it and its sequence continues. With false, null is returned and nothing is
	 * attached.
	 */
	public static IDGenerator getIDGenerator(IReportBasicAttr basicAttr,boolean nullToCreate){
		if(basicAttr==null)return null;
		IDGenerator idGenerator=basicAttr.getIDGenerator();
		if(idGenerator==null&&nullToCreate){
			idGenerator=new IDGeneratorImpl();
			basicAttr.setIDGenerator(idGenerator);
		}
		return idGenerator;
	}

	public static long getNextId(IDGenerator idGenerator){
		// -1 marks that no generator exists.
		if(idGenerator==null)return -1;
		return idGenerator.getNextId();
	}

	public static String getNextId(IDGenerator idGenerator,String prefix){
		// With no generator, the prefix comes back unchanged, without any number added.
		if(idGenerator==null)return prefix;
		return idGenerator.getNextId(prefix);
	}

	public static String getNextIdTxt(IDGenerator idGenerator){
		if(idGenerator==null)return "";
		return idGenerator.getNextIdTxt();
	}

	/**
	 * getIDGenerator(report) always passes true, so -1 is returned only when the report or its
	 * basic attributes are null.
	 */
	public static long getNextId(Report report){
		IDGenerator idGenerator = getIDGenerator(report);
		if(idGenerator==null)return -1;
		return idGenerator.getNextId();
	}

	public static String getNextId(Report report,String prefix){
		IDGenerator idGenerator = getIDGenerator(report);
		if(idGenerator==null)return prefix;
		return idGenerator.getNextId(prefix);
	}

	public static String getNextIdTxt(Report report){
		IDGenerator idGenerator = getIDGenerator(report);
		if(idGenerator==null)return "";
		return idGenerator.getNextIdTxt();
	}

	/**
	 * Like the Report overloads, these create and attach a generator on first use.
	 */
	public static long getNextId(IReportBasicAttr basicAttr){
		IDGenerator idGenerator = getIDGenerator(basicAttr,true);
		if(idGenerator==null)return -1;
		return idGenerator.getNextId();
	}

	public static String getNextId(IReportBasicAttr basicAttr,String prefix){
		IDGenerator idGenerator = getIDGenerator(basicAttr,true);
		if(idGenerator==null)return prefix;
		return idGenerator.getNextId(prefix);
	}

	public static String getNextIdTxt(IReportBasicAttr basicAttr){
		IDGenerator idGenerator = getIDGenerator(basicAttr,true);
		if(idGenerator==null)return "";
		return idGenerator.getNextIdTxt();
	}

}
