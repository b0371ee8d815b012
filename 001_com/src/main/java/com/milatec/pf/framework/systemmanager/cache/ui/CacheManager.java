/*
 * Wraps one Cache instance for the cache admin screen: it lists all entities, filters them by
 * group, looks one up by group and key, flushes, and removes one by group and key.
 */
package com.milatec.pf.framework.systemmanager.cache.ui;

import com.milatec.pf.util.cache.bs.Cache;
import com.milatec.pf.util.cache.bs.CacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CacheManager {

    Cache cache = new Cache();

    public List getAllCacheEntity() {
        List allCacheEntityList = new ArrayList();
        // The empty ArrayList is replaced, so the caller gets exactly what findAllCacheEntity
        // returns.
        allCacheEntityList = cache.findAllCacheEntity();
        return allCacheEntityList;
    }

    /**
     * Scans every entity and keeps those whose group equals groupName under Objects.equals, so a
     * null groupName matches entities with a null group; a null list from the cache yields an
     * empty result.
     */
    public List getGroupCacheEntity(String groupName) {
        List groupCacheEntityList = new ArrayList();
        List tempList = cache.findAllCacheEntity();
        int tempSize = tempList == null ? 0 : tempList.size();

        for (int i = 0; i < tempSize; i++) {
            CacheEntity entity = (CacheEntity) tempList.get(i);
            if (Objects.equals(groupName, entity.getGroupName())) {
                groupCacheEntityList.add(entity);
            }
        }

        return groupCacheEntityList;
    }

    public CacheEntity getCacheEntity(String groupName, String keyName) {
        CacheEntity entity = null;
        entity = cache.getCacheEntity(groupName, keyName);
        return entity;
    }

    public void flushCacheEntity() {
        this.cache.flushCacheEntity();
    }

    public void removeCacheEntity(String groupName, String keyName) {
        // Removal runs on a new Cache instance rather than on the cache field.
        Cache cache = new Cache();
        cache.removeCacheEntity(groupName, keyName);
    }
}
