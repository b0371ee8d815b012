/*
 * Reads an .xls workbook of base data, turns each sheet into a table node with its data rows as
 * child nodes, checks those rows, and writes the chosen tables through an ISysConfig service.
 * importFromFile must run first: it parses the workbook, keeps the stream and returns a root node
 * followed by table and row node maps. importToDB and conflictCheck then work on those table
 * nodes, which carry the validContent, invalidContent and fieldNames lists. The ISysConfig service
 * is loaded once from a Spring bean factory and reused by every step. importToDB reports progress
 * to the optional observer and dialog, shows a summary per table and closes the stream kept by
 * importFromFile.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.offline.common.ProgressObserver;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.springframework.beans.factory.BeanFactory;

public class BaseDataImport implements IConfigureImportor {
	/**
	 * Cached service; filled on the first getISysConfig call and reused after that.
	 */
	ISysConfig sysConfigBO = null;
	HSSFWorkbook wb = null;
	/**
	 * Kept so importToDB can close it in its finally block after the import.
	 */
	InputStream importFileStream = null;
	JDialog parentDialog = null;
	ProgressObserver totalProgressObserver = null;	
	ImportProgressDlg progressDlg = null;

	public void setProgressDlg(ImportProgressDlg progressDlg) {
		this.progressDlg = progressDlg;
	}

	public List importFromFile(InputStream is, String filePath) throws Exception {
		// Only the extension is checked, ignoring case, so "DATA.XLS" passes; the content is
		// checked by the parse below.
		if(!filePath.toLowerCase().endsWith(".xls"))
			throw new Exception("只支持导入Excel格式的文件，请确定格式是否正确！");		
		importFileStream = is;
		List treeNodes = new ArrayList();
		// Any parse failure is replaced by one generic message, and its cause is not passed on.
		try{
			POIFSFileSystem fs = new POIFSFileSystem(is);
			wb =  new HSSFWorkbook(fs);
		}
		catch(Exception x){
			throw new Exception("导入文件的格式不正确！");
		}		
		List tableInfo = this.getTableInfoFromFile(wb);
		if(tableInfo==null || tableInfo.size()==0)
			throw new Exception("请检查格式是否正确！");	
		
		Map m1 = new XMLData();
		// The root id "menuRoot" matches the parent_id that getTableInfoFromFile gives every table
		// node.
		this.setTreeNode(m1, "", "menuRoot", "", "基础数据", "1", "");
		treeNodes.add(m1);		
		
		List temp = new ArrayList();
		// Table nodes (level 2) are kept when their chr_code contains "ELE". Row nodes are kept
		// when their chr_id contains "ELE", and that chr_id starts with the table code. For
		// example, row 5 of table ELE_BANK in sheet 0 has chr_id "ELE_BANK0-5", so it is kept
		// along with its table.
		for(int i=0; i<tableInfo.size(); i++){
			XMLData data = (XMLData) tableInfo.get(i);
			if("2".equals(data.get("level").toString()) && null!=data.get("chr_code") && data.get("chr_code").toString().indexOf("ELE")!=-1){
				temp.add(data);
			}
			else if(!"2".equals(data.get("level").toString()) && null!=data.get("chr_id") && data.get("chr_id").toString().indexOf("ELE")!=-1){
				temp.add(data);
			}								
		}		
		treeNodes.addAll(temp);		
		return treeNodes;
	}
	  
	/**
	 * For each table node, the header fields are checked against the database, the valid rows are
	 * inserted, and the rows are split into success and error lists. The results are gathered per
	 * table name and shown in one MessageDialog. Returns false only when an exception stops the
	 * import.
	 */
	public boolean importToDB(List selectedNodes, boolean isOverWrite, boolean isTruncateBeforeInsert) {
		boolean flag = true;
		List result = new ArrayList();
		boolean errFlag = false;
		boolean allErrFlag = false;
		ISysConfig isc = this.getISysConfig();
		try{
			Map infoMap = new HashMap();
			for(int i=0; i<selectedNodes.size(); i++){
				errFlag = false;
				Map m = (Map)selectedNodes.get(i);
				// processing stops at the first node that is not a table node
				if(!"2".equals(m.get("level")))
					break;
				
				String tableName = (String)m.get("chr_code");
				String config_table_name = (String)m.get("chr_name");
				String config_table_code=(String)m.get("chr_id");
				if(progressDlg!=null){
					progressDlg.setElementTitle("正在导入 " + config_table_name + " ,导入的进度：");
				}
				List validContent = (List)m.get("validContent");
				List fieldNames = (List)m.get("fieldNames");
				if(null!=m.get("invalidContent") && ((List)m.get("invalidContent")).size()>0){
					errFlag = true;
					allErrFlag = true;
				}
				// Element 1 of the result holds the fields accepted for the insert.
				List result1 = isc.validateImportTableFieldName(fieldNames, tableName, config_table_name);
				List validTableName = (List)result1.get(1);	
				List errorList = isc.importContentIntoTable(validContent, validTableName, tableName, config_table_name, isOverWrite,isTruncateBeforeInsert);
				/**遍历所有要插入的数据，比较每一个数据是否在错误列表中，
				 * 不在错误列表中的数据视为导入成功
				 */
				List successData=new ArrayList();
				// Matching is by chr_code. Duplicate codes were moved out of validContent in
				// getTableInfoFromFile, so each error entry matches at most one row here.
				for(int p=0;p<validContent.size();p++){
					Map  checkMap =(Map)validContent.get(p);
					String checkChr_code=checkMap.get("chr_code").toString();
					boolean issuccess=true;
					for(int k=0;k<errorList.size();k++){
						Map checkMap2=(Map)errorList.get(k);
						if(!checkMap2.get("chr_code").equals(checkChr_code)){
							continue;
						}
						issuccess=false;
						break;
					}
					if(issuccess){
						successData.add(checkMap);
					}
				}
				Map infoMap1 = new HashMap();
				infoMap1.put("table_code", tableName);
				infoMap1.put("table_name", config_table_name);
				infoMap1.put("fields", validTableName);
				// errorData joins rows that failed the file checks with rows the insert rejected.
				List ls = new ArrayList();
				List ls2 = (List)m.get("invalidContent");
				if(ls2!=null){
					ls.addAll(ls2);
				}				
				ls.addAll(errorList);
				infoMap1.put("errorData",ls);
				for(int r=0;r<successData.size();r++){
					Map temp=(Map)successData.get(r);
					// These are the same row maps held in the node's validContent, so the caller's
					// nodes also get this message.
					temp.put("errMsg","导入成功！");
				}
				infoMap1.put("rightData",successData);
				infoMap.put(config_table_name, infoMap1);
				if(this.totalProgressObserver!=null){
					// Integer percent after each table; with 3 nodes it reports 33, 66, 100. An
					// early break at a non-table node stops it short of 100.
					this.totalProgressObserver.notifyDonePercentChanged(((i+1)*100)/selectedNodes.size());
				}
			}
			if (this.progressDlg != null) {
				this.progressDlg.dispose();
			}
			new MessageDialog(infoMap,"import");	
		}
		catch(Exception e){
			e.printStackTrace();
			flag = false;
			new MessageBox("导入失败！失败原因：" + e.getMessage()).show();
		} 
		finally {
			// Runs on success and failure alike, so the stream from importFromFile is closed after
			// any import attempt.
			try {
				this.importFileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		return flag;
	}
	
	  /**
	   * Turns field DTOs into maps with config_field_name and config_field_code keys. A null list
	   * gives an empty result.
	   */
	  private List handleField(List fieldList) {
		List result = new ArrayList();
		for(int i=0; fieldList!=null && i<fieldList.size(); i++){
			ImportFieldNameDTO ifn = (ImportFieldNameDTO)fieldList.get(i);
			XMLData xd = new XMLData();
			xd.put("config_field_name",ifn.getFieldCNName());
			xd.put("config_field_code",ifn.getFieldName());
			result.add(xd);
		}
		return result;
	  }

	  
	/**
	 * Checks each node's valid rows against the chr_codes already stored for that table and adds a
	 * conflict note to chr_name. The check for "冲突" keeps repeated calls from adding the note
	 * twice.
	 */
	public void conflictCheck(List selectedNode) {
		Iterator it = selectedNode.iterator();
		ISysConfig isc = this.getISysConfig();
		while(it.hasNext()){
			Map m = (Map)it.next();
			String tableName = (String)m.get("chr_code");
			String configTableName = (String)m.get("chr_name");
			List validContent = (List)m.get("validContent");
			Set sData = isc.getBaseDataChrCode(tableName, configTableName);
			for(Iterator it2 = validContent.iterator(); it2.hasNext();){
				Map mData = (Map)it2.next();
				String chr_code = (String)mData.get("chr_code");
				if(sData.contains(chr_code) && ((String)mData.get("chr_name")).indexOf("冲突")==-1)
					mData.put("chr_name", mData.get("chr_name") + "(冲突:数据库中已经存在相同的要素编码)");
			}
		}
	}
	
	/**
	 * Expected sheet layout: row 0, cell 0 holds the Chinese table name; row 1, cell 1 holds the
	 * table code; row 2 holds the field headers; data starts at row 3. A sheet that fails any of
	 * these checks, or whose names isValidateTableName rejects, is skipped. The result lists each
	 * table node, then its valid rows, then its invalid rows.
	 */
	private List getTableInfoFromFile(HSSFWorkbook wb) {
		HSSFSheet sheet = null;		
		HSSFRow row = null;
		HSSFCell cell = null;
		List tableInfo = new ArrayList();  //file中所有表的信息和待导入的数据
		ISysConfig isc = this.getISysConfig();
		for(int i=0; i<wb.getNumberOfSheets(); i++){
			sheet = wb.getSheetAt(i);				
			if(sheet.getLastRowNum()<1)   //如果<1，则说明没有表名						
				continue;					
			row = sheet.getRow(1);		
			if(row==null || row.getLastCellNum()<1)  //如果<1，则说明没有cell
				continue;					
			cell = row.getCell((short) 1);
			if(cell==null || cell.getCellType()!=HSSFCell.CELL_TYPE_STRING)  //表中没有表名
				continue;						
			String tableCode = cell.getRichStringCellValue().getString();
			
			row = sheet.getRow(0);
			if(row==null)
				continue;
			cell = row.getCell((short) 0);
			if(cell==null || cell.getCellType()!=HSSFCell.CELL_TYPE_STRING)  //表中没有中文名
				continue;		
			String tableName = cell.getRichStringCellValue().getString();
			if(isc.isValidateTableName(tableCode, tableName)){
				Map m = new XMLData();
				m.put("chr_id", String.valueOf(i));   //对于table，暂时令其和i值一致（这里的i代表着是file中的第几张表）
	    		m.put("chr_code",tableCode);
	    		m.put("chr_name",tableName);
	    		m.put("level", "2");
	    		m.put("parent_id", "menuRoot");
	    		tableInfo.add(m);
				List fieldNames = this.getImportFieldNames(sheet);	
				// From here on, tableName holds the table code, not the Chinese name.
				tableName = (String)m.get("chr_code");
				String config_table_name = (String)m.get("chr_name");
				List content = this.getImportContent(sheet, fieldNames, tableName, String.valueOf(i), i);
				List isMustFieldNames = isc.getIsMustFieldNames(tableName, config_table_name);
				List cResult = this.validateImportContent(content, tableName, isMustFieldNames);	
				List invalidContent = (List)cResult.get(0); //校验不合法的数据
				List validContent = (List)cResult.get(1);  //校验合法的数据	
				
				/**判断合法的数据中是否存在主键值一样的情况
				 */
				Map code=new HashMap();
				// Walking backwards keeps the last row for each chr_code, and earlier copies
				// become invalid. For example, if rows 0 and 2 both have code "01", row 2 stays
				// and row 0 is marked as a duplicate. A HashMap takes null keys, so a second row
				// with no CHR_CODE column value is also treated as a duplicate.
				for(int k=validContent.size()-1;k>=0;k--){
					XMLData data=(XMLData)validContent.get(k);
					if(!code.containsKey(data.get("chr_code"))){
						code.put(data.get("chr_code"), "1");
						continue;
					}
					data.put("errMsg", "chr_code在导入文件中有重复！");
					validContent.remove(data);
					invalidContent.add(data);
				}
				
				
				// The node stores these same lists, so the row maps in the returned list and in
				// the node are shared objects.
				tableInfo.addAll(validContent);
				tableInfo.addAll(invalidContent);
	    		m.put("validContent", validContent);
	    		m.put("invalidContent", invalidContent);
	    		m.put("fieldNames", fieldNames);
			}
		}
		return tableInfo;
	}

 	/**
 	 * Loads the "sys.sysConfig" bean from the local Spring XML on the first call, and after that
 	 * returns the cached one.
 	 */
 	private ISysConfig getISysConfig(){
		if(sysConfigBO!=null)
			return sysConfigBO;
		
		BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
		sysConfigBO = (ISysConfig) beanFactory.getBean("sys.sysConfig");
		return sysConfigBO; 
    }


	/**
	 * Headers are read from row 2, starting at column 1 because column 0 holds the row number.
	 * Reading stops at the first empty cell. Non-string cells and headers without a bracketed code
	 * are skipped. When the sheet has no rows past the header, the result is empty.
	 */
	private List getImportFieldNames(HSSFSheet sheet) {
		List fieldNames = new ArrayList();			
		if(sheet.getLastRowNum()<=2)//如果<=2，则说明没有字段名行						
			return fieldNames;					
		HSSFRow row = sheet.getRow(2);		
		for(int i=1; i<= row.getLastCellNum(); i++){
			HSSFCell cell = row.getCell((short) i);		
			if(cell==null)
				return fieldNames;
			if(cell.getCellType()==HSSFCell.CELL_TYPE_STRING){
				String s = cell.getRichStringCellValue().getString();
				ImportFieldNameDTO ifn = new ImportFieldNameDTO();
				String ss = this.handleSheetTitleName(s);						
				if(!"".equals(ss)){
					ifn.setFieldName(ss);
					ifn.setFieldCNName(this.handleSheetTitleCNName(s));
					ifn.setIndex(i);
					fieldNames.add(ifn);
				}						
			}
		}	
		return fieldNames;
	}


	/**
	 * "名称[CHR_CODE]" gives "CHR_CODE". "a[]" gives "" because the substring is empty, and "a]b["
	 * gives "" because "[" comes after "]".
	 */
	private String handleSheetTitleName(String titleName) {
		if(titleName.indexOf("[")<0 || titleName.indexOf("]")<0)
			return "";
		if(titleName.indexOf("[")+1 >= titleName.length() || titleName.indexOf("[")>titleName.indexOf("]"))
			return "";		
		return titleName.substring(titleName.indexOf("[")+1, titleName.indexOf("]"));
	}
	
	/**
	 * Only called after handleSheetTitleName returned a code, so "[" is present.
	 */
	private String handleSheetTitleCNName(String titleName){
		return titleName.substring(0, titleName.indexOf("["));
	}


	/**
	 * Builds one map per data row from row 3 on, with keys taken from the header codes. Rows whose
	 * column-0 number is empty are skipped. The number is stored as NO; a numeric 1 becomes "1.0"
	 * because it is not trimmed like the field values below.
	 */
	private List getImportContent(HSSFSheet sheet, List fieldNames, String tableName, String parent_id, int index) {
		List content = new ArrayList();
		ISysConfig isc = this.getISysConfig();
		Set enumerateTF = isc.getEnumerateFieldNames(tableName);
		HSSFRow row = null;
		HSSFCell cell = null;	
		String s = "";
		if(sheet.getLastRowNum()<=2)//如果<=2，则说明没有数据行						
			return content;				
		for(int j=3; j<=sheet.getLastRowNum(); j++){
			row = sheet.getRow(j);
			if(row == null)
				continue;
			Map m = new XMLData();
			cell = row.getCell((short) 0);  //第1个cell为数据序号
			if(cell==null)
				continue;
			if(cell.getCellType()==HSSFCell.CELL_TYPE_STRING)
				s = cell.getRichStringCellValue().getString();
			else if(cell.getCellType()==HSSFCell.CELL_TYPE_NUMERIC)
				s = String.valueOf(cell.getNumericCellValue());
			else if(cell.getCellType()==HSSFCell.CELL_TYPE_BLANK)
				s = "";
			else if(cell.getCellType()==HSSFCell.CELL_TYPE_BOOLEAN)
				s = String.valueOf(cell.getBooleanCellValue());
			else 
				s= "";
			if("".equals(s))
				continue;
			m.put("NO", s);
			
			for(int i=0; i<fieldNames.size(); i++){  //针对每一个需要导入的字段	
				ImportFieldNameDTO ifn = (ImportFieldNameDTO)fieldNames.get(i);
				String fieldName = ifn.getFieldName();				
					cell = row.getCell((short) ((ImportFieldNameDTO)fieldNames.get(i)).getIndex());
					if(cell==null)
						s = "";
					else{
						if(cell.getCellType()==HSSFCell.CELL_TYPE_STRING)
							s = cell.getRichStringCellValue().getString();
						else if(cell.getCellType()==HSSFCell.CELL_TYPE_NUMERIC){
							s = String.valueOf(cell.getNumericCellValue());
							// Drops the trailing ".0" that whole numbers get, so 12.0 becomes "12"
							// while 1.5 stays "1.5".
							if(s.endsWith(".0"))
								s=s.substring(0,s.length()-2);
						}
						else if(cell.getCellType()==HSSFCell.CELL_TYPE_BLANK)
							s= "";
						else if(cell.getCellType()==HSSFCell.CELL_TYPE_BOOLEAN)
							s = String.valueOf(cell.getBooleanCellValue());
						else
							s= "";
						if(enumerateTF.contains(fieldName)){
							// For enumerated fields, only the text before the first space is kept,
							// so "01 北京" becomes "01".
							s = s.split(" ")[0];
						}
					}					
					m.put(fieldName, s);
			}
			// Unique per sheet and row, for example "ELE_BANK0-5". The lowercase chr_code and
			// chr_name copy the CHR_CODE and CHR_NAME columns and are null when those columns are
			// absent.
			m.put("chr_id", tableName + String.valueOf(index) + "-" + String.valueOf(j));
			m.put("level","3");
			m.put("parent_id", parent_id);
			m.put("chr_code", m.get("CHR_CODE"));
			m.put("chr_name", m.get("CHR_NAME"));
			content.add(m);
		}
		return content;
	}


	/**
	 * Returns a list of two lists: element 0 holds invalid rows and element 1 holds valid rows.
	 * The bank list is fetched only for ELE_ACCOUNT. A BANK_CODE is looked up by comparing a
	 * one-key map {chr_code} with the bank entries, and tempData is reused for every row.
	 */
	private List validateImportContent(List content, String tableName, List isMustFields) {
		ISysConfig isc = this.getISysConfig();
		List result = new ArrayList();
		List invalidateContent = new ArrayList();
		List validateContent = new ArrayList();
		result.add(invalidateContent);
		result.add(validateContent);
		boolean flag = true;
		boolean flag2 = true;
 		List bankList = null;
		if("ELE_ACCOUNT".equalsIgnoreCase(tableName)){
			bankList = isc.getBankCode();  //总行银行信息
		}
		Iterator it = content.iterator();
		XMLData tempData = new XMLData();
		while(it.hasNext()){
			Map m = (Map)it.next();
			flag=true;
			flag2=true;
			String errMsg = "";
			for(int i=0; i<isMustFields.size(); i++){	
				String s = (String)m.get(isMustFields.get(i));
				if(s==null || "".equals(s.trim())){
					// Missing fields are joined with "、", and the trailing separator is cut below.
					// For example, if CHR_CODE and CHR_NAME are both empty, errMsg becomes
					// "CHR_CODE、CHR_NAME字段为必填字段!".
					errMsg = errMsg + isMustFields.get(i) + "、";
					flag=false;
				}
				else if("BANK_CODE".equalsIgnoreCase((String)isMustFields.get(i))){
					tempData.put("chr_code", s);
					if(!bankList.contains(tempData))
						flag2=false;
				}	
			}
			
			/**直接支付财政零余额账户的 OWNER_CODE 设为 000
			 * */
			if(null!=m.get("ACCOUNT_TYPE")&&"直接支付财政零余额账户".equals(m.get("ACCOUNT_TYPE"))){
				m.put("OWNER_CODE", "000");
			}
			
			if(flag && flag2)
				validateContent.add(m);
			else if(!flag) {
				m.put("errMsg", errMsg.substring(0, errMsg.length()-1) + "字段为必填字段!");
				invalidateContent.add(m);
			}
			else if(!flag2){
				m.put("errMsg", "开户行不存在!");
				invalidateContent.add(m);
			}				
		}
		return result;
	}


	/**
	 * Fills the standard tree-node keys used by the root node built in importFromFile.
	 */
	private void setTreeNode(Map xd, Object parent_id, Object chr_id,
			Object chr_code, Object chr_name, Object level, Object where_sql) {
		xd.put("parent_id", parent_id);
		xd.put("chr_id", chr_id);
		xd.put("chr_code", chr_code);
		xd.put("chr_name", chr_name);
		xd.put("level", level);
		xd.put("where_sql", where_sql);
	}


	public void setParentDialog(JDialog parent) {		
		parentDialog = parent;
	}
	  
	/**
	 * Replaces any earlier observer instead of adding one, so it works the same as
	 * setTotalProgressObserver.
	 */
	public void addProgressObserver(ProgressObserver observer){
		totalProgressObserver = observer;
	}
	
	public void setTotalProgressObserver(ProgressObserver totalProgressObserver) {
		this.totalProgressObserver = totalProgressObserver;
	}
}
