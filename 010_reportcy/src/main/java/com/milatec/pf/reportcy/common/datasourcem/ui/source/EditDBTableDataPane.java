/*
 * Swing editor for a tree of databases, each holding named query entries (NameObject wrappers
 * around TableData or DBMap). populate fills the tree and the default-database combo box.
 * Selecting a node runs doSelection, which first writes the open editor's result back into the
 * previously selected node through updateCurrentUpPane, then shows the shared DBTableDataPane for
 * query nodes. Toolbar listeners add, delete, rename and reorder nodes in the tree model directly
 * and then recompute which buttons are enabled. update(Report) flushes pending edits before the
 * tree writes its content into the report, so that order must be kept.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.NumberLenghtLimitedDmt;
import com.milatec.pf.reportcy.object.IS;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.AbstractDatabase;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.dialog.core.BasePane;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class EditDBTableDataPane extends BasePane{
	private static final long serialVersionUID = 1266334915279548530L;
	/**
	 * Right-hand area that holds either the placeholder pane or the query editor; doSelection and
	 * the delete listener empty it and add the new pane.
	 */
	private JPanel contentPane;
    private JButton addDatasourceButton;
    private JButton deleteButton;
    private JButton renameButton;

    private JButton moveUpButton;
    private JButton moveDownButton;
    /**
     * The listeners treat root children as database nodes whose user object is a Database, and
     * their children as query nodes whose user object is a NameObject.
     */
    private DBTree dbTree;
	/**
	 * Holds Database objects directly, one per database of the manager given to populate; the
	 * renderer below shows their names.
	 */
	private JComboBox defaultDatabaseComboBox;

	public void paint(Graphics g) {
		long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
		super.paint(g);
	}
    /**
     * Editor whose update() result is written back into lastSelectedTreeNode; it stays null until
     * the first selection even though the placeholder pane is shown.
     */
    private UpdatePane currentUpdatePane = null;
    private DefaultUpdatePane defaultUpdatePane;

    private DatabasePane databasePane;
    private DBTableDataPane dbTableDataPane;
    /**
     * Node whose data the current editor was loaded from; doSelection replaces it only after
     * flushing the editor into it.
     */
    private DefaultMutableTreeNode lastSelectedTreeNode;
    /**
     * Equality strategy that update() passes to the tree when it has to find a node by data-source
     * name because nothing is selected.
     */
    private IEquals iequals;

	public EditDBTableDataPane() {
		initComponents();
	}

	/**
	 * Builds a west column (toolbar, tree, default-database combo box) beside the content area,
	 * then sets the initial button states.
	 */
	@Override
	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new BorderLayout());

		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		centerPane.setLayout(new BorderLayout(4, 0));

		JPanel westPane = new JPanel();
		centerPane.add(westPane, BorderLayout.WEST);
		westPane.setLayout(new BorderLayout());

		JToolBar toolbar = new JToolBar();
		westPane.add(toolbar, BorderLayout.NORTH);

		// The toolbar uses a zero-gap left FlowLayout so the icon buttons sit next to each other.
		toolbar.setFloatable(true);
		toolbar.setRollover(true);
		toolbar.setOpaque(true);
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		JButton addDatabaseButton = new JButton(DesignUtils.getIcon("/images/bind/newDatabase.png"));
		addDatabaseButton.addActionListener(addDatabaseActionListener);
		addDatabaseButton.setToolTipText(DesignInter.getLocText("Datasource-Add_Database"));

		addDatasourceButton = new JButton(DesignUtils.getIcon("/images/bind/newDatasource.png"));
		addDatasourceButton.addActionListener(addQueryActionListener);
		addDatasourceButton.setToolTipText(DesignInter.getLocText("Datasource-Add_Datasource"));


		deleteButton = new JButton(DesignUtils.getIcon("/images/control/remove.png"));
		deleteButton.addActionListener(deleteActionListener);
		deleteButton.setToolTipText(DesignInter.getLocText("Remove"));

		renameButton = new JButton(DesignUtils.getIcon("/images/bind/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(DesignInter.getLocText("Rename"));

		moveUpButton = new JButton(DesignUtils.getIcon("/images/bind/updown/up.png"));
		moveUpButton.addActionListener(moveUpActionListener);
		moveUpButton.setToolTipText(DesignInter.getLocText("Move_Up"));

		moveDownButton = new JButton(DesignUtils.getIcon("/images/bind/updown/down.png"));
		moveDownButton.addActionListener(moveDownActionListener);
		moveDownButton.setToolTipText(DesignInter.getLocText("Move_Down"));

		// These five buttons are the ones checkButtonEnabled switches on and off.
		toolbar.add(addDatasourceButton);
		toolbar.add(deleteButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);

		dbTree = new DBTree();
		JScrollPane treeScrollPane = new JScrollPane(dbTree);	
		westPane.add(treeScrollPane, BorderLayout.CENTER);
		// Fixes the tree column width at 164 pixels while keeping the height the scroll pane would
		// choose.
		treeScrollPane.setPreferredSize(new Dimension(164, treeScrollPane.getPreferredSize().height));
		// Every selection change goes through this listener to doSelection, including selections
		// set in code by the action listeners.
		dbTree.addTreeSelectionListener(datasourceTreeSelectionListener);


		JPanel defaultDatabasePane = new JPanel();
		westPane.add(defaultDatabasePane, BorderLayout.SOUTH);
		defaultDatabasePane.setLayout(new BorderLayout());
		defaultDatabasePane.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));

		defaultDatabaseComboBox = new JComboBox(new DefaultComboBoxModel());
		defaultDatabasePane.add(defaultDatabaseComboBox, BorderLayout.CENTER);
		defaultDatabaseComboBox.setRenderer(new DefaultListCellRenderer() {

			public Component getListCellRendererComponent(
			        JList list,
			        Object value,
			        int index,
			        boolean isSelected,
			        boolean cellHasFocus) {
				Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Database entries are labelled with getName(); any other value keeps the default
				// renderer text.
				if(value instanceof Database && c instanceof JLabel) {
					Database database = (Database) value;
					JLabel label = (JLabel) c;
					label.setText(database.getName());
				}
			    return c;
			}
		});

		contentPane = new JPanel();
		centerPane.add(contentPane, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());
		// The placeholder is shown here, but currentUpdatePane is not set, so nothing is written
		// back before the first selection.
		contentPane.add(getDefaultUpdatePane(), BorderLayout.CENTER);


		// Must run last because it reads every button field and the tree; with no selection only
		// the add-query button ends up enabled.
		checkButtonEnabled();
	}

    /**
     * Resets all buttons, then enables delete and rename for any selection, up only when a
     * previous sibling exists and down only when a next sibling exists. Example: selecting the
     * first of three queries enables down but not up. It relies on the selected node having a
     * parent.
     */
    private void checkButtonEnabled(){
    	addDatasourceButton.setEnabled(true);
    	deleteButton.setEnabled(false);
    	renameButton.setEnabled(false);
    	moveUpButton.setEnabled(false);
    	moveDownButton.setEnabled(false);

    	DefaultMutableTreeNode selectedTreeNode;
    	TreePath selectedTreePath = dbTree.getSelectionPath();
    	if(selectedTreePath != null){
    		selectedTreeNode = (DefaultMutableTreeNode)(selectedTreePath.getLastPathComponent());

    		addDatasourceButton.setEnabled(true);
    		deleteButton.setEnabled(true);
    		renameButton.setEnabled(true);
    		DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)selectedTreeNode.getParent();

    		if(parentTreeNode.getChildBefore(selectedTreeNode) != null){
    			moveUpButton.setEnabled(true);
    		}
    		if(parentTreeNode.getChildAfter(selectedTreeNode) != null){
    			moveDownButton.setEnabled(true);
    		}
    	}
    }

    /**
     * Adds each NameObject in the list to the tree and ignores other entries. A blank name is
     * replaced by a fixed prefix plus the one-based list position, so a blank third element gets
     * suffix 3; the position counts skipped entries too.
     */
    public void addDbListToTree(List listDbTableData){
		 if(listDbTableData==null){
			 return;
		 }
		 int size=listDbTableData.size();
		 for(int i=0;i<size;i++)
		 {
			 Object obj =listDbTableData.get(i);
			 if(obj  instanceof NameObject)
			 {
			    NameObject dbTableData=(NameObject)obj;
			    String name=dbTableData.getName();
			    if (StringEx.isEmpty(name))
			     {
				      name="新数据源名称" +(i+1);
				      // Both display name and name are set so the tree label and later name
				      // lookups agree.
				      dbTableData.setDisplayName(name);
				      dbTableData.setName(name);
		          }
			    dbTree.addTableData(dbTableData);
			 }
		 }
    }

 
    /**
     * 将数据源信息管理器中的数据库信息和查询数据填充至GUI数据库树中。
     * @param publicDatasourceManager 数据源信息管理器。
     */
	public void populate(DatasourceManager publicDatasourceManager) {
		// The tree is filled first; the combo box below is then rebuilt from the same manager.
		dbTree.populate(publicDatasourceManager);

		DefaultComboBoxModel defaultComboBoxModel=(DefaultComboBoxModel)defaultDatabaseComboBox.getModel();
		// Clearing first keeps repeated populate calls from stacking duplicate entries.
		defaultComboBoxModel.removeAllElements();
		int databaseCount=publicDatasourceManager.getDatabaseCount();
		for(int i=0;i< databaseCount;i++){
			Database database = publicDatasourceManager.getDatabase(i);
			defaultComboBoxModel.addElement(database);
		}
		// Looks up the default by a fixed name; when it is absent, the combo box keeps the
		// selection DefaultComboBoxModel gives its first added element.
		Database defaultDatabase=publicDatasourceManager.getDatabase("数据源");
		if(defaultDatabase != null){
			defaultComboBoxModel.setSelectedItem(defaultDatabase);
		}

	}

	/**
	 * 将界面显示的数据更新至模版维护的数据中去。
	 * @param report 模版对象。
	 */
	public void update(Report report) {
		// Flushes the open editor first so the tree holds the latest edits before it writes into
		// the report.
		updateCurrentUpPane();
		dbTree.update(report);
	}

	/**
	 * Takes the result from the shared query editor and stores it in the selected node. With no
	 * selection it finds the node by the result's data-source name using iequals. It returns null
	 * after showing a message when that name is blank or no node matches, and otherwise returns
	 * the editor's result.
	 */
	public Object update() {
	   	TreePath path = dbTree.getSelectionPath();	
    	// The editor is created on demand, so this works even if it has never been shown.
    	Object newTableData = getDbTableDataPane().update();
    	// With a selection the result is handed to the selected node whatever its kind;
    	// updateTableDataToNameObject ignores nodes that are not NameObject.
    	if (path != null) {
	    	DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		    Object nameObject = node.getUserObject();
		    updateTableDataToNameObject(newTableData, nameObject);
    	}else if(newTableData instanceof ITableData){
    		ITableData tableData=(ITableData)newTableData;
    		String datasourceName=tableData.getDataSourceName();
    		if(StringEx.isEmpty(datasourceName)){
    			MessageBox.showMessageDialog("得不到数据源名称,数据可能保存不上."
    					+ "EditDBTableDataPane.line.357");
    			return null;
    		}
    		ExpandMutableTreeNode node = dbTree.getTreeNodeByName(datasourceName,getIequals());
		    if(null!=node){
			    Object nameObject = node.getUserObject();
			    updateTableDataToNameObject(newTableData, nameObject);
		    }else{
		    	MessageBox.showMessageDialog("得不到对应数据源名称的树节点node对象.本次操作可能会保存不上.");
		    	return null;
		    }
    		
    	}
    	return newTableData;
	}
	
	
	/**
	 * Replaces the object wrapped by a NameObject node with the given data. When the data has a
	 * blank data-source name, the node's name is copied into it first. Example: node "orders" and
	 * data with an empty source name give a source name of "orders"; a non-empty name is kept.
	 */
	private void updateTableDataToNameObject(Object tableData, Object nameObject) {
		if (nameObject instanceof NameObject) {
			NameObject tmpNameObject = (NameObject) nameObject;
			String name2=tmpNameObject.getName();
			if(tableData instanceof ITableData){
				ITableData itableData=(ITableData)tableData;
				String dsName=itableData.getDataSourceName();
				if(StringEx.isEmpty(dsName)){
					itableData.setDataSourceName(name2);
				}
			}
			tmpNameObject.setObject(tableData);
		}
	}
	

    /**
     * @return 数据库树中的数据Map。
     */
	public Map getTableDataMap() {
		return dbTree.getTableDataMap();
	}

	/**
	 * Adds the query through the tree's own insertion logic.
	 */
	public void addTableData(DBTableData tableData) {
		dbTree.addTableData(tableData);
	}

    /**
     * 将当前编辑面板中的修改写回上次选中的树节点。
     */
	private void updateCurrentUpPane() {
        Object currentObject=null;
    	if (currentUpdatePane != null) {
       		currentObject = currentUpdatePane.update();
        }
    	if (currentObject != null && lastSelectedTreeNode != null ) {
    		Object selectedUserObject=lastSelectedTreeNode.getUserObject();
        	// 更新的是Database的信息
    		if (selectedUserObject instanceof Database ) {
                // The edited Database replaces the node's user object rather than being merged
                // into the old instance.
                lastSelectedTreeNode.setUserObject(currentObject);

                // 维护所关联的模版数据或查询
                Database newDatabase=(Database)currentObject;//新数据库
                // The editor's result carries the old name forward, since renaming happens only
                // through the rename action.
                newDatabase.setName(((Database)selectedUserObject).getName());

                // Child queries still point at the replaced Database instance, so each DBTableData
                // or DBMap is repointed to the new one.
                for (int i = 0, count = lastSelectedTreeNode.getChildCount(); i < count; i++) {
                    DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode)lastSelectedTreeNode.getChildAt(i);
                    Object userObject = childTreeNode.getUserObject();

                    if (userObject instanceof NameObject) {
                        NameObject nameObject = (NameObject)userObject;
                        Object object = nameObject.getObject();

                        if (object instanceof DBTableData) {
                            DBTableData dbTableData = (DBTableData)nameObject.getObject();
                            dbTableData.setDatabase(newDatabase);
                        } else if (object instanceof DBMap) {
                            DBMap dbMap = (DBMap)nameObject.getObject();
                            dbMap.setDatabase(newDatabase);
                        }else{
                        	String message="程序需要对else类别进行继续扩充.";
                     		MessageBox.showMessageDialog(message);
                        }
                    }
                }
            } else if (selectedUserObject instanceof NameObject) {
    			// For query nodes the wrapper keeps its name and only its wrapped object is
    			// replaced.
    			NameObject nameObjectDatabase=(NameObject)selectedUserObject;
    			nameObjectDatabase.setObject(currentObject);
    		}
        }
    }

    TreeSelectionListener datasourceTreeSelectionListener = new TreeSelectionListener() {

		// Reads the tree's current selection instead of the event's paths; a cleared selection
		// leads to the placeholder pane.
		public void valueChanged(TreeSelectionEvent evt) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if(selectedTreePath == null){
				doSelection(null);
			}else{
				doSelection((DefaultMutableTreeNode)selectedTreePath.getLastPathComponent());
			}

		}
    };

    // 响应选择树节点操作（includes Database, NameObject(includes TableData, DBMap)）
    private void doSelection(DefaultMutableTreeNode selectedTreeNode) {
        // Flushing before lastSelectedTreeNode changes makes the edits land in the node they came
        // from, not the new one.
        if (lastSelectedTreeNode != null) {
            updateCurrentUpPane();  //更新操作
        }
        lastSelectedTreeNode = selectedTreeNode;

        UpdatePane newCurrentUpdatePane = null;
        if(selectedTreeNode == null){
        	newCurrentUpdatePane = getDefaultUpdatePane();
        }else{
        	Object userObject = selectedTreeNode.getUserObject();
        	// For Database nodes, and for wrappers whose object is not TableData, no pane is
        	// chosen: currentUpdatePane becomes null and the content area is left as it is.
        	if (!(userObject instanceof Database) && userObject instanceof NameObject) {
            	NameObject nameObject = (NameObject)userObject;
            	Object object = nameObject.getObject();
                if (object instanceof TableData) {
                    DBTableDataPane dbTableDataPane = getDbTableDataPane();
                    newCurrentUpdatePane = dbTableDataPane;
                    // One DBTableDataPane is shared by all query nodes; populate reloads it with
                    // the selected node's data.
                    dbTableDataPane.populate((TableData)object);
                }
            }
        }

        checkButtonEnabled();
        currentUpdatePane = newCurrentUpdatePane;
        if (currentUpdatePane != null) {
        	// The content area is swapped only when a pane was chosen.
        	contentPane.removeAll();
        	contentPane.add(currentUpdatePane);
           	contentPane.revalidate();
            contentPane.repaint();
        }
    }

    /**
     * Flushes the open editor, then asks for a name until it is non-blank and differs from every
     * database name under the root, or until the user cancels. A new JDBCDatabase with that name
     * is appended as the last root child and selected.
     */
    ActionListener addDatabaseActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent evt) {
			updateCurrentUpPane(); //　更新当前操作

            DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
            ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)treeModel.getRoot();

            // 处理新加内容的名称
            String newName = null;
            for(;;) {
            	newName = JOptionPane.showInputDialog(EditDBTableDataPane.this, DesignInter.getLocText("Datasource-New_Name") + ":");
                if(newName == null){
                	return;
                }

                // Blank means empty after trimming; a name such as "  " is rejected.
                if(newName.trim().length() <= 0) {
                	JOptionPane.showMessageDialog(EditDBTableDataPane.this, DesignInter.getLocText("Datasource-New_name_cannot_be_null") + ".");
                	continue;
                }

                // 判断新加内容的名称是否已存在
                boolean isExsited = false;
                int childCount = rootTreeNode.getChildCount();
                for (int i = 0; i < childCount; i++) {
                	ExpandMutableTreeNode dataSourceTreeNode = (ExpandMutableTreeNode) rootTreeNode.getChildAt(i);
                	Database tmpDatabase = (Database)dataSourceTreeNode.getUserObject();
                	// The comparison is exact and untrimmed, so " a" and "a" count as different
                	// names.
                	if(tmpDatabase.getName().equals(newName)){
                		JOptionPane.showMessageDialog(EditDBTableDataPane.this, " \""+newName+"\" "+DesignInter.getLocText("Datasource-had_been_exsited")+".");
                		isExsited = true;
                		break;
                	}
                }
                if(!isExsited){
                	break;
                }
            }
            Database database = new JDBCDatabase();
            database.setName(newName);
            ExpandMutableTreeNode newDataSourceTreeNode = new ExpandMutableTreeNode(database);
            rootTreeNode.add(newDataSourceTreeNode);
            treeModel.reload(rootTreeNode);

            rootTreeNode.expandCurrentTreeNode(dbTree);

            // Selecting the new node fires the selection listener, which flushes the previous node
            // and updates the content area.
            dbTree.setSelectionPath(GUICoreUtils.getTreePath(newDataSourceTreeNode));
            checkButtonEnabled();

		}

    };

    /**
     * Chooses the parent database: the selected database node, or the parent of a selected
     * TableData query; any other selection, or none, returns with no change. It then asks for a
     * name and a type, and adds a DBMap node for the data-dictionary type or an SQL DBTableData
     * node otherwise.
     */
    ActionListener addQueryActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent evt) {
			ExpandMutableTreeNode parentTreeNode ;
			TreePath selectedTreePath = dbTree.getSelectionPath();
			// The flush runs before the selection checks, so it also happens when the action then
			// returns.
			updateCurrentUpPane(); //　更新当前操作

            DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
            if(selectedTreePath == null){
            	return;
            }else{
            	ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
            	Object userObj = selectedTreeNode.getUserObject();
            	if (userObj instanceof Database ) {
            		//选择数据源
            		parentTreeNode = selectedTreeNode;
            	}else if (userObj instanceof NameObject) {
            		NameObject nameObject = (NameObject)userObj;
                	Object object = nameObject.getObject();
                	if(object instanceof TableData){
                		//选择查询
                		parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();
                	}else{
                		//未选择数据源
                		return;
                	}
            	}else{
                	//未选择数据源
            		return;
            	}

            }

            // 处理新加内容的名称
            String newName = null;
            Object[] message = new Object[3];
            message[0] = new JLabel(DesignInter.getLocText("Datasource-New_Name")+":");
            // parentTreeNode is always set by this point; the suggested suffix is the parent's
            // child count plus one, so a database with 2 queries suggests suffix 3.
            int count = parentTreeNode!=null?parentTreeNode.getChildCount()+1:1;
            newName = "新数据源名称"+count;
            JTextField textField = new JTextField();
            textField.setDocument(new NumberLenghtLimitedDmt(20,false)); // 查询名称限制长度20
    		textField.setText(newName);
            message[1] = textField;

    		JPanel typePane = new JPanel();
    		typePane.setLayout(new BorderLayout());
    		typePane.add(new JLabel(DesignInter.getLocText("Type")+":"), BorderLayout.WEST);
    		JPanel typePane2 = new JPanel();
    		typePane2.setLayout(new FlowLayout(FlowLayout.CENTER,4,1));

    		ButtonGroup typeBG = new ButtonGroup();
    		// SQL starts selected. The data-dictionary button joins the group only when supported;
    		// otherwise it is never shown and stays unselected.
    		final JRadioButton sqlRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-SQL_Query"), true);
    		typeBG.add(sqlRadioButton);
    		final JRadioButton dataDictionaryRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-Data_Dictionary"));
    		typePane2.add(sqlRadioButton);
    		
    		// No branch below checks the procedure button, so choosing it leads to the same SQL
    		// node as the default choice.
    		if(IS.isSupportProcedure(getReportType())){
    			final JRadioButton procedureRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-Stored_Procedure"));
    			typePane2.add(procedureRadioButton);
    			typeBG.add(procedureRadioButton);
    		}
    		if(IS.isSupportDataDictionary()){
    			typePane2.add(dataDictionaryRadioButton);
    			typeBG.add(dataDictionaryRadioButton);
    		}
    		
    		typePane.add(typePane2, BorderLayout.CENTER);
            message[2] = typePane;
            String []options = new String[] {DesignInter.getLocText("OK"),DesignInter.getLocText("Cancel")};
            // When the flag is off, the generated name is used directly with no duplicate check
            // and no type choice, which gives an SQL node.
            if(isShowInputDataSoureNameDialog){	        
		        for(;;) {
			        int result = JOptionPane.showOptionDialog(EditDBTableDataPane.this,
			                                         message, DesignInter.getLocText("Datasource-New_Name"),
			                                         JOptionPane.DEFAULT_OPTION,
			                                         JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			        // Any result other than the first option, including closing the dialog (-1),
			        // cancels the action.
			        if (result !=0) {
			            return; // 放弃操作
			        }
			        newName = textField.getText();
			        if(newName.trim().length() <= 0){
			        	JOptionPane.showMessageDialog(EditDBTableDataPane.this, DesignInter.getLocText("Datasource-New_name_cannot_be_null")+".");
			        	continue;
			        }
			        // 判断新加内容的名称是否已存在
			        boolean isExsited = false;
			        // The scan covers the queries of every database, so query names must be unique
			        // across the whole tree, not only within one database.
			        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) parentTreeNode.getParent();
			        int parentParentCount = rootTreeNode.getChildCount();
			        for(int i=0;i<parentParentCount;i++){
			        	ExpandMutableTreeNode tmpDatabaseTreeNode = (ExpandMutableTreeNode) rootTreeNode.getChildAt(i);
			        	int parentNodeCount = tmpDatabaseTreeNode.getChildCount();
			        	for (int j = 0; j < parentNodeCount; j++) {
			        		ExpandMutableTreeNode dataQueryTreeNode = (ExpandMutableTreeNode) tmpDatabaseTreeNode.getChildAt(j);
			        		// Every grandchild of the root is assumed to hold a NameObject.
			        		NameObject tmpNameObject = (NameObject)dataQueryTreeNode.getUserObject();
			        		if(ComparatorUtils.equals(tmpNameObject.getName(), newName)){
				        		JOptionPane.showMessageDialog(EditDBTableDataPane.this, "\"" + newName + "\" "
										        		+ DesignInter.getLocText("Datasource-had_been_exsited")
										        		+ ".");
				        		isExsited = true;
				        		break;
			        		}
			        	}
			        }
			        if(!isExsited){
						Database database = (Database) parentTreeNode.getUserObject();
						if (dataDictionaryRadioButton.isSelected()) {
							DBMap dbMap = new DBMap();
							dbMap.setDatabase(database);			
							
							NameObject newNameObject = new NameObject(newName, dbMap);
							newNameObject.setDisplayName(newName);
							ExpandMutableTreeNode newNameDataQueryTreeNode = new ExpandMutableTreeNode(newNameObject);
	            			parentTreeNode.add(newNameDataQueryTreeNode);
	            			// The node is added directly to the parent node, so the model must be
	            			// reloaded for the tree to show it.
	            			treeModel.reload(parentTreeNode);
            			
	            			parentTreeNode.expandCurrentTreeNode(dbTree);
	            			dbTree.setSelectionPath(GUICoreUtils.getTreePath(newNameDataQueryTreeNode));
						}else{
							addNewSqlDataSourceNode(newName, database, parentTreeNode);
						}
						
						// Runs after the new node is selected, so the move buttons reflect its
						// position as the last child.
						checkButtonEnabled();
			            return;			        
			        }
		        }
            }else{
            	// This path mirrors the dialog path, using the generated name.
            	final Database database = (Database) parentTreeNode.getUserObject();
            	if (dataDictionaryRadioButton.isSelected()) {
            		
   	    			DBMap dbMap = new DBMap();
   	    			dbMap.setDatabase(database);			
   		
   	    			NameObject newNameObject = new NameObject(newName, dbMap);
   	    			newNameObject.setDisplayName(newName);
   	    			ExpandMutableTreeNode newNameDataQueryTreeNode = new ExpandMutableTreeNode(newNameObject);
   	    			parentTreeNode.add(newNameDataQueryTreeNode);
   	    			treeModel.reload(parentTreeNode);
                	    			
   	    			parentTreeNode.expandCurrentTreeNode(dbTree);
   	    			dbTree.setSelectionPath(GUICoreUtils.getTreePath(newNameDataQueryTreeNode));
   				}else{
   					addNewSqlDataSourceNode(newName, database, parentTreeNode);
   				}
				
				checkButtonEnabled();
	            return;	 
            }
		}
    };
    
    /**
     * Defaults to showing the name dialog; clickNewSqlDataSourceAction callers can switch it off
     * with the setter.
     */
    private boolean isShowInputDataSoureNameDialog=true;
    
    /**
     * Creates a DBTableData bound to the given database with type 0, wraps it under the given name
     * as both name and display name, appends it as the last child and selects it.
     */
    private void addNewSqlDataSourceNode(String newName, Database database, ExpandMutableTreeNode parentTreeNode){
    	DBTableData dbTableData = new DBTableData();
		dbTableData.setDatabase(database);
		NameObject newNameObject = new NameObject(newName, dbTableData);
		newNameObject.setDisplayName(newName);
		dbTableData.setType(0);
		ExpandMutableTreeNode newNameDataQueryTreeNode = new ExpandMutableTreeNode(newNameObject);
		parentTreeNode.add(newNameDataQueryTreeNode);
		    			
		DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
		treeModel.reload(parentTreeNode);
		    			
		parentTreeNode.expandCurrentTreeNode(dbTree);
		// The selection change opens the shared query editor on the new, empty query through
		// doSelection.
		dbTree.setSelectionPath(GUICoreUtils.getTreePath(newNameDataQueryTreeNode));
    }

    /**
     * Removes the selected query node after confirmation; database nodes are refused with a
     * message. The next selection is the next sibling, else the previous one, else the parent.
     * Example: deleting the middle of three queries selects the third; deleting an only child
     * selects its database.
     */
    ActionListener deleteActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent evt) {
            TreePath selectedTreePath = dbTree.getSelectionPath();
            if(selectedTreePath == null){
            	return;
            }
            
            DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
            if(selectedTreeNode.getUserObject() instanceof AbstractDatabase){
            	String  message = "对不起，数据源节点不允许删除。";
            	MessageBox.showMessageDialog(message,EditDBTableDataPane.this);
            	return;
            }
            
			int returnVal = JOptionPane.showConfirmDialog(EditDBTableDataPane.this, DesignInter.getLocText("Datasource-Are_your_sure_to_remove_the_selected_node")
						+ "?", DesignInter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
			if(returnVal == JOptionPane.OK_OPTION) {
            	DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
            	ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();

		        ExpandMutableTreeNode nextSelectTreeNode;
		        if (parentTreeNode.getChildAfter(selectedTreeNode)!= null) {
		        	nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode.getChildAfter(selectedTreeNode);
		        } else if(parentTreeNode.getChildBefore(selectedTreeNode) != null) {
		        	nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode.getChildBefore(selectedTreeNode);
		        } else {
		        	nextSelectTreeNode = parentTreeNode;
		        }
		        // The node is removed from its parent directly, which is why the model is reloaded
		        // below.
		        parentTreeNode.remove(selectedTreeNode);
		        
		        // The root is never selected. The selection is set again after reload and
		        // expansion because a structure change can make the tree drop it.
		        if (!ComparatorUtils.equals(nextSelectTreeNode, treeModel.getRoot())) {
		        	dbTree.setSelectionPath(GUICoreUtils.getTreePath(nextSelectTreeNode));
		        }
		        
		        treeModel.reload(parentTreeNode);

        		parentTreeNode.expandCurrentTreeNode(dbTree);
        		
        		if(!ComparatorUtils.equals(nextSelectTreeNode, treeModel.getRoot()))
        		{
        			dbTree.setSelectionPath(GUICoreUtils.getTreePath(nextSelectTreeNode));
        		}
	            
	            checkButtonEnabled();
			}
			
            // 当所有节点都已经被删除的时候，直接设置UpdatePane为DefaultUpdatePane
            selectedTreePath = dbTree.getSelectionPath();
            if(selectedTreePath == null){
            	currentUpdatePane = getDefaultUpdatePane();
	            if (currentUpdatePane != null) {
	            	contentPane.removeAll();
	            	contentPane.add(currentUpdatePane);
		           	contentPane.revalidate();
		            contentPane.repaint();
	            }
            }
		}
    };

    /**
     * Asks for a new name, starting from the old one, until it is non-blank, shorter than 20
     * characters after trimming and not used by a sibling, or until the user cancels. The name is
     * stored as typed, without trimming.
     */
    ActionListener renameActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent evt) {
			String messageText;
			final TreePath selectedTreePath = dbTree.getSelectionPath();
            if(selectedTreePath == null){
            	return;
            }

            messageText = DesignInter.getLocText("Rename") + ":";
            String newName;
            String oldName = null;
            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
            ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();
            Object userObj = selectedTreeNode.getUserObject();
            if (userObj instanceof NameObject) {
            	NameObject nameObject=(NameObject)userObj;
            	oldName = nameObject.getName();
            } else if(userObj instanceof Database){
            	oldName = ((Database)userObj).getName();
            }
            
            newName = null;

            for(;;) {
	            newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this), messageText, oldName);
	            if (newName == null) {
	                return;
	            }

	            if (newName.trim().length() <= 0) {
                	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this), DesignInter.getLocText("Datasource-New_name_cannot_be_null")+".");
                	continue;
	            }
	            
	            // A trimmed length of 20 is rejected too, so at most 19 characters pass.
	            if (newName.trim().length() >= 20) {
                	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this), "数据源的名字太长,长度不能大约20个字符！.");
                	continue;
	            } 

	            boolean isExisted = false;
	            int childCount = parentTreeNode.getChildCount();
	            for(int i=0;i<childCount;i++){
		        	ExpandMutableTreeNode dataQueryTreeNode = (ExpandMutableTreeNode) parentTreeNode.getChildAt(i);
		        	Object tmpUserObject = dataQueryTreeNode.getUserObject();
		        	String tmpName;
                	if (tmpUserObject instanceof Database){
                		tmpName = ((Database)tmpUserObject).getName();
                	} else if(tmpUserObject instanceof NameObject){
                		tmpName = ((NameObject)tmpUserObject).getName();
                	}else{
                		// Siblings that are neither Database nor NameObject take no part in the
                		// duplicate check.
                		continue;
                	}
                	// Excluding the node itself lets the user confirm the unchanged name.
                	if(tmpName.equals(newName) && !dataQueryTreeNode.equals(selectedTreeNode)){
                		JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this),
		                		DesignInter.getLocText("Datasource-New_Name") + " \"" + newName + "\" "
		                				+ DesignInter.getLocText("already_exist") + ".");
                		isExisted = true;
                		break;
                	}
		        }
		        if(!isExisted){
		        	break;
		        }
            }

            // 重新设置对象的名称
            if(userObj instanceof Database){
            	((Database)userObj).setName(newName);
            } else if (userObj instanceof NameObject) {
            	NameObject nameObject=(NameObject)userObj;
            	nameObject.setName(newName);
            }
            DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
            // Reloading only the renamed node refreshes its label.
            treeModel.reload(selectedTreeNode);

            parentTreeNode.expandCurrentTreeNode(dbTree);
            dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));

            checkButtonEnabled();
		}
    };

    /**
     * Swaps the selected node with its previous sibling. Example: children [A,B,C] with C
     * selected: B's index is 1; removing B and C leaves [A]; inserting B at 1 then C at 1 gives
     * [A,C,B].
     */
    ActionListener moveUpActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent evt) {
			ExpandMutableTreeNode nextSelectTreeNode = null;
			TreePath selectedTreePath = dbTree.getSelectionPath();
            if(selectedTreePath == null){
            	return;
            }
        	ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode)
        		selectedTreePath.getLastPathComponent();
        	ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();

        	if(parentTreeNode.getChildBefore(selectedTreeNode)!= null){
        		nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode.getChildBefore(selectedTreeNode);
	        }

	        if (nextSelectTreeNode != null) {
        		int nextIndex = parentTreeNode.getIndex(nextSelectTreeNode);

        		parentTreeNode.remove(nextSelectTreeNode);
        		parentTreeNode.remove(selectedTreeNode);
        		// Both inserts use the same index, so the node inserted second ends up first.
        		parentTreeNode.insert(nextSelectTreeNode,nextIndex);
        		parentTreeNode.insert(selectedTreeNode,nextIndex);

        		DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
        		treeModel.reload(parentTreeNode);

        		parentTreeNode.expandCurrentTreeNode(dbTree);
        		dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));

        		checkButtonEnabled();
        	}
		}
    };

    /**
     * Swaps the selected node with its next sibling. Example: [A,B,C] with A selected: the index
     * is A's, 0; removing B and A leaves [C]; inserting A at 0 then B at 0 gives [B,A,C].
     */
    ActionListener moveDownActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent evt) {
			ExpandMutableTreeNode nextSelectTreeNode = null;
			TreePath selectedTreePath = dbTree.getSelectionPath();
            if(selectedTreePath == null){
            	return;
            }
        	ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode)
        		selectedTreePath.getLastPathComponent();
        	ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();

        	if(parentTreeNode.getChildAfter(selectedTreeNode)!= null){
        		nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode.getChildAfter(selectedTreeNode);
        	}

        	if (nextSelectTreeNode != null) {
        		int nextIndex = parentTreeNode.getIndex(selectedTreeNode);

        		parentTreeNode.remove(nextSelectTreeNode);
        		parentTreeNode.remove(selectedTreeNode);
        		parentTreeNode.insert(selectedTreeNode,nextIndex);
        		parentTreeNode.insert(nextSelectTreeNode,nextIndex);

        		DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
        		treeModel.reload(parentTreeNode);

        		parentTreeNode.expandCurrentTreeNode(dbTree);
        		dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));
        		checkButtonEnabled();
        	}
		}
    };
	/**
	 * Passed to IS.isSupportProcedure on each add-query action, and to DBTableDataPane only when
	 * that pane is first created.
	 */
	private String reportType;

    /**
     * Created on first use and then reused as the placeholder for an empty selection.
     */
    private DefaultUpdatePane getDefaultUpdatePane() {
        if (defaultUpdatePane == null) {
            defaultUpdatePane = new DefaultUpdatePane(this);
        }
        return defaultUpdatePane;
    }

    /**
     * Placeholder pane with an empty, centred bold label; its update() returns null, so
     * updateCurrentUpPane writes nothing while it is current.
     */
    static class DefaultUpdatePane extends UpdatePane{
        private final EditDBTableDataPane owner;

        public DefaultUpdatePane(EditDBTableDataPane owner){
        	this.owner=owner;
        	this.setLayout(new BorderLayout());
        	JLabel desLabel=new JLabel();
        	desLabel.setHorizontalAlignment(JLabel.CENTER);
        	desLabel.setVerticalAlignment(JLabel.CENTER);
        	desLabel.setFont(new Font("Dialog", Font.BOLD, 18));
        	this.add(desLabel,BorderLayout.CENTER);
        }

        public Object update() {
            return null;
        }

    }

    /**
     * Created on first call and reused afterwards.
     */
    private DatabasePane getDatabasePane() {
        if (databasePane == null) {
            databasePane = new DatabasePane();
        }
        return databasePane;
    }

    /**
     * Adds the database through the tree's own insertion logic.
     */
    public void addDatabase(Database database) {
        dbTree.addDatabase(database);
    }

    /**
     * reportType is read only on the first call, so setReportType has to run before the editor is
     * first needed.
     */
    private DBTableDataPane getDbTableDataPane() {
        if (dbTableDataPane == null) {
            dbTableDataPane = new DBTableDataPane(getReportType());
        }
        return dbTableDataPane;
    }

	/**
	 * Runs the add-query action in code, so a database or query node has to be selected; with the
	 * dialog flag off, a default-named SQL query is added without prompting. The event carries the
	 * current time cast to int as its id, and the listener ignores the event.
	 */
	public void clickNewSqlDataSourceAction() {
		addQueryActionListener.actionPerformed(new ActionEvent(this, (int)System.currentTimeMillis(),"autoClient"));
	}

	public boolean isShowInputDataSoureNameDialog() {
		return isShowInputDataSoureNameDialog;
	}

	public void setShowInputDataSoureNameDialog(boolean isShowInputDataSoureNameDialog) {
		this.isShowInputDataSoureNameDialog = isShowInputDataSoureNameDialog;
	}

	/**
	 * Lets callers select a node by name using their own equality rule.
	 */
	public void setSelectNodeByTableDataName(Object dataSourceName, IEquals equalsImpl) {
		dbTree.setSelectNodeByTableDataName(dataSourceName,equalsImpl);
		
	}
	
	public TreePath[] getSelectionPaths(){
		return dbTree.getSelectionPaths();	
	}

	/**
	 * Read by update() when no node is selected; it may be null if never set.
	 */
	public IEquals getIequals() {
		return iequals;
	}

	public void setIequals(IEquals iequals) {
		this.iequals = iequals;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

}
