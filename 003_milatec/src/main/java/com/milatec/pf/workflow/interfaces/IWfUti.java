package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程工具(bean sys.workFlowUtilService): 节点的流转与条件判断
 */
public interface IWfUti {

	// 节点的下一节点(每行一个 Map, 含 node_id、condition_id)
	public List getNextNode(String nodeId);

	// 节点之后的全部节点, 加入 nextNodeIds 后返回
	public List getNextNodeForAll(String nodeId, List nextNodeIds, ArrayList passed);

	// 单据按数据权限能到达的下一节点
	public List getNextNodeWithDataRight(String entityId, String tableName, String nodeId, List nextNodeIds, List list);

	// 单据数据是否满足条件 condition_id
	public boolean getValidWfNode(String condition_id, XMLData data);
}
