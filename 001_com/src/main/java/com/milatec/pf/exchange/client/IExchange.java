/*
 * Declares the client side of the file exchange, with each operation configured through an
 * IExchangeConfig. Transfer calls report through a returned String. The list, password and
 * transaction calls declare Exception instead, so callers handle both styles.
 */
package com.milatec.pf.exchange.client;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 外部接口
 */

public interface IExchange {

	public String connect(IExchangeConfig aExchangeConfig);

	public String uploadFile(IExchangeConfig aExchangeConfig);

	public String downloadFiles(IExchangeConfig aExchangeConfig, boolean download);

	public String complete(IExchangeConfig aExchangeConfig);

	public List getDownloadFileList(IExchangeConfig aExchangeConfig)
			throws Exception;

	public String downloadFile(IExchangeConfig aExchangeConfig, boolean download);
	
	public InputStream getDisplayFileStream(IExchangeConfig aExchangeConfig);

	public List getDownloadTaskCount(IExchangeConfig aExchangeConfig)
			throws Exception;

	/**
	 * Offers a downloaded file either as an InputStream to read or as an OutputStream, each taking
	 * a removeZipFile flag.
	 */
	public InputStream downloadFileReturnInputStream(
			IExchangeConfig aExchangeConfig, boolean removeZipFile);

	public OutputStream downloadFileReturnStream(
			IExchangeConfig aExchangeConfig, boolean removeZipFile);
	/**
	 * 证书登录修改密码
	 * @throws Exception
	 */
	public boolean updatePassword(IExchangeConfig iExchangeConfig) throws Exception;
	
	/**
	 * 调用WebService接口告知业务受理调用状态
	 * @throws Exception
	 */
	public void confirmTransaction(IExchangeConfig iExchangeConfig) throws Exception;
	/**
	 * 调用WebService接口查询业务调用的执行结果
	 * @throws Exception
	 */
	public List findBusinessStatus(IExchangeConfig iExchangeConfig) throws Exception;
	/**
	 * 调用WebService接口告知受理点关闭业务
	 * @throws Exception
	 */
	public void closeTransaction(IExchangeConfig iExchangeConfig) throws Exception;
}
