/*
 * Decides which workflow nodes a visual flow view may draw, using a list of task maps and
 * successor lookups through UIDataFlowQueryOperation. Call the setters for taskList, entityId and
 * wfId first. Each map is read by its "node_id" and "aaa" keys. canDraw rebuilds the whole set on
 * every call: a node flagged "1" is drawn together with its direct successors, and a node flagged
 * "2" is drawn alone.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.workflow.systemmanager.operation.UIDataFlowQueryOperation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VisualFlowDataCaculator {
	private List taskList;
	private String entityId;
	private String wfId;
	private UIDataFlowQueryOperation op = new UIDataFlowQueryOperation();
	public VisualFlowDataCaculator() {
		super();
	}

	/**
	 * 获取节点是否是已經生成活動和已經完成的節點
	 * @param nodeId
	 * @return
	 */
	public String checkNodes(String nodeId)
	{
		// The result is "1" as soon as any entry for the node has that flag. Otherwise it is the
		// "aaa" of the last matching entry that has one, or "" when none does; for example, flags
		// "2" then "3" for one node give "3".
		String aaa = "";
		for(int i=0;i<this.taskList.size();i++)
		{
			Map map = (Map)this.taskList.get(i);
			String node_id = "";
			if(null!=map.get("node_id"))
			{
				node_id = (String)map.get("node_id");
			}
			if(node_id.equals(nodeId))
			{
				if(null!=map.get("aaa"))
				{
					aaa = (String)map.get("aaa");
					if(aaa.equals("1"))
					{
						return aaa;
					}
				}
			}
		}
		return aaa;
	}
	/**
	 * 获取节点的直接后续节点
	 * @param nodeId
	 * @return
	 * @throws Exception
	 */
	public List getNextNode(String nodeId)throws Exception
	{
		return op.getNextNode(nodeId,this.entityId,this.wfId);
	}
	/**
	 * 获取直接连线属于哪种类型，true通过，false不通过
	 * @param nodeId1
	 * @param nodeId2
	 * @return
	 */
	public String checkLineType(String nodeId1,String nodeId2)
	{
	  return null;
	}


	public void setTaskList(List taskList) {
		this.taskList = taskList;
	}
	//判斷是否已經執行出來的節點名字
	public String getStatus(String nodeId)throws Exception {
		return op.getStatusName(nodeId, this.entityId);
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public void setWfId(String wfId) {
		this.wfId = wfId;
	}
	
	public boolean canDraw(String ndeId)
	{
		Set allCanDrawSet = null;
		try {
		    // Any failure here, including an unset taskList, is only printed, so the node then
		    // counts as not drawable.
		    allCanDrawSet = this.canDrawSet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(allCanDrawSet != null && allCanDrawSet.contains(ndeId))
		{
			return true;
		}else{
			return false;
		}
	}
	private Set canDrawSet()throws Exception
	{
		Set allCanDrawSet = new HashSet();
        Set doneNodeSet = new HashSet();
		for(int i=0;i<this.taskList.size();i++)
		{
			Map map = (Map)this.taskList.get(i);
			String nodeId = (String)map.get("node_id");
			String tab = this.checkNodes(nodeId);
			//执行到的节点
			if(tab.equals("1"))
			{
            doneNodeSet.add(nodeId);
				allCanDrawSet.add(nodeId);
			}else if(tab.equals("2")){
			//已经完成的
				allCanDrawSet.add(nodeId);
			}
		}
		// Successors come from getNextNodeSet, which takes only the node id, unlike getNextNode,
		// which also passes entityId and wfId.
		Iterator it = doneNodeSet.iterator();
        while(it.hasNext())
        {
            String neId = (String)it.next();
            Set nextNode = op.getNextNodeSet(neId);
            Iterator tIt = nextNode.iterator();
            while(tIt.hasNext())
            {
                String str = (String)tIt.next();
                allCanDrawSet.add(str);
                    
            }
            
                
        }
		return allCanDrawSet;
	}
}
