package com.milatec.pf.dictionary.service.elecache;

/**
 * Loads the object that should be cached under the given key.
 */
public interface CacheObjectLoader
{
    /**
     * 根据键值加载需要放入Cache的对象
     *
     * @param cacheKey 对象在Cache中的键值
     * @return An object encapsulating the loaded cache at the said cache key
     */
    public Object loaderElement(Object cacheKey);
}
