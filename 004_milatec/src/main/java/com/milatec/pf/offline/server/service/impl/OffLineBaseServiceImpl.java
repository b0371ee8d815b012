/*
 * Answers the launch check with a constant true, so any reply signals that the service is
 * reachable.
 */
package com.milatec.pf.offline.server.service.impl;

import com.milatec.pf.offline.server.service.IBaseService;

/**
 * 基础服务的实现类
 */
public class OffLineBaseServiceImpl implements IBaseService {

	/**
	 * 测试服务是否启动
	 */
	public boolean isServiceLaunched() {
		return true;
	}

}
