/*
 * Builds a Swing DefaultTreeModel from query rows whose order and level numbers encode the
 * hierarchy. getTreeData creates a root labelled with the root name at level 0. It then reads each
 * row through GetTreeData and attaches it under a parent found from the previously added node by
 * comparing levels. Rows must therefore arrive in depth-first order, each parent before its
 * children. dataCount counts added rows and is not reset between calls.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import com.milatec.pf.report.systemmanager.reportengine.model.Model;

import java.io.Serializable;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.tree.DefaultTreeModel;

public class GetTreeModel extends Model implements Serializable{
	DefaultTreeModel myModel;
	//树的根节点名称
	String root;
	//取树形数据的SQL语句
	String sql;
	int  dataCount=0;
	public GetTreeModel(String s ,String r){
		this.root=r;
		this.sql=s;
	}
	public void setDataCount(int value){
		this.dataCount=value;
	}
	public int getDataCount(){
		return dataCount;
	}
	public void setSql(String value){
		sql=value;
	}
	public String getSql(){
		return sql;
	}
	public void setRoot(String value){
		root=value;
	}
	public String getRoot(){
		return root;
	}
	public void setTreeModel(DefaultTreeModel value){
		myModel=value;
	}
	public DefaultTreeModel getTreeModel(){
		return myModel;
	}
	public void  getTreeData(Connection connection)throws Exception{
		Connection con=connection;
		GetTreeData getTree=new GetTreeData(con);
		getTree.setSql(getSql());
		TreeNodeData data=new TreeNodeData();
		data.setNodeId("");
		data.setnodeName(root);
		data.setNodeDispcod("");
		data.setNodeLevel(0);
		data.setDataLeaf(0);
		data.setDataFlag(0);
		ThisTreeNode  nodeBefore=new ThisTreeNode();
		try{
			getTree.open();
			ThisTreeNode rootNode=new ThisTreeNode();
			rootNode.setDataId("");
			rootNode.setDataName(root);
			rootNode.setDataDipID("");
			rootNode.setDataLevel(0);
      	    		rootNode.setDataLeaf(0);
			rootNode.setDataFlag(0);
			rootNode.setUserObject(root);
			myModel=new DefaultTreeModel(rootNode);
			getTree.first();
			nodeBefore=rootNode;
			while (getTree.eof()){
				data=getTree.getData();
				nodeBefore=addNode(myModel,data,nodeBefore);
				dataCount++;
			}
		}	catch(Exception e){
			// Any failure, such as a query error or a level sequence that climbs past the root, is
			// reported with this single message.
			throw new Exception("数据库中记录没有层次关系，不能初始化树！");
		}	finally{
			getTree.destroy();
		}
	}
	public static String getCurrentDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        Date currentTime = new Date();
        return formatter.format(currentTime);
    }
    private ThisTreeNode addNode(DefaultTreeModel model,TreeNodeData data,ThisTreeNode nodeBefore){
		ThisTreeNode nodeParent=new ThisTreeNode();
		ThisTreeNode nNode=new ThisTreeNode();
        String nodeLabel=data.getNodeDispcod()+" "+data.getNodeName();
		// A previous node at level 0 (the root, or a row with level 0) puts the new node straight
		// under the root; otherwise the parent comes from the levels. The new node is appended as
		// the parent's last child, labelled with its display code and name.
		if(nodeBefore.getDataLevel()==0){
			nodeParent=(ThisTreeNode)model.getRoot();
		}
		else{
		    	nodeParent=this.newFindParent(data,nodeBefore);
		}
		nNode.setDataId(data.getNodeId());
		nNode.setDataName(data.getNodeName());
		nNode.setDataDipID(data.getNodeDispcod());
		nNode.setDataLevel(data.getNodeLevel());
		nNode.setDataFlag(data.getDataFlag());
		nNode.setDataLeaf(data.getDataLeaf());
		nNode.setUserObject(nodeLabel);
		int j;
		j=nodeParent.getChildCount();
		model.insertNodeInto(nNode,nodeParent,j);
		return nNode;
    }
    //新的查找一个节点的直接父节点
    //添加节点数据，前面有数据一定保证基本在树中
    public ThisTreeNode  newFindParent(TreeNodeData data ,ThisTreeNode nodeBefore){
      ThisTreeNode node=new ThisTreeNode();
      int level=data.getNodeLevel();
      int tmpLevel=nodeBefore.getDataLevel();
    if (level<=tmpLevel){
    	int tmp=tmpLevel-level;
    	node=nodeBefore;
       	for (int i=0;i<=tmp;i++){
           node=(ThisTreeNode)node.getParent();
       	}
      }
      else{
       node=nodeBefore;
      }
    return node;
  }
    /**
     * Searches from the root in preorder. A node whose id has three or more characters and is not
     * a prefix of levelID is skipped. Any other node is returned if it sits at level-1; otherwise
     * the search descends to its first child. Reaching a childless node or the end of the tree
     * falls back to the root, as does a level of 0 or below.
     */
    public  ThisTreeNode  FindParent(DefaultTreeModel model,String levelID,int level){
		ThisTreeNode node=new ThisTreeNode();
		node=(ThisTreeNode)model.getRoot();
		if (level<=0){
			return node;
		}
		while (node!=null){
		    int dId;
			if(node.getDataID().length()/3>0 && !levelID.startsWith(node.getDataID()))
			{
			     node=(ThisTreeNode)node.getNextNode();
		   	}
			else
			{
			    if (node.getDataLevel()==level-1){
				    return node;
			    }
    			dId=node.getChildCount();
    			if (dId<=0){
	    			node=(ThisTreeNode)model.getRoot();
		    		break;
			    }
	    		node=(ThisTreeNode)node.getFirstChild();
			}
			if (node==null){
				node=(ThisTreeNode)model.getRoot();
				break;
			}
		}
		return node;
	}
}
