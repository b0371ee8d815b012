package com.milatec.pf.dictionary.service.elecache;

import java.util.List;

/**
 * The constructor is protected, so instances come from DefaultCacheFactory.
 */
public class DefaultCache extends AbstractCache
{
	/**
	 * Default Cache实现，通过DefaultCacheFactory创建
	 */
    protected DefaultCache()
    {
    }
    
	/**
	 * Return a new cached object
	 * @param key The key to reference this object in cache
	 * @param userObject The actual object that will be referenced by this object
	 * @return The created cached object
	 */
	public CachedObject buildCacheObject(Object key, Object userObject)
    {
        // The creation time is the current clock in milliseconds at the moment of wrapping.
        return new DefaultCachedObject(key, userObject, System.currentTimeMillis());
    }

	/**
	 * Unsupported feature for indexes
	 */
	public List getCacheObjectByIndex(Object indexKey)
	{
		// There is no index support, so any index lookup throws.
		throw new UnsupportedOperationException();
	}
}
