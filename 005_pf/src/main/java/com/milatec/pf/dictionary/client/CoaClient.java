/*
 * Gives callers access to chart-of-accounts (COA) and code-combination (CCID) operations by
 * forwarding almost every call to one ICoa service that all instances share. The service is
 * fetched lazily through getICoa from a Spring bean factory. Only a few methods add logic of their
 * own: getCoalist builds a filter clause, getCCIDbyELEvalue builds an XML attribute string from
 * the COA's element list before the lookup, and getCCIDDetail parses the returned XML.
 */
package com.milatec.pf.dictionary.client;

import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

/**
 * 科目代码接口客户端
 * 提供系统科目代码管理功能及代码组合生成功能
 */

public class CoaClient {
	private static ICoa icoa = null;

	public CoaClient() {
	}

	/**
	 * The COA id arrives as a string and is converted with NumberUtil.toLong before forwarding,
	 * and the third argument is always true.
	 */
	public String preCCIDTrans(String t_coa_id, String s_ccid) throws Exception {
		return getICoa().preCCIDTrans(NumberUtil.toLong(t_coa_id), s_ccid, true);
	}

	public XMLData getCoalist(String coa_id) {
		XMLData data = null;
		// A null or empty id sends a null filter, so the service receives no coa_id condition.
		if (coa_id != null && !coa_id.equalsIgnoreCase(""))
			// quotes are doubled so the id cannot break out of the SQL literal
			data = getICoa().getCoalist("and coa_id='" + coa_id.replace("'", "''") + "'");
		else
			data = getICoa().getCoalist(null);
		return data;
	}

	public List getAllCoa() {
		return getICoa().getAllCoa();
	}

	public String getCreateUser(String userId) {
		return getICoa().getCreateUser(userId);
	}

	public int checkTempTable(String table) {
		return getICoa().checkTempTable(table);
	}

	public List loadManualCcidInfo(String table) {
		return getICoa().loadManualCcidInfo(table);
	}

	public void insertNewCcid(String table, List dataList) {
		getICoa().insertNewCcid(table, dataList);
	}

	public List loadCcid(String alias, String condition) {
		return getICoa().loadCcid(alias, condition);
	}

	public FCoaDTO getCoa(long coa_id) {
		return getICoa().getCoa(coa_id);
	}
	
	public List getCcidBatch(List vouList) {
		return getICoa().getCcidBatchReturn(vouList);
	}

	public XMLData getCoaDetailbyID(String coa_id) {
		XMLData data = null;
		data = getICoa().getCoabyID(coa_id);
		return data;
	}

	/**
	 * Builds one attribute per COA element, so the service sees every element even when the caller
	 * supplied no value for it.
	 */
	public String getCCIDbyELEvalue(String coa_id, XMLData eleValue) throws Exception {
		if (coa_id != null && (!coa_id.equals("")) && eleValue != null) {
			StringBuffer xmlStr = new StringBuffer("<data ");
			XMLData coaData = getCoaDetailbyID(coa_id);
			if (coaData == null) {
				throw new Exception("无法获取coa配置信息!");
			}
			List coaList = coaData.getRecordList();
			for (int i = 0; i < coaList.size(); i++) {
				XMLData tmp = (XMLData) coaList.get(i);
				// The attribute name is the element code, lowercased, with "_id" appended, so a
				// code "BS" gives "bs_id".
				String ele_id = ((String) tmp.get("ele_code")).toLowerCase() + "_id";
				String ele_value = (String) eleValue.get(ele_id);
				// A missing value becomes an empty attribute. For values {bs_id=12} over elements
				// BS and EN this yields <data bs_id='12' en_id='' />.
				if (ele_value != null)
					xmlStr.append(ele_id).append("='").append(ele_value).append("' ");
				else
					xmlStr.append(ele_id).append("='' ");
			}
			xmlStr.append("/>");
			return getICoa().getCCIDbyELEvalue(coa_id,xmlStr.toString());
		} else {
			throw new Exception("未正确传入参数信息,无法获取对应ccid!");				
		}
	}
	
	public XMLData getCCIDDetail(String ccid) {
		XMLData data=null;
		try {
			data = ParseXML.convertXmlToObj(getICoa().getCCIDDetail(ccid));
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		// Parse or service failures are only logged, so callers get an empty XMLData rather than
		// null.
		return (data==null)?new XMLData():data;
	}
	
	/**
	 * 取得科目接口实现
	 * 
	 * @return ICoa
	 */
	public static synchronized ICoa getICoa() {
		// The service is looked up once and cached for all instances. If the lookup fails, the
		// error is printed and rethrown with its cause, icoa stays null, and the next call tries
		// the lookup again.
		if (icoa == null) {
			BeanFactory cfactory;
			try {
				cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/CoaClient.xml");
				icoa = (ICoa) cfactory.getBean("sys.coaService");
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException("Failed to obtain sys.coaService", e);
			}
		}
		return icoa;
	}
}
