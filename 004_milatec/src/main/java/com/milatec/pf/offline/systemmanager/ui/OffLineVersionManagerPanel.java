/*
 * Manages offline synchronisation version records using a tree and a table, both loaded through
 * TableSetOperation. The tree lists every version row, keyed by sys_id, under a single root. The
 * table shows either the full list reloaded by refreshTree or, after a single click in the tree,
 * just the clicked row. Button and tree clicks arrive at mouseClicked, which opens the new or
 * modify dialogs with the tree, or deletes the selected record from both the database and the
 * tree. setDataByMultiElements builds a separate node hierarchy that sorts rows into five fixed
 * category nodes by their code.
 */
package com.milatec.pf.offline.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.offline.systemmanager.operation.TableSetOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/*
 * 类：OffLineVersionManagerPanel
 * 系统说明：离线同步版本维护
 * 子系统说明：离线同步版本
 * 功能描述：离线同步版本维护
 */
public class OffLineVersionManagerPanel extends FPanel	{
	private static final long serialVersionUID = 10000000000L;
	/**
	 * Root control built from the XML layout; the tree and table are looked up in it by id.
	 */
	private FPanel sysTableManagerPanel=null;
	//结点树
	private FTree tree_version=null;
	//版本信息表格
	private FTable table_version=null;

	
	/**
	 * Data access for version rows; both the tree and the table are filled from
	 * getAllVersionMessage.
	 */
	private TableSetOperation tableSet=new TableSetOperation();
	
