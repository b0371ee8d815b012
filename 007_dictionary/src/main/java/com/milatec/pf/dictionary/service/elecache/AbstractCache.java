package com.milatec.pf.dictionary.service.elecache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cached objects in access order, so the least recently hit one is the first removed
 * when the capability is exceeded. Listeners are told of every add, removal and hit. Subclasses
 * build the CachedObject wrappers.
 */
public abstract class AbstractCache implements Cache
{
    private Map cachedObjects = new LinkedHashMap(16, 0.75f, true);

    private List listeners = new ArrayList();

    private int capability = 0;

    protected AbstractCache()
    {
    }

    /**
     * Return a new cached object
     * @param key The key to reference this object in cache
     * @param userObject The actual object that will be referenced by this object
     * @return The created cached object
     */
    public abstract CachedObject buildCacheObject(Object key, Object userObject);

    public void addCacheListener(CacheListener listener)
    {
        listeners.add(listener);
    }

    public synchronized void setCacheCapability(int capability)
    {
        this.capability = capability;
        removeOverflow();
    }

    public synchronized void addCacheObject(Object key, Object userObject)
    {
        CachedObject obj = buildCacheObject(key, userObject);
        CachedObject old = (CachedObject) cachedObjects.put(key, obj);
        if (old != null)
        {
            fireRemove(old);
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            ((CacheListener) listeners.get(i)).addCacheAction(obj);
        }
        removeOverflow();
    }

    public synchronized Object getCacheObject(Object key)
    {
        CachedObject obj = (CachedObject) cachedObjects.get(key);
        if (obj == null)
        {
            return null;
        }
        obj.setLastHitTime(System.currentTimeMillis());
        obj.setHitCount(obj.getHitCount() + 1);
        Object result = obj.getObjectCached();
        for (int i = 0; i < listeners.size(); i++)
        {
            result = ((CacheListener) listeners.get(i)).getCacheAction(obj);
        }
        return result;
    }

    /**
     * No indexes are kept, so there is nothing to remove.
     */
    public void removeIndex(Object indexKey)
    {
    }

    public void clearIndex()
    {
    }

    private void removeOverflow()
    {
        Iterator it = cachedObjects.values().iterator();
        while (capability > 0 && cachedObjects.size() > capability)
        {
            CachedObject eldest = (CachedObject) it.next();
            it.remove();
            fireRemove(eldest);
        }
    }

    private void fireRemove(CachedObject obj)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            ((CacheListener) listeners.get(i)).removeCacheAction(obj);
        }
    }
}
