/*
 * Static helpers that save and load XML-able objects as server files through the operation object
 * from FunctionOpFactory, and that map a file name to the label used when reading or writing it.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.functionm.op.IFunctionMOP;

/**
 * 公共枚举源维护工具类
 * 
 *
 */
public class EnumSourceTools {
	/** 导入导出过程中的xml文件 */
	public static final String REPORT_TYPE_1_FIX_PRINT = "FIX_PRINT";

	/**
	 * Any failure is rethrown as an unchecked exception, so the caller learns the file was not saved.
	 */
	public static void exportXmlAble(IXMLAble xmlAble, String filename) {
		try {
			IFunctionMOP op = FunctionOpFactory.getOP();
			op.saveServerFile(filename, xmlAble);

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static IXMLAble importXmlAble(String filename) {
		IXMLAble xmlAbel = null;
		try {
			// Failures are printed and swallowed, so a null return means the file could not be
			// read.
			xmlAbel = FunctionOpFactory.getOP().getServerFile(filename);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return xmlAbel;
	}

	/**
	 *此方法根据xml文件名得到对应的标签名称
	 * @param: fileName 文件名
	 * @return 标签名称，dictionary对应DefaultDictionaryImpl，emusource对应DefaultEnumSourceImpl，datasource对应DefaultDataSourceImpl
	 */
	public static String getLabel(String fileName) {
		String label = "";
		// The name must contain a dot. The part before the first dot is compared without regard to
		// case, so "EmuSource.xml" gives "DefaultEnumSourceImpl", while "report.xml" returns
		// "report" unchanged.
		label = fileName.substring(0, fileName.indexOf(".")); 
		if (label.equalsIgnoreCase("dictionary")) { 
			label = "DefaultDictionaryImpl";
		}
		if (label.equalsIgnoreCase("emusource")) {
			label = "DefaultEnumSourceImpl";
		}
		if (label.equalsIgnoreCase("datasource")) {
			label = "DefaultDataSourceImpl";
		 
		 }
		return label;
	}

}
