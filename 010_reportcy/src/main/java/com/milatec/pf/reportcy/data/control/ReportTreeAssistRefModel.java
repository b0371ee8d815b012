/*
 * Tree reference model whose rows come from one of three sources chosen at construction: the
 * superclass query, an SQL statement run with args through the function op factory, or an
 * enumeration string parsed into code/name rows. excuteQuery runs the chosen load at most once per
 * model, guarded by the isExcuteQuery flag. getDisplayNameByKeyValue calls it on demand before
 * mapping keys to display values in the loaded data.
 */
package com.milatec.pf.reportcy.data.control;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.EnumerateTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.util.XMLData;
import com.fr.base.KeyValuePair;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReportTreeAssistRefModel extends DefaultTreeAssistRefModel {
	
	public Object getSingleValueByName(String name) {
		return null;
	}
	//查詢數據方式
	public static final int QUERY_TYPE_SOURCE = 0;
	public static final int QUERY_TYPE_SQL = 1;
	public static final int QUERY_TYPE_INPUT_STR = 2;

	private int queryType = 0;
	protected String[] args ;

	protected String sql;
	protected String inputString;

	public ReportTreeAssistRefModel(int queryType, boolean isConfigCtrl) {
		// With isConfigCtrl the key, name, parent and leaf columns are set to the
		// CHR_CODE/CHR_NAME/PARENT_CODE/IS_LEAF layout; otherwise the superclass settings stay.
		if( isConfigCtrl )
		{
			pkField = "CHR_CODE";
			String[] tmpnameField = new String[2];
			tmpnameField[0] = "CHR_CODE";
			tmpnameField[1] = "CHR_NAME";
			nameField = tmpnameField;
			parentLevelField = "PARENT_CODE";
			this.isLeafField = "IS_LEAF";
		}
		this.queryType = queryType;
	}
	
	/**
	 * 是否执行过
	 */
	protected boolean isExcuteQuery = false;

	public void excuteQuery() {
		if( isExcuteQuery )
			return;
		// The flag is set before loading, so a query that fails or returns nothing is not rerun
		// until setExcuteQuery(false) is called; values supplied from outside also count as
		// executed.
		isExcuteQuery = true;
	
		if (isValueFromOut()) {
			return;
		}
	
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}
	
		switch (queryType) {
		case QUERY_TYPE_SOURCE:
			queryBySource();
			break;
		case QUERY_TYPE_SQL:
			queryBySQL();
			break;
		case QUERY_TYPE_INPUT_STR:
			queryByInputStr();
			break;

		}
	
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("executeQuery:");
			Log.logger.debug(ReportTools.getLoggingTime(txt1
					.toString(), begin));
		}
	}

	protected void queryBySource() {
		super.excuteQuery();
	}

	protected void queryBySQL() {
		if( StringEx.isEmpty(sql) )
			return;
		try {
			data = FunctionOpFactory.getOP().findXMLDataListBySql(sql, args);
		} catch (Exception e) {
			// A failure is logged and shown to the user, and data keeps its earlier value.
			Log.logger.error("", e);
			MessageBox.showErrorMessge( e );
		}
	}

	protected void queryByInputStr() {
		if( StringEx.isEmpty(inputString) )
			return;
		data = EnumerateTools.getXMLDateListByEnumerateStr(
				inputString, "chr_code","chr_name" );
		// Parsed rows use lower-case chr_code/chr_name columns, so the key and name fields are
		// switched to match, replacing any set in the constructor.
		setPkField("chr_code");
		setNameField(new String[] { "chr_name" });
	}
	
	public Object[] getDisplayNameByKeyValue(Object[] key,String pkField,String displayField){
		
		if( key == null || key.length <= 0  )
			return null;
		
		if(StringEx.isEmpty(pkField) || StringEx.isEmpty(displayField)){
			return null;
		}
		
		excuteQuery();
		
		if( this.data == null || this.data.isEmpty() )
			return null;
		
		// Keyed by the lookup values in first-seen order, so duplicate keys collapse. Each entry
		// starts with the key itself as its value, so keys not found in data come back unchanged.
		// Example: keys {"01","02","01"} with a row 01→Cash give {"Cash","02"}.
		Map<Object,KeyValuePair> result = new LinkedHashMap<Object,KeyValuePair>(); 
		for(int i=0;i<key.length;i++){
			KeyValuePair kv = new KeyValuePair();
			kv.setKey(key[i]);
			kv.setValue(key[i]);
			result.put(key[i], kv);
		}
		
		int size = result.size();
		int jsq = size;
		for(Iterator iter = this.data.iterator(); iter.hasNext();){
			Object obj = iter.next();
			if(!(obj instanceof XMLData))
				continue;

			XMLData data = (XMLData)obj;
			Object valueToFind = data.get(pkField);
			if(null==valueToFind)continue;
			KeyValuePair kv = result.get(valueToFind);
			if(kv==null)continue;
			Object valueResult = data.get(displayField);
			kv.setValue(valueResult);					
			// The countdown drops on every matched row and stops the scan after as many matches as
			// there are distinct keys.
			if(--jsq<=0)break;//已经全部找到
		}
		
		//组合返回结果
		Object[] returnResult = new Object[size];
		int index = 0;
		for(Iterator iter = result.keySet().iterator(); iter.hasNext();){
			KeyValuePair kv = result.get(iter.next());
			if(kv!=null)returnResult[index] = kv.getValue();
			index++;
		}

		return returnResult;
	}
	
	public String[] getArgs() {
		return args;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getInputString() {
		return inputString;
	}

	public void setInputString(String inputString) {
		this.inputString = inputString;
	}
	
	public String getNameByValue(Object value) {
		String  str = super.getNameByValue(value);

		return str;
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		if (data != null)
			data.clear();
		data = null;

		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("finalize...........").append("");
			Log.logger.debug(txt1.toString(), new Exception());
		}
	}
	public boolean isExcuteQuery() {
		return isExcuteQuery;
	}

	public void setExcuteQuery(boolean isExcuteQuery) {
		this.isExcuteQuery = isExcuteQuery;
	}
}
