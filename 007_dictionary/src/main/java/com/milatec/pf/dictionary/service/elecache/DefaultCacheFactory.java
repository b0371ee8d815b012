/*
 * Hands out DefaultCache objects through one factory instance, which is created eagerly when the
 * class loads.
 */
package com.milatec.pf.dictionary.service.elecache;

public class DefaultCacheFactory implements CacheFactory
{
    /*
     * 此Cache Factory只提供了Default Cache的初始化和创建
     */
    private static DefaultCacheFactory defaultCacheFactoryInstance = null;

    static
    {
        defaultCacheFactoryInstance = new DefaultCacheFactory();
    }

    /**
     * 私有构造方法，只通过单例使用
     */
    private DefaultCacheFactory()
    {
    }
    
    /**
     * 获得工厂的单例
     *
     * @return A CacheFactory instance
     */
    public static CacheFactory getInstance()
    {
        return defaultCacheFactoryInstance;
    }

    public Cache getCacheInstance()
    {
        // Each call builds a fresh DefaultCache, so callers that need a shared cache must keep the
        // instance they get back.
        return new DefaultCache();
    }
}
