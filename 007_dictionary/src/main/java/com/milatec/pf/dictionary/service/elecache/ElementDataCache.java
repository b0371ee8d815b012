package com.milatec.pf.dictionary.service.elecache;

import java.util.List;

/**
 * Cache of element data, created by ElementCacheFactory, which registers it as its own listener:
 * a hit on an object that is a CacheObjectCloner hands out a copy, so the cached data stays as it
 * was stored.
 */
public class ElementDataCache extends AbstractCache implements CacheListener
{
    /**
     * 缓存的名称（要素编码），可为空串
     */
    private String name;

    public ElementDataCache(String name)
    {
        this.name = name;
    }

    public CachedObject buildCacheObject(Object key, Object userObject)
    {
        return new DefaultCachedObject(key, userObject, System.currentTimeMillis());
    }

    /**
     * Unsupported feature for indexes
     */
    public List getCacheObjectByIndex(Object indexKey)
    {
        throw new UnsupportedOperationException();
    }

    public void addCacheAction(CachedObject obj)
    {
    }

    public void removeCacheAction(CachedObject obj)
    {
    }

    public Object getCacheAction(CachedObject obj)
    {
        Object cached = obj.getObjectCached();
        if (cached instanceof CacheObjectCloner)
        {
            return ((CacheObjectCloner) cached).clone(cached);
        }
        return cached;
    }
}
