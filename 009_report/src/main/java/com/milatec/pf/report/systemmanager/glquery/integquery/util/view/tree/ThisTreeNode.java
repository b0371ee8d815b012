/*
 * Swing tree node that carries the id, name, display code, level, leaf and flag values of one
 * query row, plus parent and child ids, an arbitrary object and a selection holder. GetTreeModel
 * fills in and links these nodes, and MyChekBoxRenderer reads their id, name and selection.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.SelectOptionClass;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>Description: 高精度树节点</p>
 *
 */

public class ThisTreeNode extends DefaultMutableTreeNode implements Serializable {
  //树结点ID
	private String			fId="";
	//树结点名称
	private String			fName="";
	//树节点显示码
	private String			fDispCode="";
  //父结点ID
  private String   pchrid;
  //子结点ID
  private String   tchrid;
	//树结点层次
	private int				fLevel=0;

	private Object object=null;
  public  Object getObject()
  {
      return object;
  }
  /**
   * Each node gets its own selection holder, so the renderer's getIsSelect().getIsSelect() call
   * meets null only after setIsSelect(null).
   */
  private SelectOptionClass isSelect=new SelectOptionClass();
  public  SelectOptionClass getIsSelect()
  {
      return isSelect;
  }

  public void setIsSelect(SelectOptionClass id)
  {
      isSelect = id;
  }

  public void setObject(Object id)
  {
      object = id;
  }
	//是否为叶子节点
	private int			isLeaf=0;
	//节点标志
	private int flag=0;
	public String getDataID(){
		return fId;
	}
	public void setDataId(String id){
		fId=id;
	}
	public String getDataName(){
		return fName;
	}
	public void setDataName(String name){
		fName=name;
	}
	public String getDataDipID(){
		return fDispCode;
	}
	public void setDataDipID(String dipId){
		fDispCode=dipId;
	}
	public int getDataLevel(){
		return fLevel;
	}
	public void setDataLevel(int value){
		fLevel=value;
	}
	/**
	 * This int leaf marker is separate from DefaultMutableTreeNode.isLeaf(), which still reports
	 * leafness from the actual child count.
	 */
	public int getDataLeaf(){
		return isLeaf;
	}
	public void setDataLeaf(int value){
		isLeaf=value;
	}
	public int getDataFlag(){
		return flag;
	}
	public void setDataFlag(int value){
		flag=value;
	}
  /**
   * Unlike the other string fields, pchrid and tchrid start as null.
   */
  public String getPchrid() {
    return pchrid;
  }
  public void setPchrid(String pchrid) {
    this.pchrid = pchrid;
  }
  public String getTchrid() {
    return tchrid;
  }
  public void setTchrid(String tchrid) {
    this.tchrid = tchrid;
  }
}
