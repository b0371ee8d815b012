/*
 * Base for mappers that turn a ResultSet row into an object; getBeanMapperCache lazily gives each
 * thread its own cache map.
 */
package com.milatec.pf.gl.core.daosupport;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 任务：负责数据库表字段到 javabean 属性的映射.
 */

public abstract class AbstractBeanMapper {

    /**
     * 缓存
     */
    protected static final ThreadLocal beanMapperCache = new ThreadLocal();

    protected static Map getBeanMapperCache() {
        Map beanMapperMap = (Map) beanMapperCache.get();
        if (beanMapperMap == null) {
            // WeakHashMap drops an entry once its key is no longer strongly referenced.
            beanMapperMap = new WeakHashMap();
            beanMapperCache.set(beanMapperMap);
        }
        return beanMapperMap;
    }

    public abstract Object resultSetToObject(ResultSet rs)
            throws SQLException;

}
