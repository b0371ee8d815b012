package com.milatec.pf.util.sec.cache;

/**
 * <p>Description:定义与缓存相关的增 删 改 查等操作</p>
 */
public interface ICache {
    /**
     * 从指定键里面获取缓存对象。
     * <br>等同于 get 方法。
     * @param key 键
     * @return 获得键所对应的对象
     */
    public Object read(Object key);

    /**
     * 向缓存中增加对象
     * @param key 键
     * @param value 值(对象)
     */
    public void put(Object key,Object value);

    /**
     * 更新缓存中某个已经存在的键所对应的对象。<br>
     * 如果键不存在，则不做操作。
     * @param key 键
     * @param value 值(对象)
     */
    public void update(Object key,Object value);

    /**
     * 从缓存中移除键所对应的元素。
     * <br>如果不存在，则忽略。
     * @param key 键
     */
    public void remove(Object key);

    /**
     * 清空缓存
     */
    public void clear();

    /**
     * 销毁缓存
     */
    public void destroy();

    /**
     * 获得缓存的当前数量
     * @return int 缓存的元素数量
     */
    public int getCachedCount();

    /**
     * 根据键获取缓存中的值
     * @param key 键 主键
     * @return 键对应的对象
     */
     public Object get(Object key);

}
