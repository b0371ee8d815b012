package com.milatec.pf.dictionary.service.elecache;

/**
 * Callbacks made on add, remove and hit. The value returned by getCacheAction is what the hit
 * yields. ElementDataCache registers itself as one of these.
 */
public interface CacheListener
{
    /**
     * 该函数在Cache增加一个cached object的时候被Cache对象调用
     * @param obj 被添加的cached object
     */
    public void addCacheAction(CachedObject obj);
    
    /**
     * 该函数在Cache删除一个cached object的时候被Cache对象调用
     * @param obj
     */
    public void removeCacheAction(CachedObject obj);

    /**
     * 改函数在Cache hit一个cached object的时候被Cache对象调用
     * @param obj 被hit的对个对像
     * @return hit操作的对相
     */
    public Object getCacheAction(CachedObject obj);
}
