package com.milatec.pf.util.cache.ibs;

/**
 *
 * <p>Description: 与基础数据加载相关的接口类，用来制定基础数据是否加载</p>
 *
 *
 */
public interface ICachePolicy {
    /**
     *
     * @return long
     */
    public long getExpireTime();
    /**
     * 得到本类的Cache是否重装标志
     * @return boolean
     */
    public boolean autoReload();
    /**
     * 装入本类需要的数据
     * @return Object
     */
    public Object loadCache();
    /**
     * 获得当前类的持久层的持久化方式
     * @return String
     */
    public String getSaveType();
}
