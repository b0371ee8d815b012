/*
 * Shows records as a Swing tree whose nodes wrap a PfTreeNode holding caption, key value, source
 * record and select and disable flags. The builders link records to parents by a parent-key field
 * taken from the TreeRefModel, by a code prefix (a code minus its last three characters), or under
 * per-system group nodes. Each builder replaces the root and the model, and expands trees of fewer
 * than 100 records. In check mode a click listener toggles flags down a subtree and optionally up
 * its ancestors. Getters walk the tree to collect selected values or records, and the edit methods
 * change the held list in step with the nodes.
 */
package com.milatec.pf.control;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Two roots are in play: the root field, which the builders set and the collectors and setValue
 * walk, and the model's root, which the mark, disable and node-list methods read. The two are the
 * same node after any setData or builder call.
 */
public class FTree extends JTree implements Control {

private static final long serialVersionUID = -392151126928013804L;
	
	//当前控件的id
	private String id;
	
	//父控件
	private Control parent;
	
	//树的数据模型
	private TreeRefModel model = null;
	
	//树的根节点
	private DefaultMutableTreeNode root = null;
	
	//是否有勾选框
	private boolean isCheck = false;
	
	//是否根基子节点的选择状态而同时选中其父节点
	private boolean getParentByChild =false;
	
	//勾选框是否可用的
	boolean isCheckBoxEnabled = true;
	
	//是否只有点击树的勾选框才能改变树的选择状态
	boolean isOnlyCheckBoxAffectedByClick = false;
	
	//选择父节点时是否选择其所有子节点
	private boolean isRelationSelectChild = true;
	
	//是否显示部分选中状态
	private boolean isShowPartCheckStatus = false;
	
	//部分选中状态的ICON文件的所在路径
	private String partCheckIconFilePath = null;
		
	//设置树的叶子节点的背景颜色为白色
	private boolean isLeafSetColor = false;
		
	
	//树的数据
	private List data = null;
	
	/**
	 * Builds with a DefaultTreeRefModel, which setData(List) needs for its field names, and the
	 * plain renderer; check mode swaps the renderer later.
	 */
	public FTree(){
		model =	new DefaultTreeRefModel();	
		this.setCellRenderer(new CustomizationTreeCellRenderer());
	}
	
	/**
	 * Same as the two-argument form, using the caption that removeData also uses for a default
	 * root.
	 */
	public FTree(XMLData data) {		
		this();
		this.setData(data,"全部");
	}
	
	public FTree(XMLData data, String rootName){
		this();		
		this.setData(data, rootName);
	}
	
	/**
	 * Skips the no-argument constructor, so the ref model stays null and JTree's default renderer
	 * is used; call setRefModel before setData(List) or removeData, because both call the model.
	 */
	public FTree(TreeNode root) {
		super(root);
		this.root = (DefaultMutableTreeNode) root;
	}
	
	public boolean getIsCheck() {
		return isCheck;
	}
	
	/**
	 * Turns on ancestor updating in renewSelectState and single-level parent marking in
	 * markSelectionBySpecFieldValue.
	 */
	public void setGetParentByChild(boolean getParentByChild) {
		this.getParentByChild = getParentByChild;
	}
	
	/**
	 * Each call with true installs a fresh renderer and adds one more click listener, and existing
	 * listeners are not removed. The renderer reads isShowPartCheckStatus and the icon path at
	 * call time, so set those first.
	 */
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
		
