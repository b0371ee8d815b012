/*
 * Imports base-data tables from an XML document into a two-level tree of maps, then writes chosen
 * tables into the database through an ISysConfig bean. importFromFile parses the XML with
 * readFromXMLFile into tableInfoContentList and flattens it into one list: a root node, then each
 * table node followed by its record nodes. The same record lists hang under each table node as
 * validContent, so conflictCheck, which renames clashing records, changes the rows importToDB
 * later writes. importToDB closes the stream kept by importFromFile, so importFromFile must run
 * first.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.factory.BeanFactory;

public class BaseDataImportFromXMLFile implements IConfigureImportor {
	/**
	 * Created lazily by getISysConfig and reused afterwards.
	 */
	ISysConfig sysConfigBO = null;
	InputStream importFileStream = null;
	/**
	 * One map per data element, holding tablename, tablecname, tableFieldList (uppercased column
	 * names) and tableContent (record maps); rebuilt on every parse.
	 */
	private List tableInfoContentList = null;
	
	private void readFromXMLFile(InputStream is, String filePath) throws Exception
    {
		// Parses the whole text returned by ParseXML.toXMLStr for filePath; a malformed document
		// throws here before any table is read.
		Document doc = DocumentHelper.parseText(ParseXML.toXMLStr(filePath));
		Element root = doc.getRootElement();
		tableInfoContentList = new ArrayList();
		//<data tableName>
		Iterator tableIterator = root.elementIterator();
		while (tableIterator.hasNext())
		{
			Map tableInfoContent = new HashMap();
			
			Element tableElement = (Element)tableIterator.next();
			// Only root children named data, in any letter case, become tables; other children are
			// skipped without error.
			if(!"data".equalsIgnoreCase(tableElement.getName()))
				continue;
			// The map is registered before its children are checked, so a missing tableDefine or
			// object node aborts the whole parse with an exception rather than skipping this
			// table.
			tableInfoContentList.add(tableInfoContent);
			Attribute tableAttr = tableElement.attribute("tableName");
			// 存放导出的表名称
			tableInfoContent.put("tablename", tableAttr.getValue());
			// 存放导出的表中文名称
			tableInfoContent.put("tablecname", "");

			// 每一个tableElement都有两个子子节点tableDefine和object
			// 先读取表结构
			Element tableDefineElement = tableElement.element("tableDefine");
			if (tableDefineElement == null)
				throw new Exception("XML文件中缺少tableDefine节点！");
			
			Iterator tableDefineFieldIterator  = tableDefineElement.elementIterator();
			List tableFieldList = new ArrayList();
			tableInfoContent.put("tableFieldList", tableFieldList);
			// 将一个表中的所有字段名放入tableFieldList中
			while (tableDefineFieldIterator.hasNext())
			{
				Element tableDefineFieldElement = (Element)tableDefineFieldIterator.next();
				// Column names are uppercased to match the upper-case keys used for record fields;
				// a field element without a name attribute fails with a NullPointerException.
				tableFieldList.add(tableDefineFieldElement.attribute("name").getValue().toUpperCase());
			}
			
			// 再读取表中数据
			Element recordSetElement = tableElement.element("object");
			if (recordSetElement == null)
				throw new Exception("XML文件中缺少object节点！");
			List tableContent = new ArrayList();
			tableInfoContent.put("tableContent", tableContent);
			Iterator recordsetIterator = recordSetElement.elementIterator();
			// Per-table record counter that makes each record's chr_id distinct.
			int i = 0;
			while(recordsetIterator.hasNext())
			{
				// 读取一条记录，并放入recordMap中
				Map recordMap = new XMLData();
				tableContent.add(recordMap);
				
				Element recordElement = (Element)recordsetIterator.next();
				Iterator recordFieldIterator = recordElement.elementIterator();
				while (recordFieldIterator.hasNext())
				{
					// 读取一条记录的一个字段，并放入recordMap中
					Element recordFieldElement = (Element)recordFieldIterator.next();
					// 这里是把所有的字段名称都变为大写
					recordMap.put(recordFieldElement.attribute("name").getValue().toUpperCase(), recordFieldElement.getText());
				}
				// 同级字段不能重复的原因，这里添加了level等信息
				recordMap.put("chr_id", tableInfoContent.get("tablename") + String.valueOf(i++));
				// Records sit at tree level 3 under their table node, e.g. the third record of
				// table T gets chr_id "T2" and parent_id "T".
				recordMap.put("level", "3");
				recordMap.put("parent_id", tableInfoContent.get("tablename"));
				// Copies the uppercase CHR_CODE and CHR_NAME values into the lowercase keys the
				// tree and conflictCheck read; either is null when the record lacks that field.
				recordMap.put("chr_code", recordMap.get("CHR_CODE"));
				recordMap.put("chr_name", recordMap.get("CHR_NAME"));
			}
		}
		// Dumps the parsed structure to standard output on every import.
		System.out.println(tableInfoContentList.toString());
    }
	
	/**
	 * Returns the flattened tree: element 0 is the level-1 root menuRoot, then for each table a
	 * level-2 node followed by all its level-3 records; the stream is kept for importToDB to
	 * close.
	 */
	public List importFromFile(InputStream is, String filePath) throws Exception{
			importFileStream = is;
			List treeNodes = new ArrayList();
			Map m = new XMLData();
			setTreeNode(m,"","menuRoot","","基础数据","1","");
			treeNodes.add(m);
			// Parse errors are printed and passed on to the caller.
			try {
				readFromXMLFile(is, filePath);
			} catch (Exception e) {				
				e.printStackTrace();
				throw e;
			}
			for(int i=0; i<tableInfoContentList.size();i++){
				 Map tableInfoContent = (Map)tableInfoContentList.get(i);
				 m = new XMLData();
				 // The table node uses the table name as both chr_id and chr_code, and the empty
				 // tablecname as its display name.
				 setTreeNode(m,"menuRoot",tableInfoContent.get("tablename"),tableInfoContent.get("tablename"),
				 			tableInfoContent.get("tablecname"),"2","");
				treeNodes.add(m);
				 List content = (List)tableInfoContent.get("tableContent");
				// validContent is the same list whose record maps are appended to the tree below,
				// so edits to those records show in both places.
				m.put("validContent", content);
				m.put("invalidContent", new ArrayList());//导入中不合法的记录
				m.put("fieldNames", (List)tableInfoContent.get("tableFieldList"));
				treeNodes.addAll(content);
			}
			
			return treeNodes;	
	}
	/**
	 * Writes each selected table node's validContent into the table named by its chr_code, with
	 * fieldNames as the column list; returns false if any exception occurred, with tables before
	 * the failure already written.
	 */
	public boolean importToDB(List selectedNodes, boolean isOverWrite, boolean isTruncateBeforeInsert) {
		
		boolean flag = true;
		ISysConfig isc = getISysConfig();
		
		try {
			for(int i=0; i<selectedNodes.size(); i++){
				Map m = (Map)selectedNodes.get(i);
				// Stops at the first node whose level is not "2", so table nodes must come before
				// any record or root node in selectedNodes.
				if(!"2".equals(m.get("level"))) break;
				
				String tableName = (String) m.get("chr_code"); // 写入数据库时本来的表名
				// Passed to importContentIntoTable as an empty configuration-table name.
				String config_table_name = "";
				List validContent = ((List)m.get("validContent"));
				List fieldNames = ((List)m.get("fieldNames"));
				List validTableName = fieldNames;
				isc.importContentIntoTable(validContent,validTableName,tableName,config_table_name,isOverWrite,isTruncateBeforeInsert);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			flag = false;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally{
			try {
				// Closes the stream kept by importFromFile whether or not the import succeeded.
				importFileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	/**
	 * Marks each record whose chr_code already exists in the database by appending a conflict note
	 * to its chr_name; every node in selectedNode must carry a validContent list, so only table
	 * nodes fit.
	 */
	public void conflictCheck(List selectedNode) {
		Iterator it = selectedNode.iterator();
		ISysConfig isc = getISysConfig();
		while(it.hasNext()){
			Map m = (Map)it.next();
			String tableName = (String) m.get("chr_code");
			String configTableName = (String) m.get("chr_name");
			List validContent = (List) m.get("validContent");
			//数据库中已存在相同编码的记录，在其名称后标注冲突信息
			Set sData = isc.getBaseDataChrCode(tableName,configTableName);//数据库中已存在的编码
			Iterator it2 = validContent.iterator();
			while(it2.hasNext()){
				Map mData = (Map)it2.next();
				String chr_code = (String) mData.get("chr_code");
				if(sData.contains(chr_code)){//数据冲突
					mData.put("chr_name",mData.get("chr_name") + "(冲突:数据库中已经存在相同的要素编码)");
				}
			}
		}		
	}
	/**
	 * Fetches the sys.sysConfig bean from the local Spring context on first use and caches it in
	 * sysConfigBO.
	 */
	private ISysConfig getISysConfig(){
		if(sysConfigBO != null){
			return sysConfigBO;
		}
		BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
		sysConfigBO = (ISysConfig) beanFactory.getBean("sys.sysConfig");
		return sysConfigBO;
	}
	/**
	 * Fills the six keys every tree node shares; parent_id links a node to the chr_id of its
	 * parent.
	 */
	private void setTreeNode(Map xd,Object parent_id,Object chr_id,Object chr_code,Object chr_name,
			Object level,Object where_sql){
		xd.put("parent_id", parent_id);
		xd.put("chr_id", chr_id);
		xd.put("chr_code", chr_code);
		xd.put("chr_name", chr_name);
		xd.put("level", level);
		xd.put("where_sql", where_sql);
	}
}
