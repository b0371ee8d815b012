package com.milatec.pf.offline.server.service;

/**
 * 基本服务接口，用于测试服务是否已经启动
 */
public interface IBaseService {
	
	/**
	 * 测试服务是否已经启动
	 * 
	 * @return
	 */
	public boolean isServiceLaunched();
}
