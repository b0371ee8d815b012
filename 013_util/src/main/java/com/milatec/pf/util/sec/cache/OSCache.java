/*
 * Wraps an OSCache GeneralCacheAdministrator behind ICache, storing each entry under
 * String.valueOf(key). A separate key list and counter track which keys were added through put.
 * get, read and update all use that string form, and update writes only for keys already in the
 * list. remove and clear keep the list and counter in step with the cache.
 */
package com.milatec.pf.util.sec.cache;

import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import gov.mof.framework.exceptions.AppRuntimeException;

import java.util.List;
import java.util.Vector;

/**
 * <p>Description:定义与oscache缓存相关的增 删 改 查等操作</p>
 */


public class OSCache implements ICache {
    /**
     * Number of distinct keys added through put and not yet removed; getCachedCount reports this
     * figure rather than asking the underlying cache.
     */
    int count = 0;
    /**
     * Holds the original key objects, so membership uses equals: Integer 1 and "1" are two list
     * entries but share the cache entry "1".
     */
    private List keyList = new Vector(); //记录已缓存的键
    private GeneralCacheAdministrator cache = new GeneralCacheAdministrator();

    public OSCache() {
    }

    private String toString(Object key) {
        return String.valueOf(key);
    }

    public void setCacheCapacity(int cacheCapacity) {
        cache.setCacheCapacity(cacheCapacity);
    }

    /**
     * 根据键获取缓存中的值
     * @param key 键 主键
     * @return 键对应的对象
     */
    public Object get(Object key) {
        checkNull(key);
        try {
            return cache.getFromCache(toString(key));
        } catch (NeedsRefreshException e) {
            // OSCache throws NeedsRefreshException for a missing or stale entry and keeps an
            // update lock on that key; cancelUpdate releases it so later callers asking for the
            // same key are not left waiting.
            cache.cancelUpdate(toString(key));
        }
        return null;
    }

    /**
     * 从指定键里面获取缓存对象。
     * <br>等同于 get 方法。
     * @param key 键
     * @return 获得键所对应的对象
     */
    public Object read(Object key) {
        checkNull(key);
        return get(key);
    }

    /**
     * 更新缓存中某个已经存在的键所对应的对象。<br>
     * 如果键不存在，则不做操作。
     * @param key 键
     * @param value 值(对象)
     */
    public void update(Object key,Object value) {
        checkNull(key);
        if (keyList.contains(key)){
            cache.putInCache(toString(key),value);
        }
    }

    /**
     * 向缓存中增加对象
     * @param key 键
     * @param value 值(对象)
     */
    public void put(Object key,Object value) {
        checkNull(key);
        if (!keyList.contains(key))
        {
            keyList.add(key);
            count++;
        }
        // Runs for new and existing keys alike, so put also overwrites an existing value.
        cache.putInCache(toString(key),value);
    }

    /**
     * 从缓存中移除键所对应的元素。
     * <br>如果不存在，则忽略。
     * @param key 键
     */
    public void remove(Object key) {
        checkNull(key);
        cache.flushEntry(toString(key));
        if (keyList.contains(key)) {
            keyList.remove(key);
            count--;
        }
    }

    /**
     * 清空缓存
     */
    public void clear() {
        cache.flushAll();
        keyList.clear();
        count = 0;
    }

    /**
     * 销毁缓存
     */
    public void destroy() {
        keyList.clear();
        count = 0;
        cache.destroy();
    }

    public String toString() {
        return "OSCache[" + this.getClass().
                                       getName() + ']';
    }

    /**
     * 获得缓存的当前数量
     * @return int 缓存的元素数量
     */
    public int getCachedCount() {
        return count;
    }

    /**
     * 判断主健是否为空，如果为空则抛出运行时异常
     * @param key
     */
    public void checkNull(Object key){
        if (key==null || "".equals(key)){
            throw new AppRuntimeException("键值不能为空");
        }
    }

    public static void main(String[] args){
        ICache cache  = new OSCache();
        cache.put("aaa","XI");
        System.out.println(cache.get("aaa")+"*****"+cache.getCachedCount());
        cache.remove("aaa");
        cache.remove("aaa");
        cache.remove("aaa111");
        System.out.println(cache.get("aaa")+"*****"+cache.getCachedCount());

    }
}
