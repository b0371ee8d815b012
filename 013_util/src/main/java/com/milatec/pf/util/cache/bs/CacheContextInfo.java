/*
 * Holds the shared cache state: static maps of entities and of content, both keyed by key plus
 * group name, and a static running memory total. Beside these are per-instance maximum memory and
 * disk sizes read through CacheTool. The static parts let separate Cache instances, the eviction
 * thread included, work on the same data.
 */
package com.milatec.pf.util.cache.bs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 缓存参数设置
 * <BR> 1 最大内存缓存的空间
 * <BR> 2 最大硬盘缓存的大小
 * <BR> 3 缓存List的缓存容器
 * <BR> 4 缓存HashMap，存放的是缓存实体类
 * <BR> 5 缓存HashTable的缓存容器，里面存放的是缓存的内容
 * <BR> 6 当前硬盘的缓存内容的大小
 * <BR> 7 当前占用内存的大小
 * 
 */
public class CacheContextInfo {
	/**
	 * 最大内存缓存的空间
	 */
	private int maxMemorySize ;
	/*
	 * 最大硬盘缓存的大小
	 */
	private int maxDiskSize ;
	
	private List list = new ArrayList() ;
	/**
	 * HashMap 缓存实体类 保存的是缓存实体对象，及cacheEntity
	 * 存放的是缓存的详细信息
	 */
	private static HashMap cacheMap = new HashMap();
	/**
	 * HashTable 存放缓存的内容
	 */
	private static Hashtable cacheCollection = new Hashtable();
	
	/**
	 * 当前硬盘缓存的大小
	 */
	private int useDiskSize ;
	/**
	 * 当前占用内存的大小
	 */
	private static int useMemorySize ;
	
	private CacheTool mdSize = new CacheTool();
	
	/**
	 * Each construction reads cache.properties twice through CacheTool. Without the file both
	 * limits are 0, so any stored content of nonzero size puts usage above the memory maximum and
	 * starts eviction.
	 */
	public CacheContextInfo(){
		maxMemorySize = mdSize.MaxMemorySize();; //内存空间
		maxDiskSize = mdSize.MaxDiskSize();  //磁盘空间
	}
	public List getList() {
		return list;
	}
	public void setList(List list) {
		this.list = list;
	}
	public int getMaxDiskSize() {
		return maxDiskSize;
	}
	public void setMaxDiskSize(int maxDiskSize) {
		this.maxDiskSize = maxDiskSize;
	}
	public int getMaxMemorySize() {
		return maxMemorySize;
	}
	public void setMaxMemorySize(int maxMemorySize) {
		this.maxMemorySize = maxMemorySize;
	}
	public int getUseDiskSize() {
		return useDiskSize;
	}
	public void setUseDiskSize(int useDiskSize) {
		this.useDiskSize = useDiskSize;
	}
	public static int getUseMemorySize() {
		return useMemorySize;
	}
	/**
	 * Cache adjusts this total under the CacheContextInfo class lock; the setter itself takes no
	 * lock.
	 */
	public static void setUseMemorySize(int useMemorySize) {
		CacheContextInfo.useMemorySize = useMemorySize;
	}
	public static HashMap getCacheMap() {
		return cacheMap;
	}
	/**
	 * Replacing a container here changes it for every Cache at once.
	 */
	public static void setCacheMap(HashMap cacheMap) {
		CacheContextInfo.cacheMap = cacheMap;
	}
	public static Hashtable getCacheCollection() {
		return cacheCollection;
	}
	public static void setCacheCollection(Hashtable cacheCollection) {
		CacheContextInfo.cacheCollection = cacheCollection;
	}
	
}
