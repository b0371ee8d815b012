package com.milatec.pf.util.cache;

import com.milatec.pf.util.cache.bs.Cache;
import com.milatec.pf.util.cache.bs.DefaultCachePolicy;
import com.milatec.pf.util.cache.ibs.ICachePolicy;

/**
 * 缓存工厂类
 */
public class CacheFactory {
	
	/**
	 * The one shared instance, created lazily by getInstance; every caller then works on the same
	 * Cache.
	 */
	private static CacheFactory cacheFactory = null ;
	
	// 基础类,实现读取缓存和存储缓存
	Cache cache = new Cache() ;
	
	private CacheFactory(){
		
	}
	
	public static synchronized CacheFactory getInstance(){
		if(cacheFactory == null){
			cacheFactory = new CacheFactory() ;
		}
		return cacheFactory ;
	}
	
	
	/**
	 * 
	 * @param sysId 分组名称
	 * @param keyName 键名
	 * @return 返回对象
	 */
	public Object getCache(String sysId,String keyName){
		// This returns the CacheEntity record, not the stored content; callers read it with
		// getData(). It is null when the key is absent, has expired, or cannot be reloaded from
		// disk.
		Object object = cache.getCacheEntity(sysId,keyName) ;
		if(null != object){
			return object ;
		}else{
			return null ;
		}
	}
	
	/**
	 * 此种方式采用的是<code>DefaultCachePolicy</code>作为缺省的缓存策略存放数据<BR>
	 * @param groupName 分组名称
	 * @param keyName 键名
	 * @param objContent 内容
	 * @see DefaultCachePolicy
	 */
	public void putCache(String groupName,String keyName,Object objContent){
		// A fresh default policy on every call stores in memory with expire time -1.
		DefaultCachePolicy cachePolicy = new DefaultCachePolicy() ;
		cache.putCacheEntity(groupName,keyName, objContent,cachePolicy) ;
	}
	
	
	/**
	 * 此种方式采用<code>ICachePolicy</code>接口类型作为缓存策略存放数据<BR>
	 * 
	 * @param groupName 分组名称
	 * @param keyName 键名
	 * @param objContent 内容
	 * @param cachePolicy 缓存策略
	 * @see ICachePolicy
	 */
	public void putCache(String groupName,String keyName,Object objContent,ICachePolicy cachePolicy){
		cache.putCacheEntity(groupName,keyName, objContent,cachePolicy) ;
	}
	
	/**
	 * 删除缓存
	 * 
	 * @param sysId 分组名称
	 * @param keyName 索引关键字
	 */
	public void removeCache(String sysId,String keyName){
		// The entity record stays in the entity map with null data, so later lookups go to disk
		// and find no file.
		cache.removeCacheEntity(sysId,keyName) ;
	}
}
