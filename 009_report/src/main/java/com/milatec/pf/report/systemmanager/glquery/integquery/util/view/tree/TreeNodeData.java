package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

/**
 * <p>Description: 树结点数据（GetTreeData 读出的一行）</p>
 */
public class TreeNodeData {
	//结点ID
	private String nodeId = "";
	//结点显示码
	private String nodeDispcod = "";
	//结点名称
	private String nodeName = "";
	//结点层次
	private int nodeLevel = 0;
	//是否为叶子节点
	private int dataLeaf = 0;
	//节点标志
	private int dataFlag = 0;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String id) {
		nodeId = id;
	}

	public String getNodeDispcod() {
		return nodeDispcod;
	}

	public void setNodeDispcod(String dispcod) {
		nodeDispcod = dispcod;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setnodeName(String name) {
		nodeName = name;
	}

	public int getNodeLevel() {
		return nodeLevel;
	}

	public void setNodeLevel(int level) {
		nodeLevel = level;
	}

	public int getDataLeaf() {
		return dataLeaf;
	}

	public void setDataLeaf(int leaf) {
		dataLeaf = leaf;
	}

	public int getDataFlag() {
		return dataFlag;
	}

	public void setDataFlag(int flag) {
		dataFlag = flag;
	}
}
