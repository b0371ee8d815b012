/*
 * Bean expAndImpFactory from exportandimport.xml; the dialog scans its list of
 * ExportAndImportConfig entries by key to choose the active configuration.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.util.ArrayList;
import java.util.List;

/**
 * 将spring解析出来的配置文件载入到此对象  
 */

public class ExportAndImportFactory {
	/**
	 * 导入与导出的配置列表  
	 */
	List impAndExpList = new ArrayList();

	public List getImpAndExpList() {
		return impAndExpList;
	}

	public void setImpAndExpList(List impAndExpList) {
		this.impAndExpList = impAndExpList;
	}
}
