/*
 * Keeps a two-level cache of objects addressed by key plus group name. Entities go in
 * CacheContextInfo's static map and in-memory content in its static Hashtable, so every Cache
 * instance sees the same data. Memory-typed puts go straight into the Hashtable, while other puts,
 * removals and evictions are sent as CacheEntity notifications to the registered
 * CachePolicyManager, which writes or deletes files. When tracked memory use exceeds the
 * configured maximum, a new Cache runs on its own thread, sends the largest entity to disk and
 * drops the in-memory content of DISK-typed entities. Reads reload null-data entities from disk
 * and return an entity only while its age is below defaultValidTime from cache.properties.
 */
package com.milatec.pf.util.cache.bs;

import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.cache.ibs.ICachePolicy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Properties;

/**
 * 
 * 缓存基础类
 * <BR> 实现的功能为
 * <BR> 1 取得缓存实体(getCacheEntity())
 * <BR> 2 清除缓存内容(flushCacheEntity())
 * <BR> 3 取得全部缓存实体(findAllCacheEntity())
 * <BR> 4 删除缓存中的内容(removeCacheEntity())
 * <BR> 5 向缓存中存入内容(putCacheEntity())
 *
 */
public class Cache extends Observable implements Runnable {

    /**
     * Per-instance limits: maxMemorySize is read from cache.properties when this Cache is built,
     * while the maps and the memory total it works on are static.
     */
    CacheContextInfo info = new CacheContextInfo();
    
    CachePolicyManager cachePolicyManger = new CachePolicyManager() ;
    
    public Cache(){
    	// Registers the disk manager so that notice() reaches it; without it, W and R
    	// notifications would go nowhere and nothing would be written to or deleted from disk.
    	addObserver(cachePolicyManger);
    }
    
