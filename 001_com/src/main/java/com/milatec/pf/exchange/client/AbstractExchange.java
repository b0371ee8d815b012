package com.milatec.pf.exchange.client;

import java.io.Serializable;
import java.sql.Connection;

/**
 * <p>
 * <b>Business Exchange framework</b>
 * </p>
 * <p>
 * <b>Description: </b>
 * 业务交换框架
 * </p>
 */
public abstract class AbstractExchange implements IExchange, Serializable,
		Cloneable {

	/**
	 * 设置数据库连接
	 * 
	 * @param exConn
	 * void
	 */
	public abstract void setConnection(Connection exConn);

	/**
	 * 设置业务上传或者下载方式
	 * 
	 * @param exchangeMode
	 * void
	 */
	public abstract void setExchangeMode(String exchangeMode);

	/**
	 * 初始化交换相关参数
	 * 
	 * @param icfg
	 * @return
	 */
	public abstract String connect(IExchangeConfig icfg);

	/**
	 * 上传单据文件
	 * 
	 * @return
	 */
	public abstract String uploadFile(IExchangeConfig icfg);

	/**
	 * 根据数据交换配置检出单据
	 * @param icfg
	 * @param bOutStore
	 * @return
	 */
	public abstract String downloadFiles(IExchangeConfig icfg,boolean bOutStore);

	/**
	 * 完成数据交换
	 * 
	 * @param icfg
	 */
	public abstract String complete(IExchangeConfig icfg);

	/**
	 * 根据数据类型来获取数据交换配置信息
	 * @param exchangeType
	 * @return
	 * IExchangeConfig
	 */
	public abstract IExchangeConfig getExchangeConfig(String exchangeType);
	/**
	 * 获取当前使用的数据交换配置信息
	 * @return
	 * IExchangeConfig
	 */
	public abstract IExchangeConfig getExchangeConfig();
	/**
	 * 获取数据交换URL
	 * 
	 * @param icfg
	 * @return
	 */
	public abstract String getExchangeURL(IExchangeConfig icfg);
}
