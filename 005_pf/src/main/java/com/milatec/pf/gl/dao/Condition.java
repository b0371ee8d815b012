/*
 * Keeps a condition's items and sort orders in two lists that subclasses such as ConditionObj
 * fill; readers go by index, and get or getOrder casts each element, so an element of another type
 * fails there.
 */
package com.milatec.pf.gl.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：条件项(IConditionItem)及排序(Order)，按加入的顺序生成 SQL。
 */
public class Condition implements Serializable {

    private static final long serialVersionUID = 1L;

    protected List items = new ArrayList();

    protected List orders = new ArrayList();

    public int size() {
        return items.size();
    }

    public IConditionItem get(int index) {
        return (IConditionItem) items.get(index);
    }

    public int orderSize() {
        return orders.size();
    }

    public Order getOrder(int index) {
        return (Order) orders.get(index);
    }

}
