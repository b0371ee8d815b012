package com.milatec.pf.dictionary.service.elecache;

import java.util.List;

/**
 * Index-based lookup and removal. Per its comment, a lookup returns null on no hit. DefaultCache's
 * lookup throws UnsupportedOperationException.
 */
public interface Indexable
{
    /**
     * 通过一个给定的索引，测试重新获得一个Cached的对象，如果命中次数大约一次的话就返回一个链表
     * 如果没有命中那就返回一个空值
     * 
     * @param indexKey Key of the index
     * @return A <tt>java.util.List</tt> containing cached objects which
     * 	value is equivalent to indexValue
     */
    public List getCacheObjectByIndex(Object indexKey);
    
    /**
     * Remove cached objects associated with the index.
     * @param indexKey Key of the idex to remove
     */
    public void removeIndex(Object indexKey);
    
    /**
     * Remove all indexes
     */
    public void clearIndex();    
}
