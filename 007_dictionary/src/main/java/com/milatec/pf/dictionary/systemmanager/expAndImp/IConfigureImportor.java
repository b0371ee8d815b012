package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.io.InputStream;
import java.util.List;

/**
 * 基础数据导入接口
 * 
 * 
 */
public interface IConfigureImportor {

	/**
	 * 从文件中读取数据,放入一个List中
	 * 
	 * @param in
	 * @param subSysId
	 * @return
	 */
	public List importFromFile(InputStream in, String subSysId) throws Exception;

	/**
	 * 将数据导入至数据库
	 * 
	 * @return
	 */
	public boolean importToDB(List list,boolean clearTable,boolean hasUnexistedData);

	/**
	 * 从中余额库检测是否所有的数据都在
	 * @param list
	 */
	public void conflictCheck(List list);
}