    /**
	 * 返回缓存的List
	 * 
	 * @return
	 */
    public List findAllCacheEntity() {
		// The list is new but holds the same entity objects as the shared map, so changing an
		// element changes the cached entity; order follows HashMap iteration.
		List findList = new ArrayList();
		HashMap findMap = CacheContextInfo.getCacheMap();
		Iterator it = findMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			CacheEntity entity = (CacheEntity) findMap.get(key);
			findList.add(entity);
		}
		return findList;
	}

	/**
	 * 
	 * 清除缓存中的数据，仍在有效期内且有效时间早于当前时间的实体除外
	 *  
	 */
    public void flushCacheEntity() {
		HashMap flushMap = CacheContextInfo.getCacheMap();
		Iterator it = flushMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			CacheEntity entity = (CacheEntity) flushMap.get(key);
			// Kept entries pass isValidate and have a validTime below the current time, and
			// DefaultCachePolicy stores -1 there. removeCacheEntity leaves the entity in cacheMap
			// and only clears its data and content, so this key-set iteration sees no structural
			// change.
			if (isValidate(entity)
					&& entity.getValidTime() < Long.parseLong(DateHandler.getDateFromNow(0))) {
				continue;
			}
			removeCacheEntity(entity.getGroupName(), entity.getKey());
		}
	}

	/**
	 * 
	 * 根据键值名称取得缓存内容，如果超过了过期的时间则值为空
	 * @param groupName 分组名称
	 * @param keyName 缓存内容的键值
	 * @return 缓存实体
	 *  
	 */
	public CacheEntity getCacheEntity(String groupName, String keyName) {
		HashMap cachMap = CacheContextInfo.getCacheMap();
		Hashtable cachTable = CacheContextInfo.getCacheCollection();
		// The map key is keyName followed by groupName with no separator, so key "ab" in group "c"
		// and key "a" in group "bc" share the slot "abc".
		CacheEntity cacheEntity = (CacheEntity) cachMap.get(keyName + groupName);
		if (null == cacheEntity) {
			return null;
		}
		if (null != cacheEntity.getData()) {
			// Visit time and count are updated before isValidate, even when null is returned. With
			// defaultValidTime 1000 and createTime 5000, a read at 5400 gives age 400 and passes,
			// while a read at 6000 gives 1000, which is not below the limit, so null is returned.
			cacheEntity.setVisitTime(Long.parseLong(DateHandler.getDateFromNow(0)));
			cacheEntity.setCount(cacheEntity.getCount()+1);
			if(isValidate(cacheEntity)){
				// Refreshes data from the content table under the same concatenated key; a
				// memory-typed entity got its content there during the put.
				cacheEntity.setData(cachTable.get(keyName + groupName));
				return cacheEntity;
			}
			else return null;
		} else {
			// Null data means the content is on disk; this path reloads it and checks its
			// validity.
			CacheEntity entity = null;
			// readEntity fills this same entity's data and puts the content back into the shared
			// table, so the next read takes the in-memory branch; it yields null if no file could
			// be read.
			entity = cachePolicyManger.readEntity(cacheEntity);
			if (null != entity) {
				entity.setVisitTime(Long.parseLong(DateHandler.getDateFromNow(0)));
				entity.setCount(entity.getCount()+1);
				return isValidate(entity) ? entity : null ;
			} else
				return null;
		}
	}

    /**
     * Needs cache.properties beside this class. With no such resource, a missing or non-numeric
     * defaultValidTime, or a load error, the entity counts as invalid.
     */
    private boolean isValidate(CacheEntity cacheEntity) {
    	long validTime = 0;
    	long existTime = 0 ;
    	Properties props = new Properties();
    	InputStream is = getClass().getResourceAsStream("cache.properties");
    	if (is != null){
    		try {
    			props.load(is);
				validTime = Long.parseLong(props.getProperty("defaultValidTime"));
				existTime = cacheEntity.getVisitTime() - cacheEntity.getCreateTime() ;
				if(validTime > existTime){
					return true ;
				}else{
					is.close() ;
					return false ;
				}
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
				return false ;
			} catch (IOException e) {
				e.printStackTrace() ;
				return false ;
			} finally {
				try {
					is.close() ;
				} catch (IOException e) {
					e.printStackTrace() ;
				}
			}
    	}else{
    		return false ;
    	}
	}

	/**
	 * 
	 * 把新的对象根据名称存入到缓存当中，
	 * 存储方式为内存时写入内存，否则通知观察者写到硬盘上。
	 * @param groupName 分组名称
	 * @param keyName 键值
	 * @param objContent  内容
	 * @param policy 缓存策略
	 *  
	 */
	public void putCacheEntity(String groupName, String keyName,
			Object objContent, ICachePolicy policy) {
		CacheEntity entity = new CacheEntity();
		long dateTime = Long.parseLong(DateHandler.getDateFromNow(0));
		// 设置实体属性
		// 缓存实体的内容
		entity.setData(objContent);
		// 设置内容的大小
		entity.setObjSize(CacheTool.sizeOfObject(objContent));
		// 获得CachePolicy 接口实例对象的数据存储方式 : 内存和硬盘
		String saveType = policy.getSaveType();
		// The save type picks the branch below: MENORY goes into the memory table, and any other
		// value, DISK included, is handed to the disk manager.
		entity.setType(saveType);
		// 关键字
		entity.setKey(keyName);
		// 分组名称
		entity.setGroupName(groupName);
		// 创建时间
		entity.setCreateTime(dateTime);
		// 最后访问时间
		entity.setVisitTime(dateTime);
		// 设置缓存过期时间
		long validTime = 0;
		// Stored as given, so DefaultCachePolicy's -1 lands here; flushCacheEntity is the reader
		// in this class.
		validTime = policy.getExpireTime();
		entity.setValidTime(validTime);
		// 缓存使用次数
		entity.setCount(1);
		// The lock is shared by all instances, as the map is static and shared by all instances.
		synchronized (CacheContextInfo.class) {
			// The entity is registered before its content is stored, and a put with an existing
			// key and group replaces the previous entity.
			CacheContextInfo.getCacheMap().put(keyName + groupName, entity);
		}
		// This compares by value, so any string equal to CacheTool.MENORY takes the memory path.
		if (CacheTool.MENORY.equals(entity.getType())) {
			writeEntity(entity);
		} else {
			entity.setFunctionType(CacheTool.WRITE);
			// The W notification makes CachePolicyManager write the content to a .ser file
			// synchronously; nothing is added to the memory table or the memory total.
			notice(entity);
		}
	}

	/**
	 * 根据缓存内容的键值名称删除缓存中的内容
	 * @param groupName 分组名称
	 * @param keyName 缓存内容的键值名称
	 *  
	 */
	public void removeCacheEntity(String groupName, String keyName) {
		HashMap removeEntityMap = CacheContextInfo.getCacheMap();
		Hashtable removeEntityTable = CacheContextInfo.getCacheCollection();
		// The disk file is deleted first through the R notification, then the memory copy is
		// freed. The entity stays in cacheMap with null data, so a later getCacheEntity tries the
		// disk path, finds no file and returns null.
		if (removeEntityMap.containsKey(keyName + groupName)) {
			CacheEntity entity = (CacheEntity) removeEntityMap.get(keyName + groupName);
			if(entity != null){
				entity.setFunctionType("R");
				entity.setData(null);
				notice(entity);
			}
			if (removeEntityTable.containsKey(keyName + groupName)) { // 由于存在于内存中，所以要把内存中的内容删除
				synchronized (CacheContextInfo.class) {
					// Usage drops only when something was actually removed, so removing the same
					// key twice subtracts once.
					if (removeEntityTable.remove(keyName + groupName) != null && entity != null) {
						CacheContextInfo.setUseMemorySize(CacheContextInfo.getUseMemorySize() - entity.getObjSize());
					}
				}
			}
		}
	}
	
	/**
	 * 通知观察者采用的操作的类型:
	 * <BR>1 向硬盘中写入数据
	 * <BR>2 删除硬盘中的数据
	 * @param entity
	 */
    private void notice(CacheEntity entity) {
        // Observable only notifies after setChanged; the observer then runs on the calling thread
        // before notice returns.
        setChanged();
        notifyObservers(entity);
    }
    
    /**
     * 根据缓存实体形式向缓存中存入内容
     * @param entity 缓存实体
     * @return boolean 
     */
    public boolean writeEntity(CacheEntity entity) {
    	
    	Hashtable cacheCollection = CacheContextInfo.getCacheCollection();
    	String hashTableKey = entity.getKey()+entity.getGroupName() ;
    	synchronized (CacheContextInfo.class) {
    	if(cacheCollection.containsKey(hashTableKey)){
    		// Usage is adjusted by the size difference between the stored content and the new
    		// entity.
    		CacheContextInfo.setUseMemorySize(CacheContextInfo.getUseMemorySize()-CacheTool.sizeOfObject(cacheCollection.get(hashTableKey))+entity.getObjSize());
    		CacheContextInfo.getCacheCollection().put(hashTableKey,entity.getData()) ;
    		if(CacheContextInfo.getUseMemorySize()> info.getMaxMemorySize()){
	    			// Eviction runs on a new Cache with its own manager and adapter, yet sees the
	    			// same data because the containers and the total are static. With a maximum of
	    			// 1000 and usage 900, a 200-byte put gives 1100 and starts the thread.
	    			new Thread(new Cache()).start();
	    		}
    		return true ;
    	}else if(!cacheCollection.containsKey(hashTableKey)){
    		CacheContextInfo.getCacheCollection().put(hashTableKey,entity.getData()) ;
    		int size = CacheContextInfo.getUseMemorySize() + entity.getObjSize() ;
    		CacheContextInfo.setUseMemorySize(size);
    		if(CacheContextInfo.getUseMemorySize() > info.getMaxMemorySize()){
				new Thread(new Cache()).start();
			}
    		return true ;
    	}
    	}
		return false;
    
    }
    
	public void run() {
		// Loops until usage is at or below the limit; each pass holds the class lock, so puts and
		// removes wait.
		while (CacheContextInfo.getUseMemorySize() > info.getMaxMemorySize()) {
			synchronized (CacheContextInfo.class) {
				// Order matters: removeToDisk writes the largest entity and the adapter turns its
				// MENORY type into DISK. Only after that does deleteEntity see it as DISK and drop
				// its memory copy and size.
				removeToDisk();
				deleteEntity();
			}
		}
	}
	
	/**
	 * 删除缓存内容中为磁盘的内容
	 */
    private void deleteEntity() {
		HashMap delmap = CacheContextInfo.getCacheMap() ;
		Hashtable delCacheTable = CacheContextInfo.getCacheCollection() ;
		Iterator it = delmap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			CacheEntity entity = (CacheEntity) delmap.get(key);
			// Compared by value, as for CacheTool.MENORY in putCacheEntity.
			if (CacheTool.DISK.equals(entity.getType())) {
				// Size is subtracted only while content is still in the table, so an entity
				// already dropped subtracts 0. objSize is then zeroed, ranking the entity below
				// any entity with content in removeToDisk.
				int size = delCacheTable.containsKey(entity.getKey()+entity.getGroupName()) ? entity.getObjSize() : 0;
				entity.setData(null);
				entity.setObjSize(0);
				CacheContextInfo.setUseMemorySize(CacheContextInfo.getUseMemorySize()-size);
				
				synchronized (this) {
					delCacheTable.remove(entity.getKey()+entity.getGroupName());
				}
			}
		}
	}
    
    /**
     * 把最大的缓存实体的内容存放到硬盘中
     */
    private synchronized void removeToDisk() {
    	
		int objectSize = 0;
		CacheEntity entityTemp = null ;
		HashMap removeDiskmap = CacheContextInfo.getCacheMap();
		Iterator it = removeDiskmap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			CacheEntity entity = (CacheEntity) removeDiskmap.get(key);
			int objectSizeTemp = entity.getObjSize();
			// With <= a tie goes to the entity seen later, and a map whose entities all have size
			// 0 still yields one entity.
			if (objectSize <= objectSizeTemp) {	
				objectSize = objectSizeTemp;
				entityTemp = entity ;
			}
		}
		if(entityTemp != null){
			// 存到硬盘上
			entityTemp.setFunctionType("W");
			// The manager writes the content to disk before notice returns, so the file exists
			// before deleteEntity runs.
			notice(entityTemp);
		}
	}
}
