/*
 * Builds a Swing panel with a toolbar and a data-source tree, and keeps the toolbar, its add
 * drop-down and a right-click menu in step with the selected tree node. Each selection change
 * calls checkButtonEnabled. It clears every action's target node and gives each action the node
 * that the selection allows it to act on. applyButtonUpdate then refreshes the actions and fills
 * the add drop-down. Each action's actionPerformed edits the report of currentReportPane, fires
 * its data-changed event, then updates the matching tree nodes and reloads that part of the tree
 * model. currentReportPane is assigned only in refreshInnerDatasource and
 * refreshPrivateDatasource, so one of them must run with a pane before any action that writes to
 * the report.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui;

import com.milatec.pf.reportcy.common.datasourcem.op.DatasourceAttr;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.DSTypeUserObject;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.TreeNodeUpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.MenuDef;
import com.milatec.pf.reportcy.design.dialog.DataTableDialog;
import com.milatec.pf.reportcy.design.gui.JPopupButton;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.NameDatabase;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DatasourceTreePane extends JPanel {
	
	/**
	 * Toolbar button whose drop-down shows the items in addMenuDef; applyButtonUpdate enables it
	 * only when at least one create action was added there.
	 */
	private JPopupButton addPopupButton;

    /**
     * Shows the pane alone in a 500 by 546 frame centred on the screen; on a 1920 by 1080 screen
     * the frame is placed at ((1920-500)/2, (1080-546)/2) = (710, 267).
     */
    public static void main(java.lang.String[] args) {
        DatasourceTreePane applet = new DatasourceTreePane();
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // setTitle, called just below, also turns on window events, so processWindowEvent
            // receives WINDOW_CLOSING and ends the process when the frame is closed.
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().add(applet, java.awt.BorderLayout.CENTER);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }
    
    /**
     * Items of the add drop-down; checkButtonEnabled clears it on every call and applyButtonUpdate
     * refills it with the create actions that are enabled.
     */
    private MenuDef addMenuDef = new MenuDef();
    
    /**
     * Each action is created with no target node and checkButtonEnabled assigns the node it should
     * act on; the same instances supply the toolbar buttons, the add drop-down items and the
     * right-click menu items.
     */
    NewDBTableDataAction newDBTableDataAction;
    NewDataTableAction newDataTableAction;
    EditAction editAction;
    RenameAction renameAction;
    RemoveAction removeAction;
    ConvertAction convertAction;
    
    /**
     * All nodes of this tree are cast to ExpandMutableTreeNode by the code in this class.
     */
    DatasourceTree datasourceTree;
    /**
     * Pane whose report every action edits; it stays null until a refresh method is given a pane.
     */
    private ReportPane currentReportPane;//当前所选

    /**
     * Builds the toolbar, the tree and the listeners, then runs checkButtonEnabled once so the
     * controls start in the no-selection state.
     */
    public DatasourceTreePane() {
        // create UI elements
        this.setLayout(new BorderLayout());
        
        //工具条
        JToolBar toolBar = new JToolBar();
        add(toolBar, BorderLayout.NORTH);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        
        Dimension preferDimension = new Dimension(24, 24);
        
        addPopupButton = new JPopupButton(DesignUtils.getIcon("/images/control/addPopup.png"));
        addPopupButton.setToolTipText(Inter.getLocText("Add"));
        addPopupButton.setPreferredSize(preferDimension);
        addPopupButton.setMenuDef(addMenuDef);
        // The actions must exist before checkButtonEnabled runs at the end of the constructor,
        // because it calls into every one of them.
        newDBTableDataAction = new NewDBTableDataAction(null);
        newDataTableAction = new NewDataTableAction(null);
        editAction = new EditAction(null);
        removeAction = new RemoveAction(null);
        renameAction = new RenameAction(null);
        convertAction = new ConvertAction(null);
        
        toolBar.add(addPopupButton);
        toolBar.addSeparator(new Dimension(6, 20));
        toolBar.add(editAction.getToolBarComponent());
        toolBar.add(removeAction.getToolBarComponent());
        toolBar.add(renameAction.getToolBarComponent());
        toolBar.addSeparator(new Dimension(6, 20));
        toolBar.add(convertAction.getToolBarComponent());
      

        // create and add Tree
        datasourceTree = new DatasourceTree();
        // Added without a constraint, so BorderLayout puts the scrolled tree in the centre below
        // the toolbar.
        add(new JScrollPane(datasourceTree));
        
        //公共TreeNode变化事件监听
        datasourceTree.addMouseListener(treeMouseListener);
        // Every selection change re-runs checkButtonEnabled, including changes made by code such
        // as ConvertAction selecting its new node.
        datasourceTree.addTreeSelectionListener(new TreeSelectionListener(){
			public void valueChanged(TreeSelectionEvent e) {
				checkButtonEnabled();
			}});
        
        checkButtonEnabled();
    }

    /**
     * 检测按键可用性
     */
    final void checkButtonEnabled() {
    	//初始化菜单
    	addMenuDef.clearItems();
    	// Everything is reset first so no action keeps a node from an earlier selection; the
    	// branches below only give nodes back to the actions that the new selection allows.
    	addPopupButton.setEnabled(false);
    	
    	newDBTableDataAction.setSelectedTreeNode(null);
    	newDataTableAction.setSelectedTreeNode(null);
    	editAction.setSelectedTreeNode(null);
    	removeAction.setSelectedTreeNode(null);
    	renameAction.setSelectedTreeNode(null);
    	convertAction.setSelectedTreeNode(null);
    	
        TreePath selectedTreePath = datasourceTree.getSelectionPath();
        // With no selection every action keeps a null node, and applyButtonUpdate refreshes them
        // in that state.
        if (selectedTreePath == null) {
        	//没有选择TreeNode
        	applyButtonUpdate();        	
        	return;
        }
        // Node roles are told apart by user object: a DSTypeUserObject category, a NameObject
        // holding a TableData, or a NameDisplayName node below such a data set.
        ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
        Object userObj = selectedTreeNode.getUserObject();
        if (userObj instanceof DSTypeUserObject) {
        	//判断第一级和第二级目录
        	DSTypeUserObject dsTypeUserObject = (DSTypeUserObject)userObj;
        	// Only a type 2 category accepts new data sets, and both create actions target it
        	// directly.
        	if (dsTypeUserObject.getType() == 2) {
	        	newDBTableDataAction.setSelectedTreeNode(selectedTreeNode);
	        	newDataTableAction.setSelectedTreeNode(selectedTreeNode);
        	}
        } else if (userObj instanceof NameObject) {
        	//判断第三级和第四级目录
        	NameObject nameObject = (NameObject)userObj;
        	Object object = nameObject.getObject();
        	if (object instanceof TableData) {
        		// For a data set node under a type 2 category, the create actions target the
        		// category, and edit, rename and remove target the data set itself.
        		ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
        		Object parentUserObject = parentTreeNode.getUserObject();
        		if (parentUserObject instanceof DSTypeUserObject) {
        			DSTypeUserObject dsTypeUserObject = (DSTypeUserObject)parentUserObject;
        			if (dsTypeUserObject.getType() == 2) {
        				newDBTableDataAction.setSelectedTreeNode(parentTreeNode);
        				newDataTableAction.setSelectedTreeNode(parentTreeNode);
        				editAction.setSelectedTreeNode(selectedTreeNode);
        				renameAction.setSelectedTreeNode(selectedTreeNode);
        				removeAction.setSelectedTreeNode(selectedTreeNode);
        			}
        		} else if (parentUserObject instanceof NameObject) {
                	NameObject parentNameObject = (NameObject)parentUserObject;
                	Object parentObject = parentNameObject.getObject();
                	// A data set under a NameObject holding a DatasourceTree.SQLTable_Database
                	// gets only the convert action; edit, rename and remove stay without a node
                	// for it.
                	if (parentObject instanceof DatasourceTree.SQLTable_Database) {
            			convertAction.setSelectedTreeNode(selectedTreeNode);
                	}
        		}
        	}
        } else if (userObj instanceof NameDisplayName){
        	//判断第4级目录
        	ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
    		// A NameDisplayName node two levels below a type 2 category lets edit act on its
    		// parent data set and the create actions act on the category; rename and remove stay
    		// without a node.
    		Object parentUserObject = parentTreeNode.getUserObject();
    		if (parentUserObject instanceof NameObject) {
            	NameObject parentNameObject = (NameObject)parentUserObject;
            	Object parentObject = parentNameObject.getObject();
            	if (parentObject instanceof TableData) {
            		ExpandMutableTreeNode parentParentTreeNode = (ExpandMutableTreeNode)parentTreeNode.getParent();
            		Object parentParentUserObject = parentParentTreeNode.getUserObject();
            		if (parentParentUserObject instanceof DSTypeUserObject) {
            			DSTypeUserObject dsTypeUserObject = (DSTypeUserObject)parentParentUserObject;
            			if (dsTypeUserObject.getType() == 2) {
            				newDBTableDataAction.setSelectedTreeNode(parentParentTreeNode);
            				newDataTableAction.setSelectedTreeNode(parentParentTreeNode);
            				editAction.setSelectedTreeNode(parentTreeNode);
            			}
            		}
            	}
    		}
        }
        // Reached by every selection that did not return early, including selections that matched
        // none of the cases above.
        applyButtonUpdate();
    }

    /**
     * 启用按键
     */
    private void applyButtonUpdate() {
    	//新增菜单
    	newDBTableDataAction.update();
    	// Both create actions are refreshed before isEnabled is read, so the drop-down is built
    	// from their new state; since checkButtonEnabled cleared addMenuDef, items do not pile up
    	// across selections.
    	newDataTableAction.update();
    	if (newDBTableDataAction.isEnabled()) {
    		addMenuDef.addItem(newDBTableDataAction);
    	}
    	if (newDataTableAction.isEnabled()) {
    		addMenuDef.addItem(newDataTableAction);
    	}
    	// With no enabled create action the button stays disabled, as checkButtonEnabled left it.
    	if (addMenuDef.getItemCount() > 0) {
    		addPopupButton.setEnabled(true);
    	}    	
    	editAction.update();
    	removeAction.update();
    	renameAction.update();
    	convertAction.update();
    }
    
    /**
     * Right-click handler that selects a row, refreshes the actions and opens a context menu built
     * from the same action instances as the toolbar.
     */
    private MouseListener treeMouseListener = new MouseAdapter() {
        public void mouseReleased(MouseEvent evt) {
            if (!SwingUtilities.isRightMouseButton(evt)) {
                return;
            }

            // Select the row under the mouse, or the first row if nothing is selected.
            int selRow = datasourceTree.getRowForLocation(evt.getX(), evt.getY());
            // A press below the last row gives -1; then the current selection is kept, or the
            // first row is selected if there is none, so a menu can still open for some node.
            if (selRow >= 0) {
                datasourceTree.setSelectionRow(selRow);
            } else {
                if (datasourceTree.getSelectionCount() <= 0) {
                    datasourceTree.setSelectionRow(0);
                }
            }

            TreePath selectedTreePath = datasourceTree.getSelectionPath();
            // In an empty tree selecting row 0 selects nothing, so no menu opens.
            if (selectedTreePath == null) {
            	//没有选择TreeNode
            	return;
            }
            
            // Called directly because selecting a row that is already selected raises no selection
            // event, yet the menu below needs the actions' current state.
            checkButtonEnabled();
            
            JPopupMenu menu = new JPopupMenu();
            JMenu newDatasourceMenu = new JMenu(Inter.getLocText("DS-New_Datasource"));
            newDatasourceMenu.add(newDBTableDataAction.getMenuItem());
            newDatasourceMenu.add(newDataTableAction.getMenuItem());
            menu.add(newDatasourceMenu);
            // The New submenu is enabled only when both create actions are enabled;
            // checkButtonEnabled always gives the two the same node.
            if (newDBTableDataAction.isEnabled() && newDataTableAction.isEnabled()) {
            	newDatasourceMenu.setEnabled(true);
            } else {
            	newDatasourceMenu.setEnabled(false);
            }
            menu.addSeparator();
            menu.add(editAction.getMenuItem());
            menu.add(renameAction.getMenuItem());
            menu.add(removeAction.getMenuItem());
            menu.addSeparator();
            menu.add(convertAction.getMenuItem());
            
            // The menu opens one pixel up and to the left of the pointer.
            GUICoreUtils.showPopupMenu(menu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
        }
        public void mouseClicked(MouseEvent e) {
        	super.mouseClicked(e);
        	if (e.getClickCount() > 1) {
        		//双击事件
        	}
        }
    };
    
    //SQL查询快捷键
    class NewDBTableDataAction extends TreeNodeUpdateAction {
    	/**
    	 * Targets a type 2 category node: it asks for a name not used by any data set child of
    	 * that node, shows the query dialog, and on OK stores the resulting DBTableData in the
    	 * report and the tree.
    	 */
    	public NewDBTableDataAction(ExpandMutableTreeNode selectedTreeNode) {
    		super(selectedTreeNode);
            setName(Inter.getLocText("DS-Query"));// 新建Query
            setMnemonic('Q');
            setSmallIcon(DesignUtils.getIcon("/images/control/newQuery.png"));
        }
        
        public void actionPerformed(ActionEvent evt) {
        	// The prompt and the dialog are opened for the window that holds this pane.
        	Window currentWindow = SwingUtilities.getWindowAncestor(DatasourceTreePane.this);
        	
        	//获得该节点下所有数据集名称列表
        	List oldNameList = new LinkedList();
        	int count = selectedTreeNode.getChildCount();
        	for (int i = 0; i < count; i++) {
        		ExpandMutableTreeNode tmpDSTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getChildAt(i);
        		Object tmpDSUserObject = tmpDSTreeNode.getUserObject();
        		// Only children holding a TableData are collected, so the duplicate check ignores
        		// other kinds of child.
        		if (tmpDSUserObject instanceof NameObject) {
        			NameObject tmpDSNameObject = (NameObject)tmpDSUserObject;
        			if (tmpDSNameObject.getObject() instanceof TableData) {
        				oldNameList.add(tmpDSNameObject.getName());
        			}
        		}
        	}
        	
        	//获得新数据集名称　检查是否重复
        	String newName = GUICoreUtils.popupInputNewName(currentWindow, oldNameList);
        	// null means the name prompt was dismissed, and nothing is created.
        	if (newName == null) {
        		return;
        	}
        	
        	//创建数据集
        	NewEmbededQueryDialog newEmbededQueryDialog = NewEmbededQueryDialog.showWindow(SwingUtilities.getWindowAncestor(DatasourceTreePane.this));
        	newEmbededQueryDialog.setVisible(true);
        	int returnValue = newEmbededQueryDialog.getReturnValue();
            // OK is the confirmed result. Any other value leaves the report and
            // the tree untouched.
            if (returnValue == JOptionPane.OK_OPTION) {
                //获得新数据集并加入Report
            	DBTableData dbTableData = newEmbededQueryDialog.update();
            	// The report is written under the new name first; the tree node created below
            	// mirrors that entry.
            	currentReportPane.getReport().putTableData(newName, dbTableData);
            	currentReportPane.fireReportDataChanged();
	            //加入到Tree
	            ExpandMutableTreeNode newTreeNode = new ExpandMutableTreeNode(new NameObject(newName, dbTableData));
	            // New data set nodes get one child holding Boolean.TRUE, the same shape EditAction
	            // gives a node before datasourceTree loads its children.
	            newTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
	            selectedTreeNode.add(newTreeNode);
	            ((DefaultTreeModel)datasourceTree.getModel()).reload(selectedTreeNode);
	            // Reloading the category collapses it in the view, so it is expanded again to show
	            // the new node.
	            selectedTreeNode.expandCurrentTreeNode(datasourceTree);
	            
	            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
	            // With no designer frame the action ends here, after the report and tree were
	            // already updated; only the parameter list refresh is skipped.
	            if (designerFrame == null) {
					return;
				}
	            JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) designerFrame.getDesktopPane()
						.getSelectedFrame();
	            //参数界面与数据集连动
	            List paramList = DatasourceAttr.gerenalReportParemetersNoRepeat(currentReportPane.getReport());
	           
    			// The parameter list is rebuilt from the whole report without repeats and shown in
    			// the selected internal frame.
    			jReportInternalFrame.displayParametersList(paramList);
            } 
        }
    }
    
    //数据表快捷键
    class NewDataTableAction  extends TreeNodeUpdateAction {
    	/**
    	 * Follows the same flow as NewDBTableDataAction, but uses DataTableDialog for the data and
    	 * does not refresh the parameter list afterwards.
    	 */
    	public NewDataTableAction(ExpandMutableTreeNode selectedTreeNode) {
    		super(selectedTreeNode);
            setName(Inter.getLocText("DS-Data_Table"));// 新建Data Table
            setMnemonic('T');
            setSmallIcon(DesignUtils.getIcon("/images/file/dataTable.png"));
        }
        
        public void actionPerformed(ActionEvent evt) {
        	Window currentWindow = SwingUtilities.getWindowAncestor(DatasourceTreePane.this);

        	//获得该节点下所有数据集名称列表
        	List oldNameList = new LinkedList();
        	int count = selectedTreeNode.getChildCount();
        	for (int i = 0; i < count; i++) {
        		ExpandMutableTreeNode tmpDSTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getChildAt(i);
        		Object tmpDSUserObject = tmpDSTreeNode.getUserObject();
        		if (tmpDSUserObject instanceof NameObject) {
        			NameObject tmpDSNameObject = (NameObject)tmpDSUserObject;
        			if (tmpDSNameObject.getObject() instanceof TableData) {
        				oldNameList.add(tmpDSNameObject.getName());
        			}
        		}
        	}
        	
        	//获得新数据集名称　检查是否重复
        	String newName = GUICoreUtils.popupInputNewName(currentWindow, oldNameList);
        	if (newName == null) {
        		return;
        	}
        	
        	//创建数据集
        	DataTableDialog dataTableDialog = DataTableDialog.showWindow(SwingUtilities.getWindowAncestor(DatasourceTreePane.this));
        	dataTableDialog.setVisible(true);
        	int returnValue = dataTableDialog.getReturnValue();
            if (returnValue == JOptionPane.OK_OPTION) {
                //获得新数据集并加入Report
            	TableData dataTableData = dataTableDialog.update();
            	currentReportPane.getReport().putTableData(newName, dataTableData);
            	currentReportPane.fireReportDataChanged();
	            //加入到Tree
	            ExpandMutableTreeNode newTreeNode = new ExpandMutableTreeNode(new NameObject(newName, dataTableData));
	            newTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
	            selectedTreeNode.add(newTreeNode);
	            ((DefaultTreeModel)datasourceTree.getModel()).reload(selectedTreeNode);
	            selectedTreeNode.expandCurrentTreeNode(datasourceTree);
            } 
        }
    }
    
    //编辑数据集快捷键
    class EditAction extends TreeNodeUpdateAction {
    	/**
    	 * Targets a data set node: a DBTableData is edited in the query dialog and an
    	 * EmbeddedTableData in DataTableDialog; any other object type leads to no action.
    	 */
    	public EditAction(ExpandMutableTreeNode selectedTreeNode) {
    		super(selectedTreeNode);
            setName(Inter.getLocText("Edit"));// 编辑
            setMnemonic('E'); 
            setSmallIcon(DesignUtils.getIcon("/images/report/editQuery.png"));
        }
        
        public void actionPerformed(ActionEvent evt) {
        	Object userObject = selectedTreeNode.getUserObject();
        	if (userObject instanceof NameObject) {
        		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
  	            // With no designer frame the action ends before any dialog opens.
  	            if (designerFrame == null) {
  					return;
  				}
  	            JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) designerFrame.getDesktopPane()
  						.getSelectedFrame();
  	            
  	            // Used only by the embedded-table branch, which takes its parameter list from this
  	            // instance.
  	            DatasourceAttr dataSourceAttr = new DatasourceAttr(); 
  	            
	        	NameObject nameObject = (NameObject)userObject;
	        	String oldName = nameObject.getName();
	        	Object object = nameObject.getObject();
	        	// DBTableData is tested first, so a value that is both kinds takes the query path.
	        	if (object instanceof DBTableData) {
	        		NewEmbededQueryDialog newEmbededQueryDialog = NewEmbededQueryDialog.showWindow(SwingUtilities.getWindowAncestor(DatasourceTreePane.this));
	        		newEmbededQueryDialog.populate((DBTableData)object);
	        		newEmbededQueryDialog.setVisible(true);
	            	int returnValue = newEmbededQueryDialog.getReturnValue();
		            if (returnValue == JOptionPane.OK_OPTION) {
		                //更新数据集
		            	DBTableData dbTableData = newEmbededQueryDialog.update();
		            	nameObject.setObject(dbTableData);
		            	
		            	// The name is unchanged, so the edited data set is stored in the report
		            	// under its existing name.
		            	currentReportPane.getReport().putTableData(oldName, dbTableData);
		            	currentReportPane.fireReportDataChanged();
		            	
		            	//更新Tree
			            selectedTreeNode.removeAllChildren();
			            // Old children are dropped and replaced by the Boolean.TRUE child; an
			            // expanded node is loaded again right away so its rows match the edited
			            // data set.
			            selectedTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			            if (selectedTreeNode.isExpanded() == true) {
			            	datasourceTree.loadChildTreeNodes(selectedTreeNode);
			            }
			            ((DefaultTreeModel)datasourceTree.getModel()).reload(selectedTreeNode);
			            selectedTreeNode.expandCurrentTreeNode(datasourceTree);
			            
			            //参数界面与数据集连动
			            List paramList = DatasourceAttr.gerenalReportParemetersNoRepeat(currentReportPane.getReport());
		    			// On the query path the parameters come from the whole report, without
		    			// repeats.
		    			jReportInternalFrame.displayParametersList(paramList);
		            }
	        	} else if (object instanceof EmbeddedTableData) {
	        		EmbeddedTableData editableTableData = (EmbeddedTableData)object;
	        		DataTableDialog dataTableDialog = DataTableDialog.showWindow(SwingUtilities.getWindowAncestor(DatasourceTreePane.this));
		    		// The dialog is given a clone, so the stored object is not altered if the
		    		// dialog is cancelled; if cloning fails the original object is passed instead.
		    		try {
		    			//保留原值待比较！！
		    			dataTableDialog.populate((EmbeddedTableData)(editableTableData).clone());
					} catch (CloneNotSupportedException e) {
						dataTableDialog.populate(editableTableData);
					}
		    		
		    		dataTableDialog.setVisible(true);
	            	int returnValue = dataTableDialog.getReturnValue();
		            if (returnValue == JOptionPane.OK_OPTION) {
		                //更新数据集
		            	TableData dataTableData = dataTableDialog.update();
		            	nameObject.setObject(dataTableData);
		            	
		            	currentReportPane.getReport().putTableData(oldName, dataTableData);
		            	currentReportPane.fireReportDataChanged();
		            	
		            	//更新Tree
			            selectedTreeNode.removeAllChildren();
			            selectedTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			            if (selectedTreeNode.isExpanded() == true) {
			            	datasourceTree.loadChildTreeNodes(selectedTreeNode);
			            }
			            ((DefaultTreeModel)datasourceTree.getModel()).reload(selectedTreeNode);
			            selectedTreeNode.expandCurrentTreeNode(datasourceTree);
			            
			            //参数界面与数据集连动
			            List paramList = dataSourceAttr.getDatasourcePrivateParam(currentReportPane.getReport());
		    			// On this path the parameter list comes from getDatasourcePrivateParam on
		    			// the DatasourceAttr instance, unlike the query path.
		    			jReportInternalFrame.displayParametersList(paramList);
		            }
	        	}
        	}
        }
    }
    
    //删除数据集快捷键
    class RemoveAction extends TreeNodeUpdateAction {
    	/**
    	 * Targets a data set node under a type 2 category and asks for confirmation before
    	 * deleting it from both the tree and the report.
    	 */
    	public RemoveAction(ExpandMutableTreeNode selectedTreeNode) {
    		super(selectedTreeNode);
            setName(Inter.getLocText("Remove"));// 删除
            setMnemonic('v');
            setSmallIcon(DesignUtils.getIcon("/images/control/remove.png"));
        }
        
        public void actionPerformed(ActionEvent evt) {
        	//获得原数据集名称
        	String oldName = "";
        	// oldName keeps its initial value when the node does not hold a NameObject.
        	Object userObject = selectedTreeNode.getUserObject();
        	if (userObject instanceof NameObject) {
	        	NameObject nameObject = (NameObject)userObject;
	        	oldName = nameObject.getName();
        	}
        	
        	Window currentWindow = SwingUtilities.getWindowAncestor(DatasourceTreePane.this);
        	int returnVal = JOptionPane.showConfirmDialog(currentWindow,
                    Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_node") + "?",
                    Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
        	if (returnVal == JOptionPane.OK_OPTION) {
	            // The node is detached from the tree before the report entry is removed;
	            // afterwards the parent is reloaded and expanded again.
	            ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
	            parentTreeNode.remove(selectedTreeNode);
	            currentReportPane.getReport().removeTableData(oldName);
	            currentReportPane.fireReportDataChanged();
	            ((DefaultTreeModel)datasourceTree.getModel()).reload(parentTreeNode);
	            parentTreeNode.expandCurrentTreeNode(datasourceTree);
        	}
        }
    }
    
    //重命名数据集快捷键
    class RenameAction extends TreeNodeUpdateAction {
    	/**
    	 * Targets a data set node; the new name is checked against the names of its sibling data
    	 * sets.
    	 */
    	public RenameAction(ExpandMutableTreeNode selectedTreeNode) {
    		super(selectedTreeNode);
            setName(Inter.getLocText("Rename"));// 重命名
            setMnemonic('R');
            setSmallIcon(DesignUtils.getIcon("/images/bind/rename.png"));
        }
        
        public void actionPerformed(ActionEvent evt) {
        	Window currentWindow = SwingUtilities.getWindowAncestor(DatasourceTreePane.this);
        	
        	//获得原数据集名称
        	String oldName = "";
        	Object userObject = selectedTreeNode.getUserObject();
        	if (userObject instanceof NameObject) {
	        	NameObject nameObject = (NameObject)userObject;
	        	oldName = nameObject.getName();
        	}
        	
        	//获得该节点下所有数据集名称列表
        	List oldNameList = new LinkedList();
        	ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
        	int count = parentTreeNode.getChildCount();
        	for (int i = 0; i < count; i++) {
        		ExpandMutableTreeNode tmpDSTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildAt(i);
        		// The node's own name is left out of the list, so it is not counted as a name
        		// already taken.
        		if (tmpDSTreeNode == selectedTreeNode) {
        			//本身排除
        			continue;
        		}
        		Object tmpDSUserObject = tmpDSTreeNode.getUserObject();
        		if (tmpDSUserObject instanceof NameObject) {
        			NameObject tmpDSNameObject = (NameObject)tmpDSUserObject;
        			if (tmpDSNameObject.getObject() instanceof TableData) {
        				oldNameList.add(tmpDSNameObject.getName());
        			}
        		}
        	}
        	
        	//获得新数据集名称 检查是否重复
        	String newName = GUICoreUtils.popupRenameName(currentWindow, oldName, oldNameList);
        	// null from the prompt means the rename was cancelled, and the tree and report keep
        	// the old name.
        	if (newName == null) {
        		return;
        	}
        	
        	//更新tree
        	if (userObject instanceof NameObject) {
            	NameObject nameObject = (NameObject)userObject;
            	// The NameObject is renamed in place; setUserObject below hands the same instance
            	// back to the node before the reload.
            	nameObject.setName(newName);
            	
            	//更新Report
            	currentReportPane.getReport().renameTableData(oldName, newName);
            	// The report entry is renamed and the change announced before the tree is
            	// reloaded.
            	currentReportPane.fireReportDataChanged();
            	
            	//更新Tree
            	selectedTreeNode.setUserObject(userObject);
	            ((DefaultTreeModel)datasourceTree.getModel()).reload(selectedTreeNode);
	            selectedTreeNode.expandCurrentTreeNode(datasourceTree);
        	}
        }
    }
    
    //转到内部数据源快捷键
    class ConvertAction extends TreeNodeUpdateAction {
    	/**
    	 * Copies a data set listed under a database node into the category at the root's first
    	 * child, when that category is type 2; the source node stays where it is.
    	 */
    	public ConvertAction(ExpandMutableTreeNode selectedTreeNode) {
    		super(selectedTreeNode);
            setName(Inter.getLocText("DS-Convert_to_Private"));// 转到内部数据源
            setMnemonic('C');
            setSmallIcon(DesignUtils.getIcon("/images/report/convertEmbedded.png"));
        }
        
        public void actionPerformed(ActionEvent evt) {
        	Object userObject = selectedTreeNode.getUserObject();
        	if (userObject instanceof NameObject) {
	        	NameObject nameObject = (NameObject)userObject;
	        	String name = nameObject.getName();
	        	Object object = nameObject.getObject();
	        	if (object instanceof TableData) {
	        		//依然处于树形图中，但要更换到内部数据源中去
	        		DefaultTreeModel defaultTreeModel = (DefaultTreeModel)datasourceTree.getModel();
	        		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)defaultTreeModel.getRoot();
	        		// The target category is taken to be the root's first child; if that child is
	        		// not a type 2 DSTypeUserObject, the action does nothing.
	        		ExpandMutableTreeNode innerTreeNode = (ExpandMutableTreeNode)rootTreeNode.getChildAt(0);
	        		Object innerUserObject = innerTreeNode.getUserObject();
	        		if (innerUserObject instanceof DSTypeUserObject) {
	        			DSTypeUserObject dsTypeUserObject = (DSTypeUserObject)innerUserObject;
	        			if (dsTypeUserObject.getType() == 2) { //确认在内部数据源下
	        				//克隆一个DB_TableData放到报表内部的数据源下
	        				TableData newTableData = null;
	        				try {
	        					// The copy is a clone, so the report and the source node do not
	        					// share one object; if cloning fails the source object itself is
	        					// stored.
	        					newTableData = (TableData)((TableData)object).clone();
	        				} catch (CloneNotSupportedException cloneNotSupportedException) {
	        					newTableData = (TableData)object;
	        				}
	        				String newDSName = name;
	        				if (newTableData instanceof DBTableData) {
	        					DBTableData newDBTableData = (DBTableData)newTableData;
	        					// Query copies are named after their database, so database "sales"
	        					// and data set "orders" give "sales.orders"; the database name is
	        					// read before setDatabase replaces it with a NameDatabase carrying
	        					// that name.
	        					newDSName = newDBTableData.getDatabase().getName() + "." + name;
	        					newDBTableData.setDatabase(new NameDatabase(newDBTableData.getDatabase().getName()));
	        				}
	        				currentReportPane.getReport().putTableData(newDSName, newTableData);
	        				// The copy is written to the report under newDSName before the tree is
	        				// touched.
	        				currentReportPane.fireReportDataChanged();
	        				//加入到Tree
				            // A node already holding this name is reused, so the tree keeps one node
				            // per report entry.
				            ExpandMutableTreeNode newTreeNode = null;
				            // If several children carry the name, the last one found is reused.
				            for (int i = 0; i < innerTreeNode.getChildCount(); i++) {
				            	ExpandMutableTreeNode tmpDSTreeNode = (ExpandMutableTreeNode)innerTreeNode.getChildAt(i);
				            	Object tmpDSUserObject = tmpDSTreeNode.getUserObject();
				            	if (tmpDSUserObject instanceof NameObject && newDSName.equals(((NameObject)tmpDSUserObject).getName())) {
				            		newTreeNode = tmpDSTreeNode;
				            	}
				            }
				            if (newTreeNode == null) {
				            	newTreeNode = new ExpandMutableTreeNode(new NameObject(newDSName, newTableData));
				            	innerTreeNode.add(newTreeNode);
				            } else {
				            	newTreeNode.setUserObject(new NameObject(newDSName, newTableData));
				            	// A reused node loses its old children so it ends with the same
				            	// single Boolean.TRUE child as a new one.
				            	newTreeNode.removeAllChildren();
				            }
				            newTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
				            // The category is marked expanded, reloaded and expanded in the view
				            // so the copy is visible.
				            innerTreeNode.setExpanded(true);
				            defaultTreeModel.reload(innerTreeNode);
				            innerTreeNode.expandCurrentTreeNode(datasourceTree);
				            
				            // Selecting the copy fires the selection listener, so
				            // checkButtonEnabled points the actions at the copied node.
				            datasourceTree.setSelectionPath(GUICoreUtils.getTreePath(newTreeNode));
	        			}
	        		}
	        	}
        	}
        }
    }
    
    /**
     * 刷新DSTree内部数据集
     * @param reportPane
     */
    public void refreshInnerDatasource(ReportPane reportPane) {
    	// Stores the pane for later actions; a null pane makes the tree refresh its private data
    	// sources with a null Report.
    	currentReportPane = reportPane;
    	if (currentReportPane == null) {
    		Report report = null;
    		datasourceTree.refreshPrivateDatasource(report);
    	} else {
        	datasourceTree.refreshPrivateDatasource(reportPane.getReport());
    	}
    }
    
    /**
     * 刷新DSTree内部数据集
     * @param reportPane
     */
    public void refreshPrivateDatasource(ReportPane reportPane) {
    	// Does the same as refreshInnerDatasource: stores the pane and refreshes the tree's
    	// private data sources from its report.
    	currentReportPane = reportPane;
    	if (currentReportPane == null) {
    		Report report = null;
    		datasourceTree.refreshPrivateDatasource(report);
    	} else {
        	datasourceTree.refreshPrivateDatasource(reportPane.getReport());
    	}
    }
    
    /**
     * 刷新DSTree外部数据集
     */
    public void refreshOuterDatasource() {
    	// Only the tree is refreshed; currentReportPane is neither read nor changed.
    	datasourceTree.refreshPublicDatasource();
    }
    
    /**
     * 添加内部数据源 当isRemoveAllDBNode为真时 删除内部数据集所有节点
     */
    public void addPrivateDatasource(TableData editableTableData, String name, boolean isRemoveAllDBNode) {
    	// Passes straight to the tree; currentReportPane is not read or changed here, so the
    	// report is not written by this call.
    	datasourceTree.addPrivateDatasource(editableTableData, name, isRemoveAllDBNode);
    }
}
