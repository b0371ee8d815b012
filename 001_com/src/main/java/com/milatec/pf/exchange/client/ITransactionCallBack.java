/*
 * Single callback that takes a CallBackInfo and returns a boolean.
 */
package com.milatec.pf.exchange.client;

/**
 * <p>Description:定义WebService返回前台的接口方法 </p>
 *
 */
public interface ITransactionCallBack {
	
	public boolean handle(CallBackInfo callBackInfo);
}
