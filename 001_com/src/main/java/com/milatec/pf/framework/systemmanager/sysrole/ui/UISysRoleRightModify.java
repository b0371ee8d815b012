/*
 * Edits the menu, module and button rights of the role selected in the caller's role tree through
 * three linked check-box trees. Checking or focusing a menu fills the module tree, and a module
 * fills the button tree, either from the role service or from the in-memory cache held in
 * menuData. The mouse and arrow-key listeners write each menu's module selection and each module's
 * button selection into that cache as the user moves around. The OK button saves menus from the
 * menu tree's current marks, then modules and buttons only for menus that reached the cache.
 */
package com.milatec.pf.framework.systemmanager.sysrole.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Modal dialog: because the constructor ends up calling setVisible(true), the caller's constructor
 * call blocks until the dialog is disposed by OK, Cancel or a build failure.
 */
public class UISysRoleRightModify extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Role service used both to read current grants and to write the three batches on OK.
	 */
	private UISysRoleOperation srop = new UISysRoleOperation();

	private FTree roleTree = null; //角色树
	private FTree menuTree = null; //菜单树
	private FTree moduleTree = null; //功能树
	private FTree buttonTree = null; //按钮树

	private FPanel panel_sysroleedit=null;//当前控件的panel

	private FButton btn_ok = null; //确定
	private FButton btn_cancel = null; //取消

	private FLabel label=null;

	/**
	 * Cache keyed by menu_id; each value holds "treeData" (the module list), "selected" (checked
	 * modules) and, per module_id, a map with the button "treeData" and "selected" lists.
	 */
	private Map menuData =new HashMap();
	/**
	 * moduleData and buttonData are working maps for the focused menu and module. Once the focused
	 * menu is cached, the module and button listeners add to its cached module map, so the buttons
	 * kept for its other modules stay. Focusing another menu starts a new module map.
	 */
	private Map moduleData =new HashMap();
	/**
	 * Replaced with a new map after each menu click and module click and after a module arrow-key
	 * move, so every module cached under a menu gets its own button map.
	 */
	private Map buttonData =new HashMap();

	private UISysMenuOperation menuOp = new UISysMenuOperation();//获取所有菜单信息

	private UISysRoleMainPanel parentPanel=null;
	
	/**
	 * The role tree must already have a selected role, because jbInit reads its role_code,
	 * role_name, role_id and user_sys_id.
	 */
	public UISysRoleRightModify(JFrame parent,UISysRoleMainPanel parentPanel, FTree roleTree) {
		super(parent, "修改角色权限", true);
		
		this.parentPanel=parentPanel;
		this.roleTree = roleTree;
		try {
			// Build, wiring and showing all happen here; failures inside jbInit are caught there,
			// so this handler only sees what escapes it.
			jbInit();
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
		}
	}

	/**
	 * Any exception here is logged and the dialog is disposed without being shown.
	 */
	public void jbInit() {
		// Controls come from the XML layout by id; a missing id or failed cast lands in the catch
		// below.
		try {
			UIControlFactory cf=new UIControlFactory("com/milatec/pf/framework/systemmanager/sysrole/ui/UISysRoleRightModify.xml",true);

			panel_sysroleedit = (FPanel) cf.createControlById("panel_sysroleedit");
			getContentPane().add(panel_sysroleedit);

			label=(FLabel)panel_sysroleedit.getSubControl("deploy_info");
			// Example: a label "Role:" with role_code "R01" and role_name "Admin" reads "Role: R01
			// Admin".
			label.setText(label.getText()+" "+roleTree.getSelectedData().get("role_code")+" "+roleTree.getSelectedData().get("role_name"));

			menuTree = (FTree) panel_sysroleedit.getSubControl("tree_menu");

			List sysMenusList = menuOp.getAllSysMenus();
			//菜单启用标志
			List temp_sysMenusList = new ArrayList(); 
			// Keeps only menus whose enabled flag is "1"; this first fill is replaced by
			// setGrantedData, which also narrows by system.
			for (int i = 0; i < sysMenusList.size(); i++) {
				Map map = (Map) sysMenusList.get(i);
				String enabled = (String) map.get("enabled");
				if("1".equalsIgnoreCase(enabled)){
					temp_sysMenusList.add(map);
				}
			}
			
			menuTree.setDataBySysAppWithSysidname(Global.getAllSysUserSys(),
					temp_sysMenusList, "menu_code", "menu_name", "菜单",
					"user_sys_id", "user_sys_name");

			moduleTree = (FTree) panel_sysroleedit
			.getSubControl("tree_module");
			moduleTree.setData((List) null, "功能");

			buttonTree = (FTree) panel_sysroleedit
					.getSubControl("tree_button");
			buttonTree.setGetParentByChild(true);
			buttonTree.setData((List) null, "按钮");

			// Every button control found in the dialog gets a RefMouseAdapter bound to this
			// dialog.
			List btn = UITools.getControlByType(this,"button");

			for(int i=0;i<btn.size();i++){
				((FButton)btn.get(i)).addMouseListener(new RefMouseAdapter(this));
			}

			btn_ok = (FButton) panel_sysroleedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysroleedit
					.getSubControl("btn_cancel");
			// Alt+O triggers OK and Alt+C triggers Cancel.
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			
			// Marks the role's granted menus before listeners are attached, so this load does not
			// write anything into menuData.
			setGrantedData(roleTree.getSelectedData());

			doEvent();
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
			dispose();
			return;
		}

		// Reached only when the build succeeds; a modal setVisible blocks here until the dialog
		// closes.
		this.setResizable(false);
		this.setSize(600, 450);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	public void doEvent() {
		// Saves run in a fixed order: menus, then modules, then buttons. Each shows its own error
		// box and returns, so a failure in one does not stop the later saves or the dispose.
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				//这里调用保存函数
				//首先保存menu基本信息
				batchUpdateSysRoleMenu();

				//然后保存menu下的module信息
				batchUpdateSysRoleMenuModule();

				//最后保存module下的button信息
				batchUpdateSysRoleMenuButton();

			  dispose();
			}
		});

		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		menuTree.addMouseListener(new MouseListener() {
			// Check state of the focused menu node as read at the last mouse release; mouseClicked
			// compares it with the current state to spot a menu that has just become checked.
			private boolean menuSelect =true;
			
			public void mouseClicked(MouseEvent e) {
				
				// An unchecked menu clears every module mark; a menu checked now but not at the
				// last release gets all its modules marked.
				if(null!=menuTree.getSelectedPfTreeNode())
				{
					if(menuTree.getSelectedPfTreeNode().getIsSelect()==false)
					{
						moduleTree.clearAllSelectionMark();
					}
					if(menuTree.getSelectedPfTreeNode().getIsSelect()==true&&!menuSelect)
					{
						moduleTree.markAll();
					}
				}
				// Caches a checked menu only the first time; once cached, later clicks leave its
				// entry as it is.
				if(null!=menuTree.getSelectedPfTreeNode()&&menuTree.getSelectedPfTreeNode().getIsSelect()==true)
					if(null!=menuTree.getSelectedData()){
						if(null==menuData.get(menuTree.getSelectedData().get("menu_id"))){
							moduleData.put("treeData",moduleTree.getData());//原始数据tree
							moduleData.put("selected",moduleTree.getAllSelectedDatas());//选中数据
							List module = moduleTree.getAllSelectedDatas();
							// A freshly checked menu grants every button: each checked module's
							// full button list is stored as both its tree data and its selection.
							if(!menuSelect){
							for(int i=0;i<module.size();i++){
								String moduleId=((HashMap)module.get(i)).get("module_id").toString();
								List button = srop.findSysButtonsByModuleId(moduleId);
								Map buttons =new HashMap();
								buttons.put("treeData",button);//原始数据tree
								buttons.put("selected",button);//选中数据
								
								buttons.put("selected",button);
								
								moduleData.put(moduleId,buttons);//包含数据
							}}
							if(menuData.containsKey(menuTree.getSelectedData().get("menu_id")))
								menuData.remove(menuTree.getSelectedData().get("menu_id"));
							// The module map is stored by reference, so later module and button
							// clicks that fetch and change it update this cache entry too.
							menuData.put(menuTree.getSelectedData().get("menu_id"),moduleData);
						}
					}
				// Reset here so the next module click does not reuse another module's button map.
				buttonData = new HashMap();
			}
			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
				// Records the node's check state for the next mouseClicked comparison.
				if(null!=menuTree.getSelectedPfTreeNode())
					menuSelect = menuTree.getSelectedPfTreeNode().getIsSelect();
				if(menuTree.getSelectedData()!=null){
					// An uncached menu loads modules and the role's module grants from the
					// service; a cached one is rebuilt from its cached list and marks.
					if(null==menuData.get(menuTree.getSelectedData().get("menu_id")))
					{
						setData4ModuleTree(moduleTree,roleTree.getSelectedData(),
								menuTree.getSelectedData());
						buttonTree.setData((List) null, "按钮");
					}
					else
					{
						List data = (List)((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get("treeData");
						moduleTree.removeAll();
						moduleTree.setDataBySpecCode(data,"module_code", "module_name", "功能");
						moduleTree.updateUI();
						List temp =(List)((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get("selected");
						if(null!=temp){
							Iterator it=temp.iterator();
							while(it.hasNext()){
								// Cached modules are re-marked by module_code, while the service
								// load marks by module_id.
								moduleTree.markSelectionBySpecFieldValue("module_code",((HashMap)it.next()).get("module_code"));
							}
						}
						buttonTree.setData((List) null, "按钮");	
					}
					
				
				// The module tree stays enabled either way; only its check boxes follow the menu's
				// check state, and an unchecked menu also loses all module marks.
				DefaultMutableTreeNode node = new DefaultMutableTreeNode();
				node = (DefaultMutableTreeNode) menuTree.getLastSelectedPathComponent();
				PfTreeNode pfTreeNode = (PfTreeNode)node.getUserObject();
				
				if (pfTreeNode.getIsSelect())
				{
					moduleTree.setEnabled(true);
					moduleTree.setIsCheckBoxEnabled(true);
				} else
				{
					moduleTree.setEnabled(true);
					moduleTree.setIsCheckBoxEnabled(false);
					moduleTree.clearAllSelectionMark();
				}
				
 
				// Starts a fresh module map; module clicks swap in the cached one when this menu
				// is already in menuData.
				moduleData =new HashMap();}
				else
				{
					// A node with no menu data, such as a system node, empties both lower trees.
					moduleTree.setData((List) null, "功能");
					buttonTree.setData((List) null, "按钮");
				}
			}
		});

		// Arrow-key moves repeat the mouse-release loading, but never write the menu into
		// menuData.
		menuTree.addKeyListener(new KeyListener(){

			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_UP||e.getKeyCode()==KeyEvent.VK_DOWN)
					if(menuTree.getSelectedData()!=null)
					{
						if(null==menuData.get(menuTree.getSelectedData().get("menu_id")))
						{
							setData4ModuleTree(moduleTree,roleTree.getSelectedData(),
									menuTree.getSelectedData());
							buttonTree.setData((List) null, "按钮");
							
							// With no cache, a checked menu marks all modules, overriding the
							// role's stored module grants just loaded.
							if(menuTree.getSelectedPfTreeNode().getIsSelect()==true)
								moduleTree.markAll();	
						}
						else
						{
							List data = (List)((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get("treeData");
							moduleTree.removeAll();
							moduleTree.setDataBySpecCode(data,"module_code", "module_name", "功能");
							moduleTree.updateUI();
							List temp =(List)((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get("selected");
							Iterator it =temp.iterator();
							while(it.hasNext()){
								moduleTree.markSelectionBySpecFieldValue("module_code",((HashMap)it.next()).get("module_code"));
							}
							buttonTree.setData((List) null, "按钮");
						}
						
					
					DefaultMutableTreeNode node = new DefaultMutableTreeNode();
					node = (DefaultMutableTreeNode) menuTree.getLastSelectedPathComponent();
					PfTreeNode pfTreeNode = (PfTreeNode)node.getUserObject();
					
					if (pfTreeNode.getIsSelect())
					{
						moduleTree.setEnabled(true);
						moduleTree.setIsCheckBoxEnabled(true);
					} else
					{
						moduleTree.setEnabled(true);
						moduleTree.setIsCheckBoxEnabled(false);
						moduleTree.clearAllSelectionMark();
					}
					
					moduleData =new HashMap();}					
			}

			public void keyPressed(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
			
		} );

		moduleTree.addMouseListener(new MouseListener() {
			private boolean menuSelect =true;
			public void mouseClicked(MouseEvent e) {
				
				if(null!=moduleTree.getSelectedPfTreeNode()){
					if(moduleTree.getSelectedPfTreeNode().getIsSelect()==false)
					{
						buttonTree.clearAllSelectionMark();
					}
					if(moduleTree.getSelectedPfTreeNode().getIsSelect()==true&&!menuSelect)
					{
						buttonTree.markAll();
					}
				}
				
				// A checked module is cached when its menu, or this module within it, has no entry
				// yet; the current button tree becomes that module's stored list and selection.
				if(moduleTree.getSelectedPfTreeNode().getIsSelect()==true)
					if(null!=moduleTree.getSelectedData())
						if(null==menuData.get(menuTree.getSelectedData().get("menu_id"))||null==((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get(moduleTree.getSelectedData().get("module_id"))){
							// Reusing the cached map keeps the button maps already stored for the
							// menu's other modules.
							if(null!=menuData.get(menuTree.getSelectedData().get("menu_id")))
								moduleData=(HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"));
							buttonData.put("treeData",buttonTree.getData());//原始数据tree
							buttonData.put("selected",buttonTree.getAllSelectedDatas());//选中数据
							String moduleId=moduleTree.getSelectedData().get("module_id").toString();
							
							if(moduleData.containsKey(moduleTree.getSelectedData().get("module_id")))
								moduleData.remove(moduleTree.getSelectedData().get("module_id"));
							moduleData.put(moduleId,buttonData);
							moduleData.put("treeData",moduleTree.getData());//原始数据tree
							moduleData.put("selected",moduleTree.getAllSelectedDatas());//选中数据
							
							if(menuData.containsKey(menuTree.getSelectedData().get("menu_id")))
								menuData.remove(menuTree.getSelectedData().get("menu_id"));
							menuData.put(menuTree.getSelectedData().get("menu_id"),moduleData);
						}
				// Unchecking a module only refreshes the menu's cached module selection; its
				// stored button map is left in place.
				if(moduleTree.getSelectedPfTreeNode().getIsSelect()==false)
					if(null!=moduleTree.getSelectedData()&&null!=menuData.get(menuTree.getSelectedData().get("menu_id"))){
						moduleData=(HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"));
						moduleData.put("selected",moduleTree.getAllSelectedDatas());//选中数据
						if(menuData.containsKey(menuTree.getSelectedData().get("menu_id")))
							menuData.remove(menuTree.getSelectedData().get("menu_id"));
						menuData.put(menuTree.getSelectedData().get("menu_id"),moduleData);
					}
				buttonData = new HashMap();
			}
			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			// Records the module's check state for the next click comparison, then reloads the
			// button tree for the focused module.
			public void mouseReleased(MouseEvent e) {
				if(null!=moduleTree.getSelectedPfTreeNode())
					menuSelect = moduleTree.getSelectedPfTreeNode().getIsSelect();
				
				if(menuTree.getSelectedPfTreeNode().getIsSelect()){
					moduleTree.setEnabled(true);
					moduleTree.setIsCheckBoxEnabled(true);
				}
				// Uses cached buttons only when both the menu and this module are cached;
				// otherwise buttons and the role's button grants come from the service.
				if(null!=menuData.get(menuTree.getSelectedData().get("menu_id")))
				{
					if(null != moduleTree.getSelectedData()&&null==((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get(moduleTree.getSelectedData().get("module_id")))
					{
						setData4ButtonTree(buttonTree,roleTree.getSelectedData(),
								menuTree.getSelectedData(), moduleTree.getSelectedData());
					}
					else
					{
						if(null!=moduleTree.getSelectedData()){
							List data = (List)((HashMap)((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get(moduleTree.getSelectedData().get("module_id"))).get("treeData");
							buttonTree.removeAll();
							setButtonTreeData(buttonTree,data,
									moduleTree.getSelectedData());
							List temp =(List)((HashMap)((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get(moduleTree.getSelectedData().get("module_id"))).get("selected");
							Iterator it =temp.iterator();
							while(it.hasNext()){
								HashMap map=(HashMap)it.next();
								// Re-marks cached buttons by display_order; the arrow-key path
								// re-marks the same data by button_id.
								buttonTree.markSelectionBySpecFieldValue("display_order",map.get("display_order"));
	
							}
						}else
							buttonTree.setData((List) null, "按钮");
					}

				}
				else
				{
					setData4ButtonTree(buttonTree,roleTree.getSelectedData(),
							menuTree.getSelectedData(), moduleTree.getSelectedData());
				}
				
				DefaultMutableTreeNode node = new DefaultMutableTreeNode();
				node = (DefaultMutableTreeNode) moduleTree.getLastSelectedPathComponent();
				PfTreeNode pfTreeNode = (PfTreeNode)node.getUserObject();
				
				// As with modules, the button tree stays enabled and only its check boxes follow
				// the module's check state.
				if (pfTreeNode.getIsSelect())
				{
					buttonTree.setEnabled(true);
					buttonTree.setIsCheckBoxEnabled(true);
				} else
				{
					buttonTree.setEnabled(true);
					buttonTree.setIsCheckBoxEnabled(false);
					buttonTree.clearAllSelectionMark();
				}
			}
		});

		// Arrow-key moves reload the button tree like a mouse release and, unlike the mouse path,
		// also cache the menu's module list and selection.
		moduleTree.addKeyListener(new KeyListener(){

			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_UP||e.getKeyCode()==KeyEvent.VK_DOWN){
					if(menuTree.getSelectedPfTreeNode().getIsSelect()){
							moduleTree.setEnabled(true);
							moduleTree.setIsCheckBoxEnabled(true);
					}
					if(null!=menuData.get(menuTree.getSelectedData().get("menu_id")))
					{
						// A null focused module also takes the service path; setData4ButtonTree
						// then leaves the button tree unchanged.
						if(null==moduleTree.getSelectedData()||null==((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get(moduleTree.getSelectedData().get("module_id")))
						{
							setData4ButtonTree(buttonTree,roleTree.getSelectedData(),
									menuTree.getSelectedData(), moduleTree.getSelectedData());
							
						}
						else
						{
							List data = (List)((HashMap)((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get(moduleTree.getSelectedData().get("module_id"))).get("treeData");
							buttonTree.removeAll();
							setButtonTreeData(buttonTree,data,moduleTree.getSelectedData());
							List temp =(List)((HashMap)((HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"))).get(moduleTree.getSelectedData().get("module_id"))).get("selected");
							Iterator it =temp.iterator();
							while(it.hasNext()){
								buttonTree.markSelectionBySpecFieldValue("button_id",((HashMap)it.next()).get("button_id"));
	
							}

						}
	
					}
					else
					{
						setData4ButtonTree(buttonTree,roleTree.getSelectedData(),
								menuTree.getSelectedData(), moduleTree.getSelectedData());
					}				
				
					DefaultMutableTreeNode node = new DefaultMutableTreeNode();
					node = (DefaultMutableTreeNode) moduleTree.getLastSelectedPathComponent();
					PfTreeNode pfTreeNode = (PfTreeNode)node.getUserObject();
					
					if (pfTreeNode.getIsSelect())
					{
						buttonTree.setEnabled(true);
						buttonTree.setIsCheckBoxEnabled(true);
					} else
					{
						buttonTree.setEnabled(true);
						buttonTree.setIsCheckBoxEnabled(false);
						buttonTree.clearAllSelectionMark();
					}
					
					// When the menu is uncached, the current working moduleData becomes its cache
					// entry here.
					if(menuTree.getSelectedData()!=null)
					{
						if(null!=menuData.get(menuTree.getSelectedData().get("menu_id")))
							moduleData=(HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"));
						moduleData.put("treeData",moduleTree.getData());//原始数据tree
						moduleData.put("selected",moduleTree.getAllSelectedDatas());//选中数据
						
						if(menuData.containsKey(menuTree.getSelectedData().get("menu_id")))
							menuData.remove(menuTree.getSelectedData().get("menu_id"));
						menuData.put(menuTree.getSelectedData().get("menu_id"),moduleData);
					}
					buttonData = new HashMap();
				}
			}

			public void keyPressed(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
			
		} );
		
		// Every button click stores the whole button tree and its marks for the focused module, so
		// the cache always holds the latest button state.
		buttonTree.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				if(null!=moduleTree.getSelectedData()){
					// Fetching the cached module map before writing keeps other modules' button
					// maps under this menu.
					if(null!=menuData.get(menuTree.getSelectedData().get("menu_id")))
						moduleData=(HashMap)menuData.get(menuTree.getSelectedData().get("menu_id"));
					buttonData.put("treeData",buttonTree.getData());//原始数据tree
					buttonData.put("selected",buttonTree.getAllSelectedDatas());//选中数据
					
					if(moduleData.containsKey(moduleTree.getSelectedData().get("module_id")))
						moduleData.remove(moduleTree.getSelectedData().get("module_id"));
					// The module entry is keyed by the raw module_id value here, while the
					// menu-click path keys by its toString form.
					moduleData.put(moduleTree.getSelectedData().get("module_id"),buttonData);
					moduleData.put("treeData",moduleTree.getData());//原始数据tree
					moduleData.put("selected",moduleTree.getAllSelectedDatas());//选中数据
					
					if(menuData.containsKey(menuTree.getSelectedData().get("menu_id")))
						menuData.remove(menuTree.getSelectedData().get("menu_id"));
					menuData.put(menuTree.getSelectedData().get("menu_id"),moduleData);
				}
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			// Re-enables button check boxes after a click when the focused module is checked.
			public void mouseReleased(MouseEvent e) {
				
				if(moduleTree.getSelectedPfTreeNode().getIsSelect())
				{
					buttonTree.setEnabled(true);
					buttonTree.setIsCheckBoxEnabled(true);
				}
				
			}
		});

		// Button-tree keys have no effect on the cache; only mouse clicks record button changes.
		buttonTree.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				
			}

			public void keyReleased(KeyEvent e) {
				
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
			
		} );
	}

	/**
	 * Fills the menu tree with the role's system plus system "000" and marks the menus the role
	 * already holds; a null role only clears marks.
	 */
	private void setGrantedData(XMLData seletedRoleData) {


		String role_id = "";

		if (seletedRoleData != null) {
			role_id = (String)seletedRoleData.get("role_id");
			String sys_id = (String) seletedRoleData.get("user_sys_id");
			//根据系统标志取相关的菜单信息
			List sysMenusList = menuOp.getAllSysMenus();
			//菜单启用标志
			List temp_sysMenusList = new ArrayList(); 
			for (int i = 0; i < sysMenusList.size(); i++) {
				Map map = (Map) sysMenusList.get(i);
				String enabled = (String) map.get("enabled");
				String menu_sys=(String) map.get("user_sys_id");
				// A menu is kept when enabled is "1" and its user_sys_id is the role's or "000".
				if("1".equalsIgnoreCase(enabled)&&( menu_sys.equals(sys_id)||menu_sys.equals("000"))){
					temp_sysMenusList.add(map);
				}
			}
			List sysList=Global.getAllSysUserSys();
			List sysTempList=new ArrayList();
			for(int i=0;i<sysList.size();i++){
				XMLData data=(XMLData)sysList.get(i);
				if(data.get("user_sys_id").equals(sys_id)||"000".equals(data.get("user_sys_id"))){
					sysTempList.add(data);
				}
			}
			menuTree.setDataBySysAppWithSysidname(sysTempList,
					temp_sysMenusList, "menu_code", "menu_name", "菜单",
					"user_sys_id", "user_sys_name");
			// Each granted row marks the menu node whose menu_id matches; rows with unknown ids
			// mark nothing.
			List roleMenus = srop.findSysRoleMenusByRoleId(role_id);

    		menuTree.clearAllSelectionMark();
    		if (roleMenus != null && roleMenus.size() > 0) {
    			Map userRole = null;
    			for (int i = 0;roleMenus != null && i < roleMenus.size(); i++) {
    				userRole = (Map) roleMenus.get(i);
    				menuTree.markSelectionBySpecFieldValue("menu_id", userRole.get("menu_id"));
    			}
			} else {
				menuTree.clearAllSelectionMark();
			}
    		menuTree.repaint();


		} else {
			menuTree.clearAllSelectionMark();
		}

		// Lower trees start empty until a menu is focused.
		moduleTree.setData((List) null, "功能");
		buttonTree.setData((List) null, "按钮");
	}

	/**
	 * Loads the focused menu's modules and marks those granted to the role; with grant level "0"
	 * or no menu, the module tree is left as it was.
	 */
	private void setData4ModuleTree(FTree moduleTree, XMLData seletedRoleData, XMLData selecedRoleMenuData) {
		String roleId =null, menuId = null;
		List menuModules = null;
		if (Global.sysGrantLevel.equals("0")==false && selecedRoleMenuData!=null) {
			String menuCode = null, menuName = null;
			menuId = (String) selecedRoleMenuData.get("menu_id");
			// Example: menu_code "M01" and menu_name "Sales" give the root title "功能(M01)
			// (Sales)"; a null code or name drops its part.
			menuCode = ((String) selecedRoleMenuData.get("menu_code") == null) ? "" : "(" + (String) selecedRoleMenuData.get("menu_code") + ")";
			menuName = ((String) selecedRoleMenuData.get("menu_name") == null) ? "" : "(" + (String) selecedRoleMenuData.get("menu_name") + ")";
			// With a null or empty menu_id no lookup is made and the tree is set from a null list.
			if (null!=menuId && !"".equals(menuId)){
				menuModules = srop.findSysMenuModulesByMenuId(menuId);
			}
			moduleTree.setDataBySpecCode(menuModules, "module_code", "module_name", "功能" + menuCode + " " + menuName);
			if (seletedRoleData != null) {
				roleId = (String)seletedRoleData.get("role_id");
				List roleMenuModules = null;
				if (null!=roleId && null!=menuId){
					roleMenuModules = srop.findSysRoleMenuModulesByRoleMenuId(roleId, menuId);
				}
				for (int i = 0;roleMenuModules != null && i < roleMenuModules.size(); i++) {
					XMLData rmm = (XMLData) roleMenuModules.get(i);
					moduleTree.markSelectionBySpecFieldValue("module_id", rmm.get("module_id"));
				}				
			}
		}
		// Runs even when the grant-level check skips loading, so the button tree is always
		// emptied.
		buttonTree.setData((List) null, "按钮");
	}

	/**
	 * Loads buttons only at grant level "2" with a focused module; in every other case the button
	 * tree is left unchanged.
	 */
	private void setData4ButtonTree(FTree buttonTree, XMLData seletedRoleData, XMLData seletedMenuData, XMLData selecedModuleData) {
		String roleId = null, menuId = null, moduleId = null;
		if (Global.sysGrantLevel.equals("2") && selecedModuleData != null) {
			moduleId = (String) selecedModuleData.get("module_id");
			List buttons = srop.findSysButtonsByModuleId(moduleId);
			setButtonTreeData(buttonTree, buttons, selecedModuleData);
			// Without a role or menu, buttons are shown with no marks.
			if (seletedRoleData != null && seletedMenuData != null) {
				roleId = (String) seletedRoleData.get("role_id");
				menuId = (String) seletedMenuData.get("menu_id");
				List roleButtons = srop.findSysRoleButtonsByRoleMenuModuleId(roleId, menuId, moduleId);
				for(int i=0;roleButtons != null && i<roleButtons.size(); i++) {
					XMLData rb = (XMLData) roleButtons.get(i);
					buttonTree.markSelectionBySpecFieldValue("button_id", rb.get("button_id"));
				}
			}
		}
	}

	/**
	 * Builds the button hierarchy from parent_button_id links and installs it as the tree's model
	 * under a root titled with the module's code and name.
	 */
	private void setButtonTreeData(FTree tree, List buttons, XMLData selecedModuleData) {
		tree.setData(buttons);
		tree.setRoot("按钮(" + selecedModuleData.get("module_code").toString() + " " + selecedModuleData.get("module_name").toString() + ")");
		DefaultMutableTreeNode root = tree.getRoot();
		String buttonIdFieldName = "button_id";
		String parentButtonIdFieldName = "parent_button_id";
		String displayTitleFieldName = "display_title";

		// First pass maps each button_id to its node, so a child can attach to its parent whatever
		// their order in the list.
		Map map = new HashMap();
		for (int i=0; buttons!=null && i<buttons.size(); i++) {
			String strShow = (String)((XMLData)buttons.get(i)).get(displayTitleFieldName);
			PfTreeNode pfNode = new PfTreeNode();
			pfNode.setShowContent(strShow);
			pfNode.setValue((String)((Map)buttons.get(i)).get(buttonIdFieldName));
			pfNode.setCustomerObject(buttons.get(i));
			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
			String currentLevelCode = (String)((Map)buttons.get(i)).get(buttonIdFieldName);
			map.put(currentLevelCode, thisNode);
		}
		// Example: A with no parent, B with parent A and C with parent X not in the list give root
		// children A and C, with B under A.
		for (int i=0; buttons!=null && i<buttons.size(); i++) {
			String currentLevelCode = (String)((Map)buttons.get(i)).get(buttonIdFieldName);
			String parentLevelCode = (String)((Map)buttons.get(i)).get(parentButtonIdFieldName);
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)map.get(currentLevelCode);
			DefaultMutableTreeNode parentNode = null;
			// A missing, empty or unknown parent id attaches the node to the root.
			if (parentLevelCode == null || parentLevelCode.length() < 1) {
				parentNode = root;
			} else {
				parentNode = (DefaultMutableTreeNode)map.get(parentLevelCode);
				//获得当前结点的父结点
				if (parentNode == null) {
					parentNode = root;
				}
			}
			parentNode.add(currentNode);
		}


		// The new model replaces whatever the earlier setData call installed.
		tree.setModel(new DefaultTreeModel(root));
		tree.updateUI();

		tree.expendedNode(root);
	}

	/**
	 * Replaces the role's menu grants with every checked menu in the menu tree, for the login
	 * year; with no role selected nothing is sent.
	 */
	private void batchUpdateSysRoleMenu(){
		XMLData selectedRoleData = roleTree.getSelectedData();
		if(selectedRoleData!=null){
			String roleId = (String) selectedRoleData.get("role_id");
			// An empty list is sent rather than null when nothing is checked.
			List menus = menuTree.getAllSelectedDatas();
			if(menus == null)
				menus = new ArrayList();
			try{
				srop.batchUpdateSysRoleMenu(roleId, Global.loginYear,menus);
			}catch(Exception ex){
				MessageBox msg = new MessageBox("更新菜单授权数据失败，请检查!",2,1);
				msg.setVisible(true);
				return;
			}
		}
	}

	/**
	 * Sends the module selection only for menus in menuData, that is menus cached by a click or
	 * arrow move; untouched menus are not sent.
	 */
	private void batchUpdateSysRoleMenuModule(){
		XMLData selectedRoleData = roleTree.getSelectedData();
		String roleId = (String) selectedRoleData.get("role_id");
		try{
			Set key=menuData.keySet();
			Iterator keyIt=key.iterator();
			while(keyIt.hasNext()){
				String menuId=keyIt.next().toString();
				List temp =(List)((HashMap)menuData.get(menuId)).get("selected");

				// A cached menu with no stored selection sends an empty module list.
				if(temp==null)
					temp = new ArrayList();
				srop.batchUpdateSysRoleMenuModuleNew(roleId, Global.loginYear,menuId, temp);
			}
	}catch(Exception ex){ex.printStackTrace();
			MessageBox msg = new MessageBox("更新功能授权数据失败，请检查!",2,1);
			msg.setVisible(true);
			return;
		}
	}
	/**
	 * For each cached menu, sends the button selection of each selected module that has a cached
	 * button map.
	 */
	private void batchUpdateSysRoleMenuButton(){
		XMLData selectedRoleData = roleTree.getSelectedData();
		String roleId = (String) selectedRoleData.get("role_id");
		try{
			Set key=menuData.keySet();
			Iterator it=key.iterator();
			while(it.hasNext()){
				String menu=it.next().toString();
				// A menu with no cached module selection is skipped.
				if(null!=((HashMap)menuData.get(menu)).get("selected")){//Selected节点为空说明有节点没有被选择过
				List modules =(List)((HashMap)menuData.get(menu)).get("selected");
				HashMap moduleData = (HashMap)menuData.get(menu);
				Iterator moduleIt = modules.iterator();
				while(moduleIt.hasNext()){
					XMLData module = (XMLData)moduleIt.next();
					if(null!=moduleData.get(module.get("module_id"))){
						if(null!=(List)((HashMap)moduleData.get(module.get("module_id"))).get("selected")){
							// A module whose cached button selection is empty is skipped, so no
							// call is made for it.
							if(((List)((HashMap)moduleData.get(module.get("module_id"))).get("selected")).size()>0){	
								List buttons = (List)((HashMap)moduleData.get(module.get("module_id"))).get("selected");
								srop.batchUpdateSysRoleMenuButton(roleId, Global.loginYear, menu, module.get("module_id").toString(), buttons);
							}
						}
					}
				}}
			}

		}catch(Exception ex){
			ex.printStackTrace();
			MessageBox msg = new MessageBox("更新按钮授权数据失败，请检查!",2,1);
			msg.setVisible(true);
			return;
		}
	

	}

}
