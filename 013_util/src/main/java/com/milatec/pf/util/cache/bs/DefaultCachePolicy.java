package com.milatec.pf.util.cache.bs;

import com.milatec.pf.util.cache.ibs.ICachePolicy;

/**
 * 
 * 缺省的策略实现类
 * @note 
 * 返回结果 : 
 * <BR>long expireTime : 0 不过期
 * <BR>boolean autoReload : false 不自动加载
 * <BR>String saveType : MENORY 默认缓存的介质是内存
 *
 */
public class DefaultCachePolicy implements ICachePolicy {

	private long expireTime = 0;

	private boolean autoReload = false;

	private String saveType = CacheTool.MENORY;

	/**
	 * The defaults are memory storage, no reload, and expire time 0, which getExpireTime reports
	 * as -1.
	 */
	public DefaultCachePolicy() {
		this(0, false, CacheTool.MENORY);
	}

	public DefaultCachePolicy(long expireTime, boolean autoReload, String saveType) {
		this.expireTime = expireTime;
		this.autoReload = autoReload;
		this.saveType = saveType;
	}

	/**
     * 是否需要重新缓存数据
     * 
     * <BR> 返回true为不自动重新加载数据
     * <BR> 返回false 为 自动重新加载数据
     * @return boolean
     */
	public boolean autoReload() {
		// This returns the inverse of the field: the default false gives true.
		if (!autoReload)
			return true;
		else
			return false;
	}

	/**
     * 获取缓存过期时间
     * <BR> -1 为永远不过期
     * @return long -1为缺省的设置
     */
	public long getExpireTime() {
		// 0 maps to -1. For example, expireTime 300 returns 300, and the no-arg constructor
		// returns -1.
		if (expireTime != 0)
			return expireTime;
		else
			return -1;
	}

	/**
     * 加载缓存数据，缺省实现返回null
     * @return Object
     */
	public Object loadCache() {

		return null;
	}

	public String getSaveType() {
		return saveType;
	}

}
