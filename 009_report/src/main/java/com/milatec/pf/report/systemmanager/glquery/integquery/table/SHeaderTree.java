/*
 * Builds a Swing tree of table header captions from a flat text description and turns it into
 * nested ColumnGroup objects for a grouped table header. setRoot(String) parses the text through
 * getNode and replaces the root. getLeafList walks the tree depth first, so the leaves come out in
 * left-to-right order. getColumnGroupS relies on that order to pair each leaf with the table
 * column at the same position. toString writes the tree back in the same "index:parent:name|" text
 * that setRoot reads, which allows a round trip.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 此类用来将columnname动态推成多级表头
 *
 */
public class SHeaderTree {
	
	DefaultMutableTreeNode root;
	/**
	 * Filled only by the recursive leaf walk; getLeafList and getColumnGroupS both replace it, so
	 * its contents reflect the most recent walk.
	 */
	Vector leafList;
	
	public SHeaderTree(String name)
	{
		this.root = new DefaultMutableTreeNode(name);
		leafList = new Vector();
	}
	public DefaultMutableTreeNode getRoot() {
		return root;
	}
	public void setRoot(DefaultMutableTreeNode root) {
		this.root = root;
	}
	
	/**
	 * Parses entries of the form "index:parent:name", each ending in '|', into one Node per '|';
	 * for example "0:-1:A|1:0:B|" gives two Nodes, and any text after the last '|' is dropped.
	 */
	private Node[] getNode(String header)
	{
		Node[] node = null;
		if(header == null || header.trim().equals(""))
			return null;
			
		int count = 0; // 统计header中有几个节点
		
		for(int i=0;i<header.length();i++)
		{
			if(header.charAt(i) == '|')
				count++;
		}
		// Returns null when there is no '|' at all, so setRoot(String) then leaves the existing
		// tree unchanged.
		if (count == 0)
			return null;
		node = new Node[count];
		
		//取出parent,child及name
		int from = 0;
		count = 0;// 最后count还是节点的个数
		for(int i=0;i<header.length();i++)
		{
			if(header.charAt(i) == '|')
			{
				String s = header.substring(from,i);
				String[] temp = new String[3];
				int tempCount = 0;
				int tempFrom =0;
				for(int j=0;j<s.length();j++)
				{
					if(s.charAt(j) == ':')
					{
						temp[tempCount++] = s.substring(tempFrom,j);
						tempFrom = j + 1;
					}
				}
				// The text after the last ':' becomes the name; the first two pieces go through
				// Integer.parseInt, which throws NumberFormatException if they are not integers.
				temp[tempCount] = s.substring(tempFrom);
				// 将数据存入Node对象
				node[count] = new Node();
				node[count].setIndex(Integer.parseInt(temp[0]));
				node[count].setParent(Integer.parseInt(temp[1]));
				node[count].setName(temp[2]);
				
				count++;
				from = i + 1;
			}
		}
		return node;
	}
	/**
	 * 构造树
	 * @param header
	 */
	public void setRoot(String header)
	{
		Node[] node = getNode(header);
		if (node == null)
			return;
		// vec holds the new root at position 0 and the k-th created node at position k+1, so a
		// parent value of -1 means "under the root" and any other parent must refer to an entry
		// that appears earlier in the text.
		Vector vec = new Vector();
		root = new DefaultMutableTreeNode("根");
		vec.add(root);
		for(int i=0;i<node.length;i++)
		{
			// Nodes are attached in text order and the parsed index is not used; for
			// "0:-1:A|1:0:B|2:0:C|", A goes under the root and B and C go under A.
			int parent = node[i].getParent();	
			DefaultMutableTreeNode leaf = new DefaultMutableTreeNode();
			leaf.setUserObject(node[i].getName());
			((DefaultMutableTreeNode)vec.get(parent + 1)).add(leaf);
			vec.add(leaf);
		}
	}
	
	public Vector getLeafList()
	{
		// Rebuilds the list on every call, so it always matches the current tree.
		leafList = new Vector();
		leaf(root);
		return leafList;
	}
	
	/**
	 * Pre-order recursion: each leaf is added before the walk moves to its right-hand siblings,
	 * which keeps leaves in display order.
	 */
	private void leaf(DefaultMutableTreeNode root)
	{
		if(root == null)
			return ;
		if(root.isLeaf() == true)
		{
			leafList.add(root);
		}
		for (int i=0;i<root.getChildCount();i++)
			leaf((DefaultMutableTreeNode)root.getChildAt(i));

	}
	/**
	 * Returns one top-level ColumnGroup for each non-leaf child of the root and fills it breadth
	 * first through the parallel queues vNode and vGroup. Non-leaf nodes must hold NodeObject user
	 * objects, and the leaf count must not exceed the table's column count.
	 */
	public Vector getColumnGroupS(JTable table)
	{
		Vector vec = new Vector();
		
		if (root==null||root.isLeaf())
			return vec;
			
		// 遍历树
		TableColumnModel cm = table.getColumnModel();
		int childCount = root.getChildCount();
		for(int i=0;i<childCount;i++)
		{
			// Leaves directly under the root get no group, so their columns keep a plain
			// single-level header.
			if (root.getChildAt(i).isLeaf())
				continue;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
			ColumnGroup columnGroup = new ColumnGroup(((NodeObject)node.getUserObject()).getDispValue(), ((NodeObject)(node.getUserObject())).getRowSpan());
			vec.add(columnGroup);
			// 下面循环生成columnGroup
			Vector vNode = new Vector();
			Vector vGroup = new Vector();
			vNode.add(node);
			vGroup.add(columnGroup);	
		
			while (vNode.size()>0)
			{
				DefaultMutableTreeNode n = (DefaultMutableTreeNode)vNode.get(0);
				ColumnGroup column = (ColumnGroup)vGroup.get(0);
				vNode.remove(0);
				vGroup.remove(0);
				for (int j=0;j<n.getChildCount();j++)
				{
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)n.getChildAt(j);
					if (childNode.isLeaf())
					{
						int index;
						// The whole tree is walked again for every leaf child, and the leaf's
						// position in that list is used as the column index.
						leafList = getLeafList();
						for(index=0;index<leafList.size();index++)
							if (childNode==(DefaultMutableTreeNode)leafList.get(index))
								column.add(cm.getColumn(index));
					}
					else
					{
						ColumnGroup childGroup = new ColumnGroup(((NodeObject)childNode.getUserObject()).getDispValue(), ((NodeObject)(childNode.getUserObject())).getRowSpan());
						column.add(childGroup);
						vGroup.add(childGroup);
						vNode.add(childNode);
					}
				}
			}
		}
		return vec;
	}
	
	/**
	 * Breadth-first dump in which each child gets a running number and its parent's queue position
	 * minus one, so the root's children get parent -1. User objects must be Strings, and each name
	 * is also printed to standard output.
	 */
	public String toString()
	{
		String treeString = "";
		Vector queue = new Vector();
		queue.add(root);
		int nodeSum = 0;
		for(int index=0;index<=nodeSum;index++)
		{
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)queue.get(index);
			if (parent==null||parent.isLeaf())
				continue;
			int childCount = parent.getChildCount();
			for(int i=0;i<childCount;i++)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getChildAt(i);
				String name = (String)node.getUserObject();
				System.out.print(name+",");
				treeString = treeString +nodeSum+":"+(index-1)+":"+name+"|";
				nodeSum++;
				queue.add(node);
			}
		}
		return treeString;
	}

}
