/*
 * Receives CacheEntity notifications from Cache and turns them into file operations through a
 * FileReadWriteAdapter: W writes the content and R deletes the file, while Cache calls readEntity
 * directly to reload content.
 */
package com.milatec.pf.util.cache.bs;

import com.milatec.pf.util.cache.ibs.IReadWriteAdapter;

import java.util.Observable;
import java.util.Observer;

/**
 * 缓存管理器
 * <BR> 1 根据不同的操作类型对磁盘上的数据 进行操作
 * <BR> 	A 向硬盘中写入数据
 * <BR> 	B 从硬盘中读取数据
 * <BR> 	C 从硬盘中删除数据
 *
 */
public class CachePolicyManager implements Observer {
	
	IReadWriteAdapter iwa  = new FileReadWriteAdapter() ;
	
	/**
	 * 此方法为观察者方法，当缓存中出现变化的时候被调用
	 */
	public void update(Observable o,Object arg){
		CacheEntity entity = (CacheEntity)arg;
		// Any other function type, null included, is ignored.
		if ("W".equals(entity.getFunctionType())) {
			writeCacheEntity(entity);
		} else if ("R".equals(entity.getFunctionType())) {
			removeEntity(entity) ;
		}
	}
	
	/**
	 * 根据缓存内容的实体对象向缓存中写入内容
	 * @param cacheEntity
	 */
	public void writeCacheEntity(CacheEntity cacheEntity){
		if(null != cacheEntity){
			synchronized (this) {
				iwa.writeEntity(cacheEntity);
			}
		}
	}
	/**
	 * 从缓存中读取数据
	 * @param cacheEntity
	 */
	public CacheEntity readEntity(CacheEntity cacheEntity){
		// The passed entity is changed in place and returned, and its content is also put back
		// into the shared memory table under key plus group name.
		CacheEntity entity = cacheEntity ;
		if(null != cacheEntity){
			String keyName = entity.getKey()+entity.getGroupName() ;
			Object data = iwa.readEntity(keyName) ;
			if(null !=data){
				entity.setData(data) ;
				CacheContextInfo.getCacheCollection().put(entity.getKey()+entity.getGroupName(),data) ;
				return entity ;
			}else return null ;
		}else return null ;
	}
	
	/**
	 * 根据硬盘缓存的内容删除缓存中的内容
	 * @param cacheEntity
	 */
	public void removeEntity(CacheEntity cacheEntity){
		iwa.removeEntity(cacheEntity.getKey()+cacheEntity.getGroupName()) ;
	}
}
