package com.milatec.pf.dictionary.service.elecache;

/**
 * Only objects stored in or read from the cache as copies need this. clone returns the copy.
 */
public interface CacheObjectCloner
{
    /*
     * 此接口只需要被需要通过Clone方式存入Cache中或从Cache中获取的对象实现，如果不需要通过Clone
     * 方式保存到Cache中的对象就不需要实现此接口
     */
    
    /**
     * 将一个Cache管理的对象克隆一个副本返回
     * @param cacheObj 将被clone的Cache管理的对象
     * @return 一个Cached的对象的copy实例
     */
    public Object clone(Object cacheObj);
}
