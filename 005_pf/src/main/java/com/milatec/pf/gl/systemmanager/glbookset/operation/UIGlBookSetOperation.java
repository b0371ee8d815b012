/*
 * Gives the book set screens one access point to two services, each fetched from its own Spring
 * bean XML file when the object is built. The dictionary service handles insert, update and lookup
 * of records of element "ST"; the book set service handles deletion. getAllCoa turns the COA list
 * into the code#name+code#name string that the screens' combo boxes take as their reference model.
 */
package com.milatec.pf.gl.systemmanager.glbookset.operation;

import com.milatec.pf.dictionary.client.CoaClient;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.glbookset.ibs.IGLBookSet;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UIGlBookSetOperation extends UIOperation{

	private IDictionary dic = null;
	private IGLBookSet bookset = null;
	/**
	 * Every new instance repeats both bean factory lookups, and each screen that uses this class
	 * creates its own instance.
	 */
	public UIGlBookSetOperation()
	{
		BeanFactory menufactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
		dic = (IDictionary)menufactory.getBean("sys.dictionaryService");
		BeanFactory menufactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/glbookset/ibs/glbookset.xml");
		bookset = (IGLBookSet)menufactory1.getBean("sys.glBookSetService");
	}
	

	public String getAllCoa() throws Exception
	{
		CoaClient coa = new CoaClient();
		String return_str = " # ";
		List coa_list = new ArrayList();
		coa_list = coa.getCoalist(null).getRecordList();
        for(int i=0;i<coa_list.size();i++){
        	// Example: rows (c1, Cash) and (c2, Bank) give " # +c1#Cash+c2#Bank", with each item
        	// appended after the leading " # " item.
        	return_str = return_str+"+"+((HashMap)coa_list.get(i)).get("coa_id").toString()+"#"+((HashMap)coa_list.get(i)).get("coa_name").toString();
        }
		return return_str;
	}
	
	/**
	 * 新增帐套信息
	 * @param inputXmlData
	 */
	public XMLData insertValue(XMLData inputXmlData) throws Exception
	{
		return (XMLData)dic.insertValue( "ST" , inputXmlData);
	}
	
	/**
	 * 根据主键修改帐套信息
	 * @param chr_id
	 * @param inputXmlData
	 */
	public XMLData updateValue( String chr_id, XMLData inputXmlData ) throws Exception
	{
		return (XMLData)dic.updateEleValue( "ST" , chr_id, inputXmlData);
	}
	
	/**
	 * 删除帐套信息，级联删除相关的数据
	 * @param chr_id
	 */
	public void deleteValue( String chr_id ) throws Exception
	{
		bookset.deleteBookSet( chr_id );
	}
	
	/**
	 * 获取帐套信息
	 */
	public List getValue() throws Exception
	{
		// Returns every column of all ST records, ordered by set_year and then by chr_code.
		return dic.findEleValues("ST" , null, new String[]{"*"}, false, null, null, " order by set_year,chr_code");
	}
	
	/**
	 * 根据帐套编码获取该条帐套的信息
	 * @param stCode
	 */
	public XMLData getValue(String stCode)
	{
		// 转义单引号，防止拼接进查询条件时被注入
		String safeCode = stCode == null ? null : stCode.replace("'", "''");
		// Single quotes are doubled before the code is placed inside the quoted condition.
		List list = dic.findEleValues("ST" , null, new String[]{"*"}, false, null, null, " and chr_code='"+safeCode+"' order by set_year,chr_code");
		// Book sets of several years can share a code, so the earliest set_year match is the one
		// returned. Null means no match.
		if(list.size() > 0)
		{
			return (XMLData)list.get(0);
		}
		return null;
	}
}
