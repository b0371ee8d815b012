package com.milatec.pf.dictionary.service.elecache;

/**
 * The constructor is package-private, so instances are built by DefaultCache. createTime is -1
 * only until the constructor assigns it.
 */
public class DefaultCachedObject implements CachedObject
{
    /**
     * Default cached object的实现
     */
    private long createTime = -1;
    private Object key = null;
    private Object userObject = null;
    /**
     * Package-private. Both fields stay 0 until the cache sets them, and 0 means never hit.
     */
    long lastHitTime = 0;
	long hitCount = 0;
    
    /**
     * 构造方法
     * @param key The cached object key
     * @param userObject The encapsulated object to cache
     * @param createTime The creation time for this cached object
     */
    DefaultCachedObject (Object key, Object userObject, long createTime)
    {
        this.key = key;
        this.userObject = userObject;
        this.createTime = createTime;
    }

    public long getCreateTime()
    {
        return createTime;
    }
    
    public Object getObjectCached()
    {
        return userObject;
    }
    
    /**
     * Always counts as one element, whatever the wrapped value holds; a list of 50 items still
     * reports 1.
     */
    public int size()
    {
        return 1;
    }

    public void setLastHitTime(long time)
    {
        lastHitTime = time;
    }

    public long getLastHitTime()
    {
        return lastHitTime;
    }

    public void setHitCount(long count)
    {
        hitCount = count;
    }
    public long getHitCount()
    {
        return hitCount;
    }
    
    public Object getKey()
    {
        return key;
    }
}
