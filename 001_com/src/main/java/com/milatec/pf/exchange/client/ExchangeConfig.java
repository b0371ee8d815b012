/*
 * Keeps exchange settings as string values in one key map, plus an input stream in a separate map,
 * behind the IExchangeConfig accessors. Each typed setter writes under a fixed key that put and
 * pop also reach, so ExchangeBean and getUrlPath see the same entries. Numbers are stored as
 * decimal text and parsed on read, with a default when absent. getUrlPath turns the map into the
 * request query. It leaves out connection, proxy and local-file keys, and URL-encodes only the
 * file name and response remark.
 */
package com.milatec.pf.exchange.client;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ExchangeConfig implements IExchangeConfig, Serializable,
		Cloneable {
	private static final long serialVersionUID = 2914107079556298010L;
	/**
	 * All settings as String to String. put replaces any earlier value for the key, and pop only
	 * reads without removing; an absent key gives null.
	 */
	private Map keys;
	/**
	 * Kept apart from keys so the stream never reaches getUrlPath; only the "filestream" entry is
	 * used.
	 */
	private Map filestream;
	private String sSeparate;

	public ExchangeConfig() {
		// 存放系统字段内容
		keys = new HashMap();
		// 存放文件或文件流
		filestream = new HashMap();
		// 分隔符
		sSeparate = "&";
	}

	public int getCount() {
		return keys.size();
	}

	public void put(String sKey, String sValue) {
		keys.put(sKey, sValue);
	}

	public String pop(String sKey) {
		return (String) keys.get(sKey);
	}

	/**
	 * Appends key=value pairs in the map's iteration order, not insertion order, then puts the
	 * serverpath value in front. Values other than the two encoded keys go in as they are.
	 */
	public String getUrlPath() {
		String sResult = "";
		Set set = keys.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String sKey = (String) it.next();
			String sValue = (String) keys.get(sKey);
			// 以下不作为构造urlClient传参数
			if (sKey.equals("exchangeip") 
				||sKey.equals("exchangeport")
				|| sKey.equals("serverpath") 
				|| sKey.equals("proxyip")
				|| sKey.equals("proxyport") 
				|| sKey.equals("proxyuser")
				|| sKey.equals("proxypwd") 
				|| sKey.equals("filepath")
				|| sKey.equals("localfilename")){
				continue;
			}
			// Matched ignoring case, while the skip list above needs exact case. If encode throws,
			// for example on a null value, the pair is left out of the result.
			if (sKey.equalsIgnoreCase("filename")) {
				try {
					sResult = sResult + sKey
							+ "=" + URLEncoder.encode(sValue,
									"UTF-8") + sSeparate;
					continue;
				} catch (Exception ex) {
					ex.printStackTrace();
					continue;
				}
			}			
			if(sKey.equalsIgnoreCase("responseRemark")){
				try {
					sResult = sResult + sKey
							+ "=" + URLEncoder.encode(sValue,
									"UTF-8") + sSeparate;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				continue;
			}
			sResult = sResult + sKey +
					"=" + sValue + sSeparate;
		}
		// Drops the trailing "&" when there is at least one pair. For example, serverpath "/ws?"
		// with pairs "user=a&" gives "/ws?user=a".
		sResult = pop("serverpath") +
				(sResult.length() == 0 ? sResult : sResult.substring(0, sResult.length() - 1));
		return sResult;
	}

	public void setIP(String ip) {
		put("exchangeip", ip);
	}

	public void setStream(InputStream stream) {
		filestream.put("filestream", stream);
	}

	public InputStream getStream() {
		return (InputStream) filestream.get("filestream");
	}

	public String getExchangeIP() {
		return pop("exchangeip");
	}

	public void setPort(int port) {
		put("exchangeport", "" + port);
	}

	/**
	 * Defaults to 80 when unset; non-numeric stored text makes parseInt throw
	 * NumberFormatException.
	 */
	public int getExchangePort() {
		String port = pop("exchangeport");
		if (port != null) {
			return Integer.parseInt(port);
		}
		return 80;
	}

	public void setExchangePath(String path) {
		put("exchangepath", path);
	}

	public String getExchangePath() {
		return pop("exchangepath");
	}

	public void setAppCode(String code) {
		put("appcode", code);
	}

	public String getAppCode() {
		return pop("appcode");
	}

	public void setUserName(String userName) {
		put("username", userName);
	}

	public String getUserName() {
		return pop("username");
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public String getPassword() {
		return pop("password");
	}

	public void setProxyIP(String ip) {
		put("proxyip", ip);
	}

	public String getProxyIP() {
		return pop("proxyip");
	}

	public void setProxyPort(int port) {
		put("proxyport", "" + port);
	}

	public int getProxyPort() {
		String port = pop("proxyport");
		if (port != null) {
			return Integer.parseInt(port);
		}
		return 8080;
	}

	public void setDataType(String datatype) {
		put("datatype", datatype);
	}

	public String getDataType() {
		return pop("datatype");
	}

	public void setDataSign(String datasign) {
		put("datasign", datasign);
	}

	public String getDataSign() {
		return pop("datasign");
	}

	public void setTaskName(String taskName) {
		put("taskname", taskName);
	}

	public String getTaskName() {
		return pop("taskname");
	}

	public void setFileName(String fileName) {
		put("filename", fileName);
	}

	public String getFileName() {
		return pop("filename");
	}

	public void setFilePath(String filePath) {
		put("filepath", filePath);
	}

	public String getFilePath() {
		return pop("filepath");
	}

	public void setServerPath(String serverPath) {
		put("serverpath", serverPath);
	}

	public String getServerPath() {
		return pop("serverpath");
	}

	/**
	 * Falls back to the current calendar year when "setyear" is absent. ExchangeBean reads the raw
	 * "setyear" entry, so it does not see this default.
	 */
	public int getYear() {
		String year = pop("setyear");
		if (year != null) {
			return Integer.parseInt(year);
		}
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public void setYear(int setYear) {
		put("setyear", "" + setYear);
	}

	public void setReceiver(String receiver) {
		put("receiver", receiver);
	}

	public String getReceiver() {
		return pop("receiver");
	}

	public void setExcRemark(String excRemark) {
		put("excRemark", excRemark);
	}

	public String getExcRemark() {
		return pop("excRemark");
	}

	public void setOldFileName(String oldFileName) {
		put("oldFileName", oldFileName);
	}

	public String getOldFileName() {
		return pop("oldFileName");
	}

	/**
	 * The value is stored under "businessId", spelled differently from the method name;
	 * pop("businessId") reads the same value.
	 */
	public void setBussinessId(String bussinessId) {
		put("businessId", bussinessId);
	}

	public String getBussinessId() {
		return pop("businessId");
	}

	public void setCallBackClassName(String callBackClassName) {
		put("callBackClassName", callBackClassName);
	}

	public String getCallBackClassName() {
		return pop("callBackClassName");
	}

	public String getResponseFlag() {
		return pop("responseFlag");
	}

	public void setResponseFlag(String responseFlag) {
		put("responseFlag", responseFlag);
	}

	public String getResponseRemark() {
		return pop("responseRemark");
	}

	public void setResponseRemark(String responseRemark) {
		put("responseRemark", responseRemark);
	}

	public String getBusinessStatus() {
		return pop("businessStatus");
	}

	public void setBusinessStatus(String businessStatus) {
		put("businessStatus", businessStatus);
	}
}
