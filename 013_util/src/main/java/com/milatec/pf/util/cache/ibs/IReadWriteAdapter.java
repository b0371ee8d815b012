package com.milatec.pf.util.cache.ibs;

import com.milatec.pf.util.cache.bs.CacheEntity;

/**
 * <p>Description: 实现本接口的类将作为持久层的读写接口类，将从持久层中读出和
 * 写入Entity对象</p>
 *
 *
 */
public interface IReadWriteAdapter {
  /**
   *通过key读出对应的Entity对象
   * @param key String
   * @return Object
   */
  public Object readEntity(String key);

  /**
   * 将对应的Entity写入持久层
   * @param entity CacheEntity
   */
  public void writeEntity(CacheEntity entity);

  /**
   * 从持久层中删除Entity对象
   * @param key String
   */
  public void removeEntity(String key);

}
