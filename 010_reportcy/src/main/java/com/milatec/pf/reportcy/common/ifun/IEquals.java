package com.milatec.pf.reportcy.common.ifun;

/**
 * 数据等于，可进行多条数据之间的条件判断 不管是是否在集合中
 * <p/>
 * <p/>
 * 数据可返回一个主键值，用于最后的null值自动替换
 */

public interface IEquals {
    /**
     * 两个对象是否相等
     *
     * @param object1 值1
     * @param object2 值2
     * @return 是否相等
     */
    public boolean isEquals(Object object1, Object object2);

    /**
     * 获取相关的额主键值
     *
     * @param object
     * @return
     */
    public Object getKey(Object object);
}