		if(isCheck){
			CheckBoxTreeCellRenderer renderer = new CheckBoxTreeCellRenderer();
			
			if(isShowPartCheckStatus){
				renderer.setShowPartCheckStatus(true);
				renderer.setPartCheckIconFilePath(this.partCheckIconFilePath);
			}
			
			this.setCellRenderer(renderer);
			this.repaint();
			// The listener acts only when exactly one row is selected and toggles that row's node;
			// with the checkbox-only option on, clicks outside the box area are ignored.
			this.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					if(isOnlyCheckBoxAffectedByClick){
						if(!isOnlyCheckBoxClicked(e))
							return;
					}
					if( getSelectionCount() == 1){
						renewSelectState();
					}
				}
			});
		}
	}

	/**
	 * A click counts as a checkbox click when it lands on a row and is less than 17 pixels right
	 * of that row's left edge. For example, a row starting at x=40 accepts clicks at x 40 to 56
	 * and rejects x=57. A click on no row gives -1 and returns false.
	 */
	public boolean isOnlyCheckBoxClicked(MouseEvent me){
		//判断有树节点判断点击哪个节点				
		int selRow = getRowForLocation(me.getX(), me.getY());
		if(selRow!=-1) {			
			Rectangle rect = getRowBounds(selRow);
			if( rect != null){
				if(me.getX() < (rect.getX() + 17) ){
					return true;
				}
			}  				
		}
		
		return false;
	}
	
	/**
	 * When false, renewSelectState returns at once, so clicks change nothing.
	 */
	public void setIsCheckBoxEnabled(boolean isCheckBoxEnabled){
		this.isCheckBoxEnabled = isCheckBoxEnabled;
	}
	
	public void setIsOnlyCheckBoxAffectedByClick(boolean isOnlyCheckBoxAffectedByClick){
		this.isOnlyCheckBoxAffectedByClick = isOnlyCheckBoxAffectedByClick;
	}
	
	/**
	 * 用来改变节点选中的状态
	 */
	final void renewSelectState() {

		if(!isCheckBoxEnabled){
			return;
		}
		if (this.getLastSelectedPathComponent() != null) {
			Object lastPathComponent = this.getLastSelectedPathComponent();			
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) lastPathComponent;
			PfTreeNode currentPfNode = (PfTreeNode) currentNode.getUserObject();
			
			boolean isDisable = currentPfNode.isDisable();
			//被禁用的节点（根节点除外）不能勾选
			if(isDisable && !currentNode.equals(this.root))
				return ;

			// is_select is the state before the click, and every node changed below is set to its
			// negation. The click therefore flips the clicked node and copies that new state onto
			// its descendants, rather than flipping each descendant on its own.
			boolean is_select = currentPfNode.getIsSelect();
			// 广度优先遍历当前节点及其子节点

			Enumeration df = currentNode.breadthFirstEnumeration();
			currentPfNode.setIsLeaf(!is_select);
			// Breadth-first order yields the clicked node first. Disabled descendants keep their
			// flag, while the root's flag is always set.
			while (df.hasMoreElements()) {
				// 利用getUserObject()方法获得存储的用户对象
				PfTreeNode pfNode = (PfTreeNode) ((DefaultMutableTreeNode) df.nextElement()).getUserObject();
				if (pfNode.equals((PfTreeNode) root.getUserObject())) {
					pfNode.setIsSelect(!is_select);
				}
				else if(!pfNode.isDisable()){
					pfNode.setIsSelect(!is_select);
				}
				
				// With child linking off, selecting stops after the first element, which is the
				// clicked node itself. Deselecting still clears the whole subtree, since this
				// break applies only when is_select was false.
				if(!isRelationSelectChild && !is_select){
					break;
				}
				
			}

			//根据子节点的选择状态而同时选中其父节点
			if(getParentByChild){				

				// Walks up the ancestors. Selecting marks every non-disabled ancestor up to the
				// root. Deselecting counts each parent's still-selected children and stops at the
				// first parent that has one; otherwise it clears that parent and goes on. For
				// example, clearing the only selected leaf under A (under the root) clears A and
				// then the root; if A had another selected child, nothing above changes.
				DefaultMutableTreeNode parentNode = currentNode;
				while((parentNode = (DefaultMutableTreeNode)parentNode.getParent()) != null){

					int selected_child = 0;
					if(!is_select){
						selected_child = 0;
					}else{
						for(int i = 0; i < parentNode.getChildCount(); i++){
							if(((PfTreeNode)((DefaultMutableTreeNode)parentNode.getChildAt(i)).getUserObject()).getIsSelect()){
								selected_child++;
							}
						}
					}
					
					if(selected_child > 0){
						break;
					}
							
					// A disabled ancestor keeps its flag but does not end the walk; the next
					// ancestor is still examined.
					if(parentNode.getUserObject() == null || ((PfTreeNode)parentNode.getUserObject()).isDisable() == true){
						continue;
					}else{
						((PfTreeNode)parentNode.getUserObject()).setIsSelect(!is_select);
					}					
				}
			}			

			this.repaint();
		}

	}

	/**
	 * 用给入的名称创建树的根节点。
	 * @param rootName 根节点的显示内容
	 */
	public void setRoot(String rootName) {
		// Null or empty names leave the current root. A new root reaches the view only when
		// setData(List) or removeData, which reuse an existing root, installs a model built on it.
		if(rootName == null||rootName.equals("")){
			return;
		}		
		PfTreeNode rootNode = new PfTreeNode();
		rootNode.setShowContent(rootName);			
		this.root = new DefaultMutableTreeNode(rootNode);
	}
	
	
	/**
	 * 获取根节点
	 * @return
	 */
	public DefaultMutableTreeNode getRoot() {
		return root;
	}
	
	/**
	 * 获取树是数据
	 * @return
	 */
	public List getData() {
		return data;
	}
	
	/**
	 * 删除树的数据
	 */
	public void removeData(){
		// Resets to an empty tree. It reuses the existing root, or creates one with the default
		// caption when none exists, then strips the root's children and clears its select flag
		// before installing a fresh model.
		data = null;
		model.setData(null);
		if(root == null){
			PfTreeNode rootNode = new PfTreeNode();
			rootNode.setShowContent("全部");			
			root = new DefaultMutableTreeNode(rootNode);
		}
		root.removeAllChildren();
		((PfTreeNode)root.getUserObject()).setIsSelect(false);
		this.setModel(new DefaultTreeModel(root));
	}
	
	/**
	 * 把给定的数据设置成树的数据
	 * @param xmlData
	 */
	public void setData(XMLData xmlData, String rootName){
		setData(xmlData.getRecordList(), rootName);
	}
	
	/**
	 * 把给定的数据设置成树的数据
	 * @param xmlData
	 */
	public void setData(XMLData xmlData){
		setData(xmlData.getRecordList());
	}
	
	/**
	 * 把给定的数据设置成树的数据
	 * @param data
	 */
	public void setData(List data, String rootName){
		// Always creates a new root with the given caption, so the setData(List) call below reuses
		// it instead of the previous root.
		PfTreeNode rootNode = new PfTreeNode();
		rootNode.setShowContent(rootName);			
		root = new DefaultMutableTreeNode(rootNode);
		
		setData(data);
	}
	
	/**
	 * 把给定的数据设置成树的数据
	 * @param data
	 */
	public void setData(List data){
		
		// removeData runs first and empties the root this method reuses, so nodes from an earlier
		// load never mix with the new ones.
		removeData();
		
		this.data = data;
		model.setData(data);
		String pkField = model.getPkField();
		String[] nameField = model.getNameField();
		// The map is keyed by the primary-key value, so a record's parent-level field must hold
		// its parent's primary key.
		String currentLevelField = model.getPkField();
		String parentLevelField = model.getParentLevelField();
		Map map = new HashMap();				
		Object recordObj = null;
		
		//把所有节点添加到素组中
		for(int i=0; data!=null&&i<data.size(); i++)
		{
			// The first pass builds one node per record and indexes it by key, and linking waits
			// for the second pass so that a child listed before its parent still finds it. A later
			// record with a repeated key replaces the earlier one in the map, so the earlier
			// record gets no node in the tree.
			recordObj = data.get(i);
			String strShow = "";
			for(int j = 0 ;j<nameField.length;j++)
			{			
				strShow = strShow + MapBeanWrapper.getPropertyValueAsString(recordObj, nameField[j]);
					strShow = strShow + " ";
			}
			// Name fields are joined with single spaces and the trailing space is dropped; for
			// example, values "01" and "Sales" give "01 Sales".
			strShow = strShow.substring(0,strShow.length() -1);
			PfTreeNode pfNode = new PfTreeNode();
			pfNode.setShowContent(strShow);
			pfNode.setValue(MapBeanWrapper.getPropertyValueAsString(recordObj, pkField));
			pfNode.setCustomerObject(recordObj);
			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
			
			String currentLevelCode = MapBeanWrapper.getPropertyValueAsString(recordObj, currentLevelField);
			map.put(currentLevelCode, thisNode);
		}
		
		//把map中的节点加到其对应父节点下
		for(int i = 0; data!=null&&i<data.size(); i++)
		{
			recordObj = data.get(i);
			String currentLevelCode = MapBeanWrapper.getPropertyValueAsString(recordObj, currentLevelField);
			String parentLevelCode = MapBeanWrapper.getPropertyValueAsString(recordObj, parentLevelField);
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)map.get(currentLevelCode);
			DefaultMutableTreeNode parentNode = null;
			
			// A blank parent key, or one not found among the loaded keys, makes the record a
			// top-level node under the root.
			if(parentLevelCode == null || parentLevelCode.length() < 1){
				parentNode = root;
			} else {
				parentNode = (DefaultMutableTreeNode)map.get(parentLevelCode);
				if(parentNode==null){
					parentNode = root;
				}
			}
				
			parentNode.add(currentNode);
		}

		this.setModel(new DefaultTreeModel(root));
		
		// Only lists of fewer than 100 records are expanded, through expendedNode.
		if(this.data != null && this.data.size() < 100)
		{
			expendedNode(root);
		}
	}
	
	/**
	 * 把给定的数据按照指定的要显示的字段和code字段来显示数据
	 * @param data
	 * @param codeField
	 * @param nameField
	 * @param rootName
	 */
	public void setDataBySpecCode(List data,String codeField,String nameField,String rootName)
	{
		// Wraps the single code/name pair as the one-element list that setDataByMultiElements
		// expects.
		List list = new ArrayList();
		list.add(new String[]{codeField,nameField});
		setDataByMultiElements(data, list,rootName);
	}
	
	
	/**
	 * 按照多个element构造树，code的前缀决定父子关系
	 * @param data   需要的数据
	 * @param multiElements  多个字段的方式，如：[0]：code字段 [1]:要显示的name字段
	 * @param rootName
	 */
	public void setDataByMultiElements(List data,List multiElements,String rootName)
	{
		// Unlike setData(List), this neither calls removeData nor passes the data to the ref
		// model, so the ref model keeps whatever data it had before.
		this.data = data;
		PfTreeNode rootNode = new PfTreeNode();
		rootNode.setShowContent(rootName);			
		root = new DefaultMutableTreeNode(rootNode);
		// TreeMap keeps codes sorted, so when the fallback key order is used, siblings are added
		// in code order.
		Map map = new TreeMap();	
		Object recordObj = null;
		
		// Each code/name pair is a separate pass over all records, and a code already seen in any
		// earlier pass counts as a repeat.
		for(int j=0;j<multiElements.size();j++)
		{
			//把所有节点添加到素组中
			String codeField = ((String[])multiElements.get(j))[0];
			String nameField = ((String[])multiElements.get(j))[1];
			for(int i=0; data!=null&&i<data.size(); i++)
			{
				recordObj = data.get(i);

				String codeValue = MapBeanWrapper.getPropertyValueAsString(recordObj, codeField);
				// The first record for a code gets a normal node, captioned with the code, a space
				// and the name.
				if(codeValue!=null&&map.get(codeValue)==null){
					String strShow = codeValue+" "+MapBeanWrapper.getPropertyValueAsString(recordObj, nameField);		
					PfTreeNode pfNode = new PfTreeNode();
					pfNode.setShowContent(strShow);
					pfNode.setValue(codeValue);
					pfNode.setCustomerObject(data.get(i));
					DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);					
					map.put(codeValue, thisNode);					
				}
				else{
					// code为空或重复的节点直接挂在根节点下并标记错误
					String strShow = "未正确配置";
					
					// Reading the name may throw; the caught exception leaves the default caption
					// in place, and the suffix naming the code field is added either way.
					try {
						strShow = codeValue+" "+MapBeanWrapper.getPropertyValueAsString(recordObj, nameField);	
					}catch(Exception ex) {
						
					}					
					strShow += "(错误:"+codeField+"重复)";
					
					PfTreeNode pfNode = new PfTreeNode();
					pfNode.setShowContent(strShow);
					pfNode.setValue(codeValue);
					pfNode.setCustomerObject(data.get(i));
					DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
					root.add(thisNode);
				}
			}
		}
		
		Object[] mapKeys = null;
		// Picks the linking order. When every record, read as XMLData, has a non-empty
		// status_code, those values in data order become the keys; the first empty one switches to
		// all map keys in sorted order. An empty or null list also uses the sorted map keys.
		if(data!=null&&data.size()>0){			
			mapKeys = new Object[data.size()];
			for(int i=0;i<mapKeys.length;i++)
			{
				XMLData xml = (XMLData)data.get(i);	
				String status_code =  StringEx.sNull(xml.get("status_code"));
				if("".equals(status_code)){
					mapKeys = map.keySet().toArray();
					break;
				}
				mapKeys[i] = status_code;					
			}
		}
		
		else{
			//把map中的节点加到其对应父节点下
			mapKeys = map.keySet().toArray();
		}
		
		for(int k=0;k<mapKeys.length;k++)
		{
			String currentLevelCode = StringEx.sNull(mapKeys[k]);
			String parentLevelCode = null;
			
			// The parent code is the code minus its last three characters, and it is used only for
			// codes of six or more characters. For example, "001002003" gives "001002" and
			// "001002" gives "001", while "00100" has no parent and joins the root, as does any
			// code whose parent code was not loaded.
			if(currentLevelCode.length() >= 6){
				parentLevelCode = currentLevelCode.substring(0,currentLevelCode.length() - 3);
			}	
			
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)map.get(currentLevelCode);
			DefaultMutableTreeNode parentNode = null;
			
			if(parentLevelCode == null || parentLevelCode.length() < 1){
				parentNode = root;
			} else {
				parentNode = (DefaultMutableTreeNode)map.get(parentLevelCode);
				if(parentNode==null){
					parentNode = root;
				}
			}
				
			parentNode.add(currentNode);
		}

		this.setModel(new DefaultTreeModel(root));
		if(this.data != null && this.data.size() < 100)
		{
			expendedNode(root);
		}
		map = null;
	}


	/**
	 * 把给定的数据按照指定的要显示的应用字段和code字段来显示数据
	 * @param sysApps
	 * @param data
	 * @param codeField
	 * @param nameField
	 * @param rootName
	 * @param sys_id_field
	 * @param sys_name_field
	 */
	public void setDataBySysAppWithSysidname(List sysApps,List data,String codeField,String nameField,String rootName,
	                                         String sys_id_field,String sys_name_field)
	{
		// Records are attached only under a system group whose id matches their own system-id
		// field, so records that match no entry in sysApps never enter the tree. Both lists are
		// read with the same system-id field name.
		this.data = data;
		PfTreeNode rootNode = new PfTreeNode();
		rootNode.setShowContent(rootName);			
		root = new DefaultMutableTreeNode(rootNode);
		XMLData map = new XMLData();
		Object tmp = null;
		DefaultMutableTreeNode thisNode = null;
		PfTreeNode pfNode = null;
		String strShow = "";
		Iterator itr = data.iterator();
		String codeFieldValue = null;
		//将所有的data添加到map中
		while(itr.hasNext())
		{
			tmp = itr.next();
			codeFieldValue = MapBeanWrapper.getPropertyValueAsString(tmp, codeField);
			strShow = codeFieldValue+" "+MapBeanWrapper.getPropertyValueAsString(tmp, nameField);			
			pfNode = new PfTreeNode();
			pfNode.setShowContent(strShow);
			pfNode.setValue(codeFieldValue);
			pfNode.setCustomerObject(tmp);
			thisNode = new DefaultMutableTreeNode(pfNode);
			// Every record is indexed by code first, so a parent can be found while its children
			// are linked in the later loop; a repeated code keeps the last record's node.
			map.put(codeFieldValue,thisNode);
		}
		
		itr = sysApps.iterator();
		DefaultMutableTreeNode parentNode = null;
		Object tmp_data = null;
		String tmp_sysId = null;
		// Builds one group node per system, in sysApps order. Each system triggers a full pass
		// over data, so the work grows with the number of systems times the number of records.
		while(itr.hasNext())
		{
			tmp = itr.next();
			//取出sysid字段 和 appname字段
			String sysId = MapBeanWrapper.getPropertyValueAsString(tmp,sys_id_field);
			strShow =sysId + " "+ MapBeanWrapper.getPropertyValueAsString(tmp,sys_name_field);
			PfTreeNode pNode = new PfTreeNode();
			pNode.setShowContent(strShow);
			pNode.setValue(sysId);
			pNode.setCustomerObject(tmp);
			DefaultMutableTreeNode appNode = new DefaultMutableTreeNode(pNode);
			//在根节点上面添加sys节点
			root.add(appNode);
			
			Iterator tmp_itr = data.iterator();
			while(tmp_itr.hasNext())
			{
				tmp_data = tmp_itr.next();
				tmp_sysId = MapBeanWrapper.getPropertyValueAsString(tmp_data,sys_id_field);
				if(tmp_sysId != null && tmp_sysId.equals(sysId))
				{
					//找出其父节点
					codeFieldValue = MapBeanWrapper.getPropertyValueAsString(tmp_data,codeField);
					String parentLevelCode = null;					
					// Uses the same three-character prefix rule as setDataByMultiElements; shorter
					// codes hang directly from the group node.
					if(codeFieldValue.length() >= 6){
						parentLevelCode = codeFieldValue.substring(0,codeFieldValue.length() - 3);
					}
					
					DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)map.get(codeFieldValue);
					parentNode = null;

					DefaultMutableTreeNode tempNode = null;
					if(parentLevelCode != null && parentLevelCode.length() >= 1){

						tempNode = (DefaultMutableTreeNode)map.get(parentLevelCode);
						
						if(tempNode==null){
							parentNode = appNode;
						} else {
							
							// A parent found by prefix is used only when its own record, read as
							// XMLData, belongs to the same system; otherwise the node goes under
							// the group node, so prefix chains never cross systems.
							PfTreeNode userObject = (PfTreeNode)tempNode.getUserObject();
							XMLData nodeData = (XMLData)userObject.getCustomerObject();
							if(sysId.equals(nodeData.get(sys_id_field))){
								parentNode = tempNode;
							} else {
								parentNode = appNode;
							}
						}
					} else {
						parentNode = appNode;
					}					
					//将该节点添加到直属父节点
					parentNode.add(currentNode);
				}
			}
		}
		this.setModel(new DefaultTreeModel(root));
		if(this.data != null && this.data.size() < 100)
		{
			expendedNode(root);
		}
	}	
	
	/**
	 * 把给定的数据按照指定的要显示的应用字和code字段来显示数据(sys_id,sys_name)
	 * @param sysApps
	 * @param data
	 * @param codeField
	 * @param nameField
	 * @param rootName
	 */
	public void setDataBySysApp(List sysApps,List data,String codeField,String nameField,String rootName)
	{
		// Fixes the group id and name field names to sys_id and sys_name.
		setDataBySysAppWithSysidname(sysApps,data,codeField,nameField,rootName,"sys_id","sys_name");	
	}
	
	public DefaultMutableTreeNode getParentNodeByChildCode(String childCode){
		// Starts from the model's root rather than the root field.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.getModel().getRoot();
		return getParentNodeByChildCode(rootNode, childCode);
	}
	
	public DefaultMutableTreeNode getParentNodeByChildCode(DefaultMutableTreeNode rootNode,String childCode){
		
		// A null code, or one shorter than six characters, returns the starting node itself,
		// matching the builders' rule that such codes sit at the top level.
		if(rootNode == null || childCode == null || childCode.length() < 6)
			return rootNode;
		
		DefaultMutableTreeNode parentNode = null;
		DefaultMutableTreeNode tempParentNode = null;
		String parentNodeValue = null;
		PfTreeNode pNode = null;
		
		// Does a depth-first search below the start node (the start node itself is not compared)
		// for a node whose value equals the code minus its last three characters, ignoring case.
		// For example, "001002" looks for "001". Returns null when no node matches.
		for(int i = 0; i < rootNode.getChildCount(); i++){
		
			tempParentNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			pNode = (PfTreeNode)tempParentNode.getUserObject();
			parentNodeValue = childCode.substring(0, childCode.length() - 3);
			if(pNode.getValue().equalsIgnoreCase(parentNodeValue)){
				parentNode = tempParentNode;
				break;
			} else {
				parentNode = getParentNodeByChildCode(tempParentNode, childCode);
				if(parentNode != null){
					return parentNode;
				}					
			}
		}
		return parentNode;
	}

	/**
	 * 获取用户当前选择的XMLData
	 * @return
	 */
	public XMLData getSelectedData(){

		// Returns the selected node's record converted by MapBeanWrapper, or null when nothing is
		// selected or the node's user object is not a PfTreeNode.
		PfTreeNode selectedPfTreeNode = getSelectedPfTreeNode();
		if(selectedPfTreeNode != null) {
			return MapBeanWrapper.changeObj2XMLData(selectedPfTreeNode.getCustomerObject());
		}						
		return null;
	}
	
	/**
	 * 获取用户当前选择的节点
	 * @return
	 */
	public PfTreeNode getSelectedPfTreeNode(){

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.getLastSelectedPathComponent();
		if(selectedNode != null && selectedNode.getUserObject() instanceof PfTreeNode) {
			return (PfTreeNode)selectedNode.getUserObject();
		}						
		return null;
	}
		
	/**
	 * 获取用户所有的选中的XMLData列表,包括其子节点
	 * @return
	 */
	public List getAllSelectedDatas(){

		// Walks breadth-first from the root field, so parents come before children, and leaves out
		// the root and nodes with no record. An empty result comes back as null rather than an
		// empty list.
		List list = new ArrayList();
		Enumeration df = root.breadthFirstEnumeration();
		while (df.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) df.nextElement();
			PfTreeNode pfNode = (PfTreeNode) node.getUserObject();
			if (pfNode.getIsSelect()&& !node.isRoot()) {
				Object obj = pfNode.getCustomerObject();
				if(obj != null){
					list.add(MapBeanWrapper.changeObj2XMLData(obj));
				}				
			}
		}

		if(list.isEmpty()){
			return null;
		}
		
		return list;
	}
	
	/**
	 * 获取用户所有选中的叶子节点的XMLData列表
	 * @return
	 */
	public List getAllLeafSelectedDatas(){

		// Same walk as getAllSelectedDatas, but only leaves count, so a selected parent adds
		// nothing of its own.
		List list = new ArrayList();
		Enumeration df = root.breadthFirstEnumeration();
		while (df.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) df.nextElement();
			PfTreeNode pfNode = (PfTreeNode) node.getUserObject();
			if (node.isLeaf() && pfNode.getIsSelect()&& !node.isRoot()) {
				Object obj = pfNode.getCustomerObject();
				if(obj != null){
					list.add(MapBeanWrapper.changeObj2XMLData(obj));
				}		
			}			
		}

		if(list.isEmpty()){
			return null;
		}
		
		return list;
	}
	
	/**
	 * 获取根节点的最大深度
	 * @return
	 */
	public int getMaxDepth(){
		// getDepth counts the levels below the root field: a root whose children are all leaves
		// gives 1, and an empty root gives 0.
		return this.root.getDepth();
	}
	
	/**
	 * 添加一条数据
	 * @param xmlData
	 */
	public void addData(XMLData xmlData){
		// Appends to the held list only and creates no node, so the record shows in the tree only
		// after the next setData.
		data.add(xmlData);
	}
	
	/**
	 * 删除当前选中节点
	 */
	public void deleteSelectedData(){
		
		// Needs a selected node. Removes the records of that node and of every descendant
		// (skipping a tree root) from the list, then drops the selection path before detaching the
		// node.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.getLastSelectedPathComponent();
		Enumeration df = node.breadthFirstEnumeration();
		while (df.hasMoreElements()) {

			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) df.nextElement();
			if (tempNode.isRoot()) {
				continue;
			}
			
			PfTreeNode tempPfNode = (PfTreeNode) tempNode.getUserObject();
			data.remove(tempPfNode.getCustomerObject());
		}
		
		this.removeSelectionPath(new TreePath(node.getPath())); 
		node.removeFromParent();
		this.updateUI();
	}
	
	/**
	 * 删除所有选中节点
	 */
	public void deleteAllSelectedDatas(){
		
		// Collects the nodes first and removes them afterwards, so no node is detached while the
		// enumeration is still walking the tree. A removed node takes all its descendants with it,
		// but only the records of selected nodes leave the list.
		List list = new ArrayList();
		Enumeration df = root.breadthFirstEnumeration();	
		
		while (df.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) df.nextElement();
			PfTreeNode pfNode = (PfTreeNode) node.getUserObject();
			if (pfNode.getIsSelect()) {
				list.add(node);
			}
		}

		for(int i = 0; i < list.size(); i++){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)list.get(i);
			PfTreeNode pfNode = (PfTreeNode) node.getUserObject();
			Object m = pfNode.getCustomerObject();
			data.remove(m);
			node.removeFromParent();
		}
		
		this.updateUI();
	}
	
	/**
	 * 修改当前编辑的节点
	 * @param newData
	 */
	public void updateSelectedData(XMLData newData){
		
		// Swaps in the new record and removes the old one from the list. The new record is
		// appended at the end, so list order changes, and the node's caption and value stay as
		// they were.
		PfTreeNode selectedPfTreeNode = getSelectedPfTreeNode();
		if(selectedPfTreeNode != null) {
			Object obj = selectedPfTreeNode.getCustomerObject();
			selectedPfTreeNode.setCustomerObject(newData);
			data.remove(obj);
			data.add(selectedPfTreeNode.getCustomerObject());
		}		
	}
	
	/**
	 * 展开指定节点
	 * @param pNode
	 */
	public void expendedNode(DefaultMutableTreeNode pNode)
	{
		// Recurses down to the leaves and fires a tree-expanded event for the path of each leaf;
		// inner nodes get no event of their own, and no expandPath call is made.
		if(pNode==null){
			return;
		}
		int tChildCount = pNode.getChildCount();
		if (tChildCount>0)
		{
			for(int i=0;i<tChildCount;i++)
			{
				expendedNode((DefaultMutableTreeNode)pNode.getChildAt(i));
			}
		}
		else
		{
          this.fireTreeExpanded(new TreePath(pNode.getPath()));
		}
	}
	
	/**
	 * 根据指定的特定值选择指定的节点，即选择符合给定的字段值的节点
	 * @param fieldName
	 * @param value
	 */
    public void markSelectionBySpecFieldValue(String fieldName,Object value)
    {
    	// Works from the model's root and only adds selections; flags set earlier stay set.
    	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.getModel().getRoot();
        markSelectionBySpecFieldValue(rootNode,fieldName,value);
        repaint();
    }
    
    /**
     * Marks each child whose record field, read as a string, equals value, so a non-String value
     * never matches. Returns whether any node below rootNode is selected, counting earlier flags,
     * and expands this node's path in that case or collapses it otherwise.
     */
    private boolean markSelectionBySpecFieldValue(DefaultMutableTreeNode rootNode,String fieldName,Object value)
    {
    	PfTreeNode rootPfTreeNode = (PfTreeNode)rootNode.getUserObject();
		TreePath rootPath= new TreePath(rootNode.getPath());
    	
    	boolean ret = false;
        for(int i=0;i<rootNode.getChildCount();i++)
        {
          DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
          PfTreeNode pNode = (PfTreeNode)tempNode.getUserObject();
          Object obj = pNode.getCustomerObject();

          if(obj!=null&&value.equals(MapBeanWrapper.getPropertyValueAsString(obj, fieldName)))
          {
        	  pNode.setIsSelect(true); 
        	  
        	// With parent linking on, only the direct parent of a match is selected; grandparents
        	// are not changed here.
        	if(getParentByChild && !rootPfTreeNode.getIsSelect()){
				rootPfTreeNode.setIsSelect(true);
			}
      			
        	ret = true;
          }
          else if(pNode.getIsSelect())
          {
        	  ret = true;
          }
          
          // The recursion runs for every child whatever ret already is, so every subtree is
          // searched and gets its own expand or collapse.
          boolean subRet = markSelectionBySpecFieldValue(tempNode,fieldName,value);
          ret = ret?ret:subRet;
        }
        
        if(ret){
        	if(!this.isExpanded(rootPath)){
        		this.expandPath(rootPath);
        	}
        }else{
        	if(this.isExpanded(rootPath)){
        		this.collapsePath(rootPath);
        	}     	
        }
        return ret;
    }
    
    /**
     * 选择所有节点
     */
    public void markAll(){
    	// Selects the model's root and, through the overload, every descendant, expanding each
    	// node that has children.
    	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.getModel().getRoot();
    	PfTreeNode rootPfNode = (PfTreeNode)rootNode.getUserObject();
    	rootPfNode.setIsSelect(true);
    	markAll(rootNode);
    	repaint();
    }
    
    public void markAll(DefaultMutableTreeNode rootNode){

        for(int i=0;i<rootNode.getChildCount();i++)
        {
          DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
          PfTreeNode pNode = (PfTreeNode)tempNode.getUserObject();
          
          pNode.setIsSelect(true);  
          
          TreePath rootPath= new TreePath(rootNode.getPath());        
	      if(!this.isExpanded(rootPath)){
	    	  this.expandPath(rootPath);
	      } 
          markAll(tempNode);
        }
    }
    
    /**
     * 清除所有手工选中标记
     */
    public void clearAllSelectionMark(){
    	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.getModel().getRoot();
    	PfTreeNode rootPfNode = (PfTreeNode)rootNode.getUserObject();
    	// Clears every select flag from the model's root down, then expands only the root's path;
    	// deeper expansion state is left as it was.
    	rootPfNode.setIsSelect(false);
        clearAllSelectionMark(rootNode);
        this.expandPath(new TreePath(rootNode.getPath()));
        repaint();
    }
    
    public void clearAllSelectionMark(DefaultMutableTreeNode rootNode){

        for(int i=0;i<rootNode.getChildCount();i++)
        {
          DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
          PfTreeNode pNode = (PfTreeNode)tempNode.getUserObject();

          pNode.setIsSelect(false);
          
          if(tempNode.getChildCount() > 0){
        	  clearAllSelectionMark(tempNode);
          }
        }
    }
	
	/**
	 * 设置控件标识Id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取控件的标识Id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 获取父控件
	 */
	public Control getParentControl() {		
		return parent;
	}

	/**
	 * 设置控件的UI模型
	 */
	public void setRefModel(TreeRefModel newModel) {
		// Replacing the model affects later setData(List) and removeData calls, which read field
		// names and data from it.
		model = newModel;		
	}

	/**
	 * 获取控件的UI模型
	 */
	public TreeRefModel getRefModel() {
		return model;
	}

	/**
	 * 设置父控件
	 */
	public void setParentControl(Control parent) {
		this.parent = parent;		
	}

	/**
	 * 设置控件选中的值
	 * @param value 是一个字符串性数组
	 */
	public void setValue(Object value) {
		
		if(value == null){
			return;
		}
		
		// value must be a String[]. Nodes reachable from the root field whose value matches any
		// element are marked, and flags already set are kept, so this adds to the current marks.
		// Nothing happens when there is no root.
		String[] sArrayValue = (String[])value;
		if(root != null){
			Enumeration df = root.breadthFirstEnumeration();
			while (df.hasMoreElements()) {
				PfTreeNode node= (PfTreeNode) ((DefaultMutableTreeNode)df.nextElement()).getUserObject();
				for(int i = 0; i < sArrayValue.length; i++){
					if(sArrayValue[i].equals(node.getValue())){
						node.setIsSelect(true);	
						break;
					}
				}

			}	
			
			this.repaint();
		}		
	}

	/**
	 * 获取控件选中的值
	 * @return
	 */
	public Object getValue() {
		
		String[] sArray = null;
		// In check mode, returns the values of all selected nodes (the root included) as a
		// String[] in breadth-first order, or null when none is selected. Otherwise returns the
		// last selected node's value, or an empty string when nothing is selected.
		if(isCheck){			
			List list = new ArrayList();
			Enumeration df = root.breadthFirstEnumeration();
			while (df.hasMoreElements()) {
				PfTreeNode node= (PfTreeNode) ((DefaultMutableTreeNode)df.nextElement()).getUserObject();
				if(node.getIsSelect()){
					list.add(node.getValue());
				}			

			}		
			
			if (list==null||list.size()<1){
				return null;
			}

			sArray = new String[list.size()];
			for(int i = 0; i <list.size(); i++){
				sArray[i] = list.get(i).toString();
			}		
			
			return sArray;
		}

		String value = "";	
		Object lastPathComponent = null;
		if (this.getLastSelectedPathComponent() != null) {
			lastPathComponent = this.getLastSelectedPathComponent();
		}
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) lastPathComponent;
		if(currentNode != null){
			PfTreeNode currentPfNode = (PfTreeNode) currentNode.getUserObject();
			value = currentPfNode.getValue();
		}
		 
		return value;
	}
	
	public boolean isLeafSetColor() {
		return isLeafSetColor;
	}

	public void setLeafSetColor(boolean isLeafSetColor) {
		this.isLeafSetColor = isLeafSetColor;
	}
	
	
	public boolean isRelationSelectChild() {
		return isRelationSelectChild;
	}

	public void setRelationSelectChild(boolean isRelationSelectChild) {
		this.isRelationSelectChild = isRelationSelectChild;
	}

	public boolean isShowPartCheckStatus() {
		return isShowPartCheckStatus;
	}

	/**
	 * 设置是否显示部分选中状态
	 * 需设置被选中的部分状态的ICON，一旦设置，将改变当前的TreeCellRenderer
	 * @param isShowPartCheckStatus
	 */
	public void setShowPartCheckStatus(boolean isShowPartCheckStatus) {
		// Always installs a new CheckBoxTreeCellRenderer, even outside check mode, and reads the
		// icon path at call time, so setPartCheckIconFilePath must be called first.
		this.isShowPartCheckStatus = isShowPartCheckStatus;
		
		CheckBoxTreeCellRenderer renderer = new CheckBoxTreeCellRenderer();			
		if(this.isShowPartCheckStatus){
			renderer.setShowPartCheckStatus(true);
			renderer.setPartCheckIconFilePath(this.partCheckIconFilePath);
		}else{
			renderer.setShowPartCheckStatus(false);
		}
		this.setCellRenderer(renderer);
		this.repaint();
	}

	public String getPartCheckIconFilePath() {
		return partCheckIconFilePath;
	}

	/**
	 * 设置部分选中状态的ICON文件的所在路径
	 * @param partCheckIconFilePath
	 */
	public void setPartCheckIconFilePath(String partCheckIconFilePath) {
		// Only stored; it reaches a renderer on the next setShowPartCheckStatus or
		// setIsCheck(true) call.
		this.partCheckIconFilePath = partCheckIconFilePath;
	}
	
	/**
	 * 返回所有节点的列表,包括根节点
	 * @return
	 */
	public Vector getAllNodes(){
		// Lists the model's root first, then every node in depth-first pre-order, each parent
		// before its children.
		Vector v = new Vector();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.getModel().getRoot();
		v.add(rootNode);
		getAllNodes(rootNode,v);
		
		return v;
	}
	
	public void getAllNodes(DefaultMutableTreeNode rootNode,Vector v){
        for(int i=0;i<rootNode.getChildCount();i++)
        {
          DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
          v.add(tempNode);
          getAllNodes(tempNode,v);
        }
	}
	
	/**
     * 禁止选择指定节点，即禁止满足指定字段的相应值的节点选择
     * @param fieldName
     * @param value
     */
    public void disableSelectionBySpecFieldValue(String fieldName,Object value)
    {
    	// Flags matching nodes as disabled, which makes renewSelectState ignore clicks on them and
    	// leave their flags alone during subtree toggles. Matching uses the same string equality
    	// as markSelectionBySpecFieldValue, but nothing is expanded or collapsed.
    	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.getModel().getRoot();
        disableSelectionBySpecFieldValue(rootNode,fieldName,value);
        repaint();
    }
    
    private boolean disableSelectionBySpecFieldValue(DefaultMutableTreeNode rootNode,String fieldName,Object value)
    {			
    	boolean ret = false;
        for(int i=0;i<rootNode.getChildCount();i++)
        {
          DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
          PfTreeNode pNode = (PfTreeNode)tempNode.getUserObject();
          Object obj = pNode.getCustomerObject();

          if(obj != null && value.equals(MapBeanWrapper.getPropertyValueAsString(obj, fieldName)))
          {
        	  pNode.setDisable(true); 
        	  ret = true;
          }          
          else if(pNode.isDisable())
          {
        	  ret = true;
          }
          
          boolean subRet = disableSelectionBySpecFieldValue(tempNode,fieldName,value);
          ret = ret?ret:subRet;
        }
        
        return ret;
    }
    
    /**
     * 禁止选择所有节点
     */
    public void disableAllNodeSelection(){
    	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.getModel().getRoot();
    	PfTreeNode rootPfNode = (PfTreeNode)rootNode.getUserObject();
    	// Disables the root as well, though renewSelectState still lets the root toggle; the
    	// overload expands every node that has children.
    	rootPfNode.setDisable(true);
    	disableAllNodeSelection(rootNode);
    	repaint();
    }
    
    public void disableAllNodeSelection(DefaultMutableTreeNode rootNode){

        for(int i=0;i<rootNode.getChildCount();i++)
        {
          DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
          PfTreeNode pNode = (PfTreeNode)tempNode.getUserObject();

          pNode.setDisable(true);  
          
          TreePath rootPath= new TreePath(rootNode.getPath());        
	      if(!this.isExpanded(rootPath)){
	    	  this.expandPath(rootPath);
	      }
          
          disableAllNodeSelection(tempNode);
        }
    }
    
    /**
     * 清除所有禁选标记
     */
    public void clearAllNodeDisableSelection(){
    	// Clears the disable flags from the model's root down without touching expansion state.
    	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.getModel().getRoot();
    	PfTreeNode rootPfNode = (PfTreeNode)rootNode.getUserObject();
    	rootPfNode.setDisable(false);
    	clearAllNodeDisableSelection(rootNode);
        repaint();
    }
    
    public void clearAllNodeDisableSelection(DefaultMutableTreeNode rootNode){

        for(int i=0;i<rootNode.getChildCount();i++)
        {
          DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
          PfTreeNode pNode = (PfTreeNode)tempNode.getUserObject();

          pNode.setDisable(false);  
          
          if(tempNode.getChildCount() > 0){
        	  clearAllNodeDisableSelection(tempNode);
          }
        }
    }
	
}
