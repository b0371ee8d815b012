package com.milatec.pf.dictionary.service.elecache;

/**
 * A cache of CachedObjects by key, holding at most its capability of them. Created by a
 * CacheFactory.
 */
public interface Cache extends Indexable
{
    /**
     * 设定Cache最多能容纳的对象个数，超出时最久未被命中的对象被移出
     * @param capability The most objects held; 0 or less means no limit
     */
    public void setCacheCapability(int capability);

    /**
     * 将一个对象存入Cache，已有相同键值的对象被替换
     * @param key The key to reference this object in cache
     * @param userObject The object to cache
     */
    public void addCacheObject(Object key, Object userObject);

    /**
     * 根据键值从Cache中取得对象
     * @param key The key of the object
     * @return The cached object, as given by the listeners, or null when not cached
     */
    public Object getCacheObject(Object key);
}
