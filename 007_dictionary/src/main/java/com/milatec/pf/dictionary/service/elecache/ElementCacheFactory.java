/*
 * A single factory instance, created eagerly when the class loads, builds a new ElementDataCache
 * on every call and registers that cache as its own listener.
 */
package com.milatec.pf.dictionary.service.elecache;

public class ElementCacheFactory implements CacheFactory
{
    /*
     * 此Cache Factory只提供了ElementDataCache的初始化和创建
     */
    private static ElementCacheFactory elementCacheFactoryInstance = null;

    static
    {
        elementCacheFactoryInstance = new ElementCacheFactory();
    }

    /**
     * 私有构造方法，只通过单例使用
     */
    private ElementCacheFactory()
    {
    }
    
    /**
     * 获得工厂的单例
     *
     * @return A CacheFactory instance
     */
    public static CacheFactory getInstance()
    {
        return elementCacheFactoryInstance;
    }

    public Cache getCacheInstance()
    {
    	// Each call returns a separate cache, constructed with an empty string argument.
    	ElementDataCache elementDataCache = new ElementDataCache("");
    	// 缓存自身同时作为监听器
    	elementDataCache.addCacheListener(elementDataCache);
        return elementDataCache;
    }
}
