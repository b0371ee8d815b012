/*
 * Contract that GTree builds its model from: an element source, node relation tests, node
 * placement and a root object.
 */
package com.milatec.pf.gl.core.ui.tree;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public interface GTreeSeed {
    /**
     * Created with new String so it is a distinct instance. GTree.getSelectionObject compares by
     * identity and matches only this object.
     */
    public static final Object DEFAULT_ROOT_OBJECT = new String("全部");

    /**
     * 产生树数据，每次调用都需要返回从头开始的迭代器
     *
     * @return 树数据元素迭代器
     */
    public Iterator treeData();

    public boolean isParent(DefaultMutableTreeNode parentNode,
                            DefaultMutableTreeNode childNode);

    public boolean isDescendant(DefaultMutableTreeNode parentNode,
                                DefaultMutableTreeNode childNode);

    public void insertNode(DefaultMutableTreeNode tree, DefaultMutableTreeNode insertNode);

    public void setRootObject(Object rootObject);

    public Object getRootObject();
}
