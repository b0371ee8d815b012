package com.milatec.pf.dictionary.systemmanager.metadata.operation;

import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.Map;

/**
 * Thin wrapper that forwards every call to CDD_MetaData.
 */
public class DMOperation extends UIOperation {
	private CDD_MetaData cmd = new CDD_MetaData();
	/**
	 * Only the page index is passed, so the page size and fields are left to CDD_MetaData.
	 */
	public XMLData getDMByPageIndex(int pageIndex) {
		return cmd.getMD(pageIndex);
	}
	
	/**
	 * 返回全部记录，分页显示使用
	 * 
	 * @param pageIndex
	 *            　分页索引
	 * @param pageCount
	 *            　每页的记录数
	 * @param displayField
	 *            　显示的字段
	 * @return
	 */
	public XMLData getAllMD(int pageIndex, int pageCount, String[] displayField) {
		return cmd.getMD(pageIndex, pageCount, displayField);
	}

	/**
	 * 根据要素ID查找记录
	 * 
	 * @param id
	 * @return
	 */
	public XMLData getMDById(String id) {
		return cmd.getMDById(id);
	}

	/**
	 * 根据要素名称查找要素
	 * 
	 * @param name
	 * @return
	 */
	public XMLData getMDByName(String name) {
		return cmd.getMDByName(name);
	}

	/**
	 * 新增要素
	 * 
	 * @param fieldInfo
	 *            　要素属性信息，包括字段名、值
	 * @return
	 * @throws Exception
	 */
	public XMLData insertMD(Map fieldInfo) throws Exception {
		return cmd.insertMD(fieldInfo);
	}
	
	/**
	 * 根据要素ID修改记录，要素ID 作为查询 where 的一部分
	 * 
	 * @param id
	 *            要素ID
	 * @param fieldInfo
	 *            　字段名、值，根据值的有无来判断是否 update 该字段
	 * @return
	 * @throws Exception
	 */
	public XMLData modifyMDById(String id, Map fieldInfo) throws Exception {
		// The id is forwarded as the first argument of modifyMD.
		return cmd.modifyMD(id, fieldInfo);
	}

	/**
	 * 根据要素ID删除要素
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public boolean deleteMDById(String id) throws Exception {
		return cmd.deleteMD(id);
	}

	/**
	 * 根据需要显示的字段显示记录
	 * 
	 * @param displayField
	 * @return
	 */
	public XMLData getMD(int pageIndex, int pageCount, String condition,
			String[] displayField) {
		// The last two arguments are forwarded in swapped order, displayField before condition.
		return cmd.getMD(pageIndex, pageCount, displayField, condition);
	}

	public XMLData getMDByCode(String code) {
		return cmd.getMDByCode(code);
	}

}
