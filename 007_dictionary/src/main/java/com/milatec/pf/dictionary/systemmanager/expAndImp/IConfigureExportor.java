package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.FTree;

import java.io.File;
import java.util.List;

/**
 * 数据导出接口
 * 
 * 
 */
public interface IConfigureExportor {

	/**
	 * 从数据库中取数
	 * 
	 * @param appId
	 * @return
	 */
	public List readFromDB(String appId);

	/**
	 * 导出数据到EXCEL中
	 * 
	 * @param dataList
	 * @param file
	 * @return
	 */
	public boolean exportToTemplateFile(List dataList, File file);

	/**
	 * 导出数据到文件
	 * 
	 * @param tree
	 * @param file
	 * @param type
	 * @return
	 */
	public boolean exportToFile(FTree tree, File file, String type);

	/**
	 * 导出数据到EXCEL中
	 * 
	 * @param dataList
	 * @param file
	 * @param subSysId
	 * @return
	 */
	public boolean exportOrgTemplateToFile(List dataList, File file,
			
			String subSysId);
}
