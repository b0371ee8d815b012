package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * 完整表头查询,mutabletreenode 的扩展,主要用来添加树的深度
 *
 */
public class SMutableTreeNode extends DefaultMutableTreeNode
{
	// 此Node在整个树中的深度,即从根节点到当前节点的路径的条数
	public int deepth = 0;

}
