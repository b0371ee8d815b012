/*
 * Declares the settings object passed to IExchange and ExchangeBean calls. Typed getters and
 * setters sit beside raw put and pop string access. In ExchangeConfig both reach one key map, so a
 * value set either way is visible the other way. getUrlPath derives the request query from the
 * stored values.
 */
package com.milatec.pf.exchange.client;

import java.io.InputStream;

/**
 * 外部接口参数
 */

public interface IExchangeConfig {

	public void setIP(String ip);

	public String getExchangeIP();

	public void setPort(int port);

	public int getExchangePort();

	public void setAppCode(String code);

	public String getAppCode();

	public void setUserName(String userName);

	public String getUserName();

	public void setPassword(String password);

	public String getPassword();

	public void setProxyIP(String ip);

	public String getProxyIP();

	public void setProxyPort(int port);

	public int getProxyPort();

	public void setDataType(String datatype);

	public String getDataType();

	public void setDataSign(String datasign);

	public String getDataSign();

	public void setTaskName(String taskName);

	public String getTaskName();

	public void setFileName(String fileName);

	public String getFileName();

	public void setFilePath(String filePath);

	public String getFilePath();

	public void setStream(InputStream stream);

	public InputStream getStream();

	public void setServerPath(String serverPath);

	public String getServerPath();

	public int getCount();

	public void put(String key, String value);

	/**
	 * In ExchangeConfig this reads without removing, and a key never put gives null.
	 */
	public String pop(String key);

	public String getUrlPath();

	/**
	 * Returns an int, while ExchangeConfig stores the year as decimal text under "setyear".
	 */
	public int getYear();

	public void setYear(int year);

	public void setReceiver(String receiver);

	public String getReceiver();

	public void setExcRemark(String excRemark);

	public String getExcRemark();

	public void setOldFileName(String oldFileName);

	public String getOldFileName();

	public String getBussinessId();

	public void setBussinessId(String bussinessId);

	public String getCallBackClassName();

	public void setCallBackClassName(String callBackClassName);

	public String getResponseFlag();

	public void setResponseFlag(String responseFlag);

	public String getResponseRemark();

	public void setResponseRemark(String responseRemark);

	public String getBusinessStatus();

	public void setBusinessStatus(String businessStatus);

}
