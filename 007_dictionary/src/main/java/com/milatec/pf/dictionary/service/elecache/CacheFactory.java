package com.milatec.pf.dictionary.service.elecache;

/**
 * Creates Cache instances. Both factories shown here return a new cache on every call.
 */
public interface CacheFactory
{
	/**
	 *Cache factory 用于生产cache对象的标准实现
	 */
	/**
	 * 获得一个Cache对象
	 * @return	Cached object
	 */
	public Cache getCacheInstance();
}
