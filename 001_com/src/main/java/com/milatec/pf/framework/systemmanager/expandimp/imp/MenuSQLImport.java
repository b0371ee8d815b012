/*
 * Implements IConfigureImportor with bodies that do nothing: importToDB returns false,
 * conflictCheck returns at once and importFromFile returns null, so callers must treat these
 * results as nothing imported.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureImportor;

import java.io.InputStream;
import java.util.List;

public class MenuSQLImport implements IConfigureImportor {

	/**
	 *  功能描述：将数据导入数据库（未实现）
	 * @param selectedNodes，选中节点列表
	 * @return boolean 始终返回false
	 */
	public boolean importToDB(List selectedNodes,boolean isOverWrite,boolean isTruncateBeforeInsert){
		return false;
	}
	
	/**
	 * Accepts any list, null included, and checks nothing.
	 */
	public void conflictCheck(List selectedNode){
		
	}
	/**
	 * 功能描述：从文件中读出数据（未实现）
	 * @param is，输入文件
	 * @return 始终返回null
	 */
	public List importFromFile(InputStream is, String filePath) {
		
		return null;
	}

}
