package com.milatec.pf.offline.server.service;

import java.util.List;

/**
 * 同步脚本与更新相关的服务
 */
public interface ISyncScriptService {
	
	/**
	 * 根据当前的版本号，检测脚本升级信息
	 * 
	 * @param currVer
	 * @return List
	 */
	public List querySyncScriptByCurrVer(long currVer, String sysId);
	
	/**
	 * 下载当前版本的升级包
	 * 
	 * @param versionId
	 * @return byte[]
	 */
	public byte[] getScriptByVersion(String versionId);
}
