package com.milatec.pf.dictionary.service.elecache;

/**
 * Wraps a cached value together with its key. Times are in milliseconds. Hit time and hit count
 * are stored values, written through the setters rather than computed by the object.
 */
public interface CachedObject
{
    /**
     * Cached Object 将被存入Cache的对象，Cache管理系统只能管理CachedObject或者其子接口/类对象
     */
	/**
	 * Cache实例的创建时间
	 * @return The creation timestamp, in milliseconds
	 */
	public long getCreateTime();
    
    /**
     * 此Cached Object实例在Cache中的键值
     * @return The key of this cached object
     */
    public Object getKey();
    
    /**
     * Cache实例最后被命中时间
     * @return The last hit time, in milliseconds
     */
    public long getLastHitTime();
    
    /**
     * 设定Cache对象最后被命中时间
     * @param time Last hit time, in milliseconds
     */
    public void setLastHitTime(long time);
	
	/**
	 * 获得Cached Object的命中次数
	 * @return Number of hits
	 */
	public long getHitCount();
    
    /**
     * 设定Cached Object的命中次数
     * @param count Number of hits
     */
    public void setHitCount(long count);
	
	/**
	 * 获得Cached的实际的对象
	 * @return The real cached object
	 */
	public Object getObjectCached();
	
	/**
	 * Return the size of this cached object in number of elements inside
	 * @return The number of elements contained by this cached object
	 */
	public int size();
}