	public OffLineVersionManagerPanel() {
		try {
			this.jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 初始化整个面板
	 * @throws Exception
	 */
	public void jbInit() throws Exception	{
		
		try {
			//生成界面
			UIControlFactory factory=new UIControlFactory(
					"com/milatec/pf/offline/systemmanager/xml/OffLineVersionManager.xml",true);
			this.sysTableManagerPanel=(FPanel)factory.createControl();
			this.setLayout(new BorderLayout());
			this.add(sysTableManagerPanel,BorderLayout.CENTER);
			this.add(this.sysTableManagerPanel);
			
			this.table_version=(FTable)this.sysTableManagerPanel.getSubControl("table_version");
			
			List versionList=tableSet.getAllVersionMessage();	

			//结点树
			tree_version=(FTree)this.sysTableManagerPanel.getSubControl("tree_version");

			// Tree nodes are keyed by sys_id and labelled with version_name.
			tree_version.setDataBySpecCode(versionList, "sys_id", "version_name", "版本信息");

			tree_version.addMouseListener(new RefMouseAdapter(this));
			this.table_version.addMouseListener(new RefMouseAdapter(this));
			// Fills the table with every version row at start-up, before any tree node is chosen.
			refreshTree();
			//设置按钮监听
			List list=UITools.getControlByType(this,"button");
			// Each button control in the panel is wired to mouseClicked.
			for(int i=0;list!=null && i<list.size();i++)	{
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
			
		} catch (Exception e)	{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}
	
	/**
	 * 鼠标事件处理
	 * @param e
	 */
	public void mouseClicked(MouseEvent e)	{
		// An empty id, left by a non-left click, matches no branch. For a left click, getId is
		// found by reflection because the sources share no common type here.
		String id="";
		if (e.getButton()==MouseEvent.BUTTON1)	{
			try {
				Method m=e.getSource().getClass().getMethod("getId",null);
				id=(String)m.invoke(e.getSource(),null);
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				return;
			}
		}
		
		if (id.equalsIgnoreCase("btn_new"))	{	//版本维护新增
			new OffLineVersionNew(Global.mainFrame,
					this,this.tree_version);
			
		} else if(id.equalsIgnoreCase("btn_delete"))	{	 // 删除按钮
			// 判断是否选择了删除节点
			if(tree_version.getSelectionCount() > 0)	{
				try	{
					MessageBox msg = new MessageBox("确定删除此版本信息吗？",
	                        2, 3);
					msg.setVisible(true);
					// Deletion runs only when the dialog's result is 1; any other result leaves
					// the record untouched.
					if (msg.result == 1)	{
						// 删除系统节点对应的版本信息
						XMLData seletedData = null;
						// A tree selection without data, such as the root, falls back to the first
						// checked table row. With no row checked, get(0) throws, and the catch
						// below shows the failure message.
						if(tree_version.getSelectedData() == null)	{
							seletedData = (XMLData)this.table_version.
									getSelectedDataByCheckBox().get(0);
						}	else	{
							seletedData = tree_version.getSelectedData();
						}
						
						// The delete goes through TableSetOperation before the tree is touched, so
						// a failing delete leaves the tree as it was.
						tableSet.deleteVersion(seletedData);
						// The database row is deleted first, then a selected node with data is removed
						// from the tree locally, and the table is reloaded from the database.
						if(tree_version.getSelectedData() != null)	{
							tree_version.deleteSelectedData();
						}
						tree_version.updateUI();
						// 刷新表格
						refreshTree();
					}
				} catch (Exception ex)	{
					// Any failure while confirming, deleting or refreshing shows this same
					// message.
					MessageBox msg = new MessageBox("删除数据失败，请检查!",
                    2, 1);
					msg.setVisible(true);
				}
			}	else	{
				MessageBox msg = new MessageBox("请选择您要删除的数据！",
                2, 1);
				msg.setVisible(true);
			}
		} else if(id.equalsIgnoreCase("btn_modify"))	{ //编辑按钮被单击
			// 判断是否选择了修改节点
			if ((tree_version.getSelectionCount()> 0 && tree_version.getSelectedData() != null) || this.table_version.getSelectedDataByCheckBox().size() > 0)	{ 
                // Modify requires either a tree row with data or a checked table row. Without tree
                // data, the first checked row is handed to the tree through setData, because the
                // dialog receives only the tree.
                if(tree_version.getSelectedData() == null)	{
                	tree_version.setData((XMLData)this.table_version.getSelectedDataByCheckBox().get(0));
				}
				
				new OffLineVersionModify(
						Global.mainFrame, this, tree_version);
			} else	{
				MessageBox msg = new MessageBox("请选择您要修改的数据！",
                2, 1);
				msg.setVisible(true);
			}
			
			
			
		} else if(id.equalsIgnoreCase("tree_version"))	{//  系统同步信息树
			// 鼠标点击树节点
			if(e.getClickCount()==1)	{
				// A single click shows only the clicked node's row. Clicking the root or empty
				// space passes null, which clears the table.
				setData4DispCard(tree_version.getSelectedData());
			} else 	{ 
				if(e.getClickCount() == 2) 	{//  双击
					// A double click opens modify only when it lands on a tree row that carries
					// data.
					if (tree_version.getRowForLocation(e.getX(),e.getY()) != -1 && tree_version.getSelectionCount()>0 && tree_version.getSelectedData() != null) 	{
						new OffLineVersionModify(
								Global.mainFrame, this, tree_version);
					}
				}
			}
		} else if(id.equalsIgnoreCase("sys_table"))	{ //系统表格
			// A double click on the sys_table source opens modify for the current tree selection.
			if(e.getClickCount()==2)	{
				new OffLineVersionModify(
						Global.mainFrame, this, tree_version);
				
			}
		}
	}
	
	
	/**
	 * 设置调度版本信息表格的的显示内容
	 * @param seletedActionData
	 */
	public void setData4DispCard(XMLData seletedActionData) {
		// Null leaves the list empty and so clears the table; otherwise the table holds exactly
		// one row.
		List list = new ArrayList();
		if (seletedActionData != null) {
			list.add(seletedActionData);
			table_version.setData(list);
		} else {
			table_version.setData(list);
		}
	}
	
	/**
	 * 判断所新增的版本号是否存在
	 * @param newActionCode
	 * @return
	 */
	protected boolean isActionCodeExist(String newActionCode) {
		// Linear scan over the tree's rows, comparing last_ver_num exactly and returning true at
		// the first match. It expects every row to carry that field, and a null code is never
		// found.
		for (int i=0; i<tree_version.getData().size();i++) {
			HashMap m = (HashMap) tree_version.getData().get(i);
			String actionCode=(String)m.get("last_ver_num");
			if(actionCode.equals(newActionCode)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置xml格式的数据以树形方式显示，只有一个查找字段
	 *
	 * @param data      树数据，List<Map>格式（可以为null）
	 * @param codeField 树节点的标识字段名
	 * @param nameField 树节点显示字段名
	 * @param rootName  根节点的名称
	 */
	public void setDataBySpecCode(List data, String codeField,
	                              String nameField, String rootName) {
		// Wraps the single code/name pair in a one-element list, so the multi-element builder
		// handles both cases.
		List list = new ArrayList();
		list.add(new String[] {
				codeField, nameField});
		this.setDataByMultiElements(data, list, rootName);
	}
	
	/**
	 * 设置xml格式的数据以树形方式显示
	 *
	 * @param data          设置树数据
	 * @param multiElements 树节点的标识字段与显示字段，List<String []>:{codeField,nameField},...
	 * @param rootName      树根的显示名称
	 */
	public  void setDataByMultiElements(
			List data,
			List multiElements,
			String rootName)
	{
	PfTreeNode rootNode;
	DefaultMutableTreeNode root;

	// The root gets five fixed category children, 101, 201, 202, 203 and 301, created before any
	// data is read. With null data, only these categories exist.
	rootNode = new PfTreeNode();
	rootNode.setShowContent(rootName);
	root = new DefaultMutableTreeNode(rootNode);
	
	PfTreeNode node101;		
	node101 = new PfTreeNode();
	node101.setShowContent("101 基础数据表");
	
	PfTreeNode node201;		
	node201 = new PfTreeNode();
	node201.setShowContent("201 业务明细表");
	
	PfTreeNode node202;		
	node202 = new PfTreeNode();
	node202.setShowContent("202 业务单表");
	
	PfTreeNode node203;		
	node203 = new PfTreeNode();
	node203.setShowContent("203 额度表");

	PfTreeNode node301;		
	node301 = new PfTreeNode();
	node301.setShowContent("301 系统表");
	
	
	DefaultMutableTreeNode parent101,parent201,parent202,parent203,parent301;
	parent101 = new DefaultMutableTreeNode(node101);
	root.add(parent101);
	
	parent201 = new DefaultMutableTreeNode(node201);
	root.add(parent201);
	
	parent202 = new DefaultMutableTreeNode(node202);
	root.add(parent202);

	parent203 = new DefaultMutableTreeNode(node203);
	root.add(parent203);
	
	parent301 = new DefaultMutableTreeNode(node301);
	root.add(parent301);
	
	DefaultMutableTreeNode thisNode;

	TreeMap map = new TreeMap();
	String codeField;
	String nameField;
	// Each pair is applied to every row, so two pairs visit each row twice and can add it twice.
	for(int j=0;j<multiElements.size();j++)	{

		codeField = ((String [])multiElements.get(j))[0];
		nameField = ((String [])multiElements.get(j))[1];
		for (int i = 0; data != null && i < data.size(); i++) {

			// The row's code value picks its category and must be present, since equals is called
			// on it; codes outside the five are skipped. Example: the row {sys_id 201,
			// version_name V2}, with the pair {sys_id, version_name}, becomes node "201 V2" with
			// value 201 under the 201 category.
			String currentLevelCode= (String) ((Map) data.get(i)).get(codeField);
		 	if(currentLevelCode.equals("101")){
			
				String strShow =  (String) ((Map) data.get(i)).get(codeField)+" "+
						(String) ((Map) data.get(i)).get(nameField);
				PfTreeNode pfNode = new PfTreeNode();
				pfNode.setShowContent(strShow);
				pfNode.setValue((String)((Map) data.get(i)).get(codeField));
			
				// Besides its label and code, the node keeps the full row.
				pfNode.setCustomerObject(data.get(i));
				thisNode = new DefaultMutableTreeNode(pfNode);	
			
				// Within each category, rows are appended in the order they appear in data.
				parent101.add(thisNode);
			}	
		 	
		 
		 	if(currentLevelCode.equals("201")){
		 		
				String strShow =  (String) ((Map) data.get(i)).get(codeField)+" "+(String) ((Map) data.get(i)).get(nameField);
				PfTreeNode pfNode = new PfTreeNode();
				pfNode.setShowContent(strShow);
				pfNode.setValue((String)((Map) data.get(i)).get(codeField));
			
				pfNode.setCustomerObject(data.get(i));
				thisNode = new DefaultMutableTreeNode(pfNode);	
			
				parent201.add(thisNode);
			}
		 	if(currentLevelCode.equals("202")){

				String strShow =  (String) ((Map) data.get(i)).get(codeField)+" "+(String) ((Map) data.get(i)).get(nameField);
				PfTreeNode pfNode = new PfTreeNode();
				pfNode.setShowContent(strShow);
				pfNode.setValue((String)((Map) data.get(i)).get(codeField));
			
				pfNode.setCustomerObject(data.get(i));
				thisNode = new DefaultMutableTreeNode(pfNode);	
			
				parent202.add(thisNode);
			}
		 	if(currentLevelCode.equals("203")){

				String strShow =  (String) ((Map) data.get(i)).get(codeField)+" "+(String) ((Map) data.get(i)).get(nameField);
				PfTreeNode pfNode = new PfTreeNode();
				pfNode.setShowContent(strShow);
				pfNode.setValue((String)((Map) data.get(i)).get(codeField));
			
				pfNode.setCustomerObject(data.get(i));
				thisNode = new DefaultMutableTreeNode(pfNode);	
			
				parent203.add(thisNode);
			}	
		 	if(currentLevelCode.equals("301")){

				String strShow =  (String) ((Map) data.get(i)).get(codeField)+" "+(String) ((Map) data.get(i)).get(nameField);
				PfTreeNode pfNode = new PfTreeNode();
				pfNode.setShowContent(strShow);
				pfNode.setValue((String)((Map) data.get(i)).get(codeField));
		
				pfNode.setCustomerObject(data.get(i));
				thisNode = new DefaultMutableTreeNode(pfNode);	
		
				parent301.add(thisNode);
			}	
		}
	}
	
}
	/**
	 * 刷新
	 */
	protected void refreshTree() {
		// Reloads only the table, with every version row from the database. The tree is left as it
		// is, which is why delete removes the tree node itself.
		this.table_version.setData(tableSet.getAllVersionMessage());
	}

	public FTable getTable_version() {
		return table_version;
	}

	/**
	 * Replaces the table that every handler and refreshTree write to.
	 */
	public void setTable_version(FTable table_version) {
		this.table_version = table_version;
	}
}
