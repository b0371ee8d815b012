/*
 * Shows a report's column structure as a Swing tree and lets the user reorder sibling nodes.
 * populate stores the report, builds the nodes with a fresh MakeTreeFromReport, and expands the
 * whole tree. toDrawReport and update then pass that report to a new DrawReport, along with this
 * tree and the builder's page-header and detail row indexes. The builder must be set by populate
 * or setMakeTreeFromReport before toDrawReport runs, or toDrawReport throws. A nested renderer
 * labels the nodes and picks their icons, and main with getTestPanel builds a standalone test
 * frame.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting;

import com.milatec.pf.reportcy.common.gui.uibean.NameObject1;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.DrawReport;
import com.milatec.pf.reportcy.common.gui.util.MakeTreeFromReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumnXMLAble;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElementIcon;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IDrawReportAction;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ColumnLevelTree extends JTree implements IPluginPanelDataUpdate,
		IDrawReportAction {

	/**
	 * Returns the last node of the lead selection path, or null when nothing is selected; the cast
	 * expects ExpandMutableTreeNode, the type the constructor uses for the root.
	 */
	public ExpandMutableTreeNode getLastSelectionNode(){
		TreePath selectedTreePath = getSelectionPath();
		if ( selectedTreePath == null ) return null;
		return (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
	}
	
	public static final String ROOT_INDEX = new String("-1");
	private ReportPane reportPane = null;
	/**
	 * Test harness: it loads one fixed report id through FunctionOpFactory and populates the tree.
	 * It then shows the tree beside the drawToReport panel in a split pane, with the test buttons
	 * below.
	 */
	public static void main(String[] args) throws Exception {   
		String reportID = "100201";
		ColumnLevelTree applet = new ColumnLevelTree();
		
		DBReportDetails details = FunctionOpFactory.getOP().getReportData(reportID);
		Report report = FunctionOpFactory.getOP().openReport(details);
		applet.populate(report);
		
		// The JVM exits on WINDOW_CLOSING, but processWindowEvent only gets window events once
		// setTitle has enabled them, and setTitle is called just below.
		JFrame frame = new JFrame(){

			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Overridden so we can exit when window is closed
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
			}
			
		};
		
		frame.setTitle("");
		
		frame.getContentPane().setLayout(new BorderLayout());
		JSplitPane sp = new JSplitPane();
		sp.setLeftComponent(new JScrollPane(applet.getPluginComponent()));
		
		sp.setRightComponent(applet.drawToReport);
		
		frame.getContentPane().add(sp, "Center");
		
		frame.getContentPane().add(applet.getTestPanel(), "South");
		
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame; for example, on a 1920x1080 screen x = (1920-500)/2 = 710 and y =
		// (1080-546)/2 = 267.
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
		
	}
	
	/**
	 * Holds a report view; displayReport replaces its content, and the test panel's draw button
	 * hides it while drawing.
	 */
	public JPanel drawToReport = new JPanel(new BorderLayout());

	
	private static final long serialVersionUID = -7173210314159915891L;
	private DefaultTreeModel defaultTreeModel;


	/**
	 * Test buttons: the first looks up nodes at level 3 through BuildPanelTools with the reset
	 * flag set, and logs the result and depth when debug is on. The second draws the report. The
	 * third shows the depth and prints the leaf nodes.
	 */
	public JPanel getTestPanel(){
		JPanel panelBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		javax.swing.JButton button = new javax.swing.JButton("得到第一级");
		panelBottom.add(button);
		button.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				int level = 3;
				boolean isResetToDefaultValue = true;
				Object obj = BuildPanelTools.getTreeNodeByLevel(ColumnLevelTree.this, level,true, isResetToDefaultValue);
				if ( Log.isDebugEnabled() ) {
					StringBuffer txt1 = new StringBuffer();
					txt1.append("").append(obj).append("\n");
					txt1.append("getDepth()=").append(getDepth()).append("\n");
					Log.logger.debug(txt1.toString());
				}
				
			}
		});
		
		javax.swing.JButton button1 = new javax.swing.JButton("画到报表上");
		panelBottom.add(button1);
		button1.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				// The panel is shown again even when drawing fails, because the exception is
				// caught between the two calls.
				drawToReport.setVisible(false);
				try {
					toDrawReport();
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, ColumnLevelTree.this);
				}
				drawToReport.setVisible(true);
			}
		});
		
		
		
		javax.swing.JButton button2 = new javax.swing.JButton("深度");
		panelBottom.add(button2);
		button2.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				int dept = getDepth();
				MessageBox.showMessageDialog("树的深度是:" + dept, ColumnLevelTree.this);
				List leafList = BuildPanelTools.getTreeNodeByLeaf(ColumnLevelTree.this);
				System.out.println(leafList);
			}
		});
		
		
		
		return panelBottom;
	}
	
	/**
	 * Returns false without drawing when no report is stored. Otherwise it returns whatever
	 * DrawReport.toDrawReport returns, using the row index arrays that the last populate recorded.
	 */
	public boolean toDrawReport() throws Exception{
		if ( makeTreeFromReport == null ) {
			throw new NullPointerException("makeTreeFromReport对象没有进行初始化,因为没有执行populate方法.");
		}
		if ( theOperatReport == null ) return false;
		DrawReport drawReport = new DrawReport();
		drawReport.setReport(this.theOperatReport);
		drawReport.setColumnLevelTree(this);
		drawReport.setRowIndexArrayOfPageHeader(makeTreeFromReport.getRowIndexArrayOfPageHeader());
		drawReport.setRowIndexArrayOfDetail(makeTreeFromReport.getRowIndexArrayOfDetail());
		return drawReport.toDrawReport();
	}
	
	/**
	 * Shows theOperatReport in drawToReport. With no report set, it shows an empty GroupReport
	 * tagged with a SIMPLE_DETAIL_QUERY ReportParameterBean. Old content is removed first, so the
	 * panel holds a single pane.
	 */
	private void displayReport(){
		Report gr = this.theOperatReport;
		if ( gr == null ) {
			gr = new GroupReport();	
			ReportParameterBean bean = new ReportParameterBean();
			bean.setReportType("SIMPLE_DETAIL_QUERY");
			gr.setXMLable(bean);
		}
		ReportPane rp = ReportTools.createReprotPane(gr).getReportPane();
		if ( drawToReport.getComponentCount() > 0 ) drawToReport.removeAll();
		drawToReport.add(rp, BorderLayout.CENTER);
	}
	
	private MakeTreeFromReport makeTreeFromReport = null;
	private Report theOperatReport;

	/**
	 * The root is an ExpandMutableTreeNode, which getRoot and every node cast in this class rely
	 * on.
	 */
	public ColumnLevelTree() {
		defaultTreeModel = new DefaultTreeModel(new ExpandMutableTreeNode("root")); 
		setModel(defaultTreeModel);
		putClientProperty("JTree.lineStyle", "Angled");
		setShowsRootHandles(true);
		setRootVisible(true);
		setCellRenderer(new DefaultTreeCellRendererThis(this));
	}
	
	public void initComponents() {}

	/**
	 * Accepts a ReportPane, a Report, or an Object[] of {ReportPane, Report}; any other type, null
	 * included, leaves the tree unchanged.
	 */
	public void populate(Object objectData) {
		if (objectData instanceof ReportPane) {
			populate((ReportPane) objectData);
		} else if (objectData instanceof Report) {
			populate((Report) objectData);
		}else if (objectData instanceof Object[]) {
			Object[] array = (Object[]) objectData;
			populate(array);
		}
	}
	
	/**
	 * Element 0 must be a ReportPane and element 1 a Report, otherwise the casts throw; the pane
	 * is kept as the parent for error dialogs.
	 */
	protected void populate(Object[] array) {
		ReportPane reportPane = null;
		Report report = null;
		reportPane = (ReportPane) array[0];
		report = (Report) array[1];
		this.reportPane = reportPane;
		populate(report);
	}

	/**
	 * A null pane is ignored, so the previous tree and report stay in place.
	 */
	protected void populate(ReportPane reportPane) {
		if (reportPane != null) {
			this.reportPane = reportPane;
			populate(reportPane.getReport());
		}
	}

	/**
	 * The report is stored before building, so toDrawReport uses it even if building the tree
	 * fails. Both branches end at the expandAll call below.
	 */
	protected void populate(Report report) {
		theOperatReport = report;
    	if (report instanceof GroupReport) {
    		populate((GroupReport) report);
    	}else{
    		makeTreeFromReport = new MakeTreeFromReport();
    		try {
    			ExpandMutableTreeNode root = getRoot();
    			makeTreeFromReport.setReport(report);
    			IPluginPanel plugin = (IPluginPanel) this;
    			makeTreeFromReport.setPluginPanel(plugin);
    			// The first reload makes the new children visible before clearBlantNode works on
    			// the tree; the second reload shows whatever that call changed.
    			makeTreeFromReport.updateTreeNode(root);
    			defaultTreeModel.reload(root);
    			makeTreeFromReport.clearBlantNode(this);
    			defaultTreeModel.reload(root);
    		} catch (Exception ex) {
    			// The dialog's parent is reportPane, which stays null when only a bare Report was
    			// ever passed in.
    			MessageBox.showErrorMessge(ex, reportPane);
    		}
    	}
    	BuildPanelTools.expandAll(this, true);
	}

	/**
	 * Same build steps as the inline branch in populate(Report), but it neither sets
	 * theOperatReport nor expands the tree; populate(Report) does both around this call.
	 */
	protected void populate(GroupReport groupReport) {
		makeTreeFromReport = new MakeTreeFromReport();
		try {
			ExpandMutableTreeNode root = getRoot();
			makeTreeFromReport.setReport(groupReport);
			IPluginPanel plugin = (IPluginPanel) this;
			makeTreeFromReport.setPluginPanel(plugin);
			makeTreeFromReport.updateTreeNode(root);
			defaultTreeModel.reload(root);
			makeTreeFromReport.clearBlantNode(this);
			defaultTreeModel.reload(root);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, reportPane);
		}
	}
	
	public ExpandMutableTreeNode getRoot(){
		return (ExpandMutableTreeNode) defaultTreeModel.getRoot();
	}
	
	public void update(Object toUpdate) {
		if (toUpdate instanceof Report) {
			update((Report) toUpdate);
		}
	}
	
	/**
	 * Swaps in the report and redraws with the existing builder. Errors, including the exception
	 * for an unset builder, appear in a dialog instead of being thrown.
	 */
	public void update(Report report){
		theOperatReport = report;
		try {
			toDrawReport();
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, this);
		}
	}

	/**
	 * Every node is expanded before the tree is handed out, so it opens fully wherever it is
	 * embedded.
	 */
	public JComponent getPluginComponent() {
		BuildPanelTools.expandAll(this, true);
		return this;
	}
	
	/**
	 * Returns -1 when the model has no root.
	 */
	public int getDepth(){
		ExpandMutableTreeNode root = getRoot();
		if ( root == null ) return -1;
		return root.getDepth();
	}
	/**
	 * Moves each selected node up one place among its siblings, in selection-path order. Each move
	 * resets the selection, so all moved nodes are reselected at the end.
	 */
	public void upNodes(){
		TreePath[] selectTreePath = getSelectionPaths();
		if ( selectTreePath == null ) {
			MessageBox.showMessageDialog("请至少选择一个节点.", this);
			return;
		} 
		
		boolean up = true;
		List list = new LinkedList();
		for ( int i=0;i<selectTreePath.length;++i ){
			TreePath treePath = selectTreePath[i];
			ExpandMutableTreeNode selectNode = (ExpandMutableTreeNode) treePath.getLastPathComponent();
			moveUpDown(up, selectNode);
			list.add(selectNode);
		}
		TreePath[] path = new TreePath[list.size()];
		int i=0;
		for ( Iterator iter = list.iterator(); iter.hasNext(); ++i ) {
			TreeNode treeNode = (TreeNode) iter.next();
			path[i] = GUICoreUtils.getTreePath(treeNode);
		}
		setSelectionPaths(path);
	}
	
	public void downNodes(){
		TreePath[] selectTreePath = getSelectionPaths();
		if ( selectTreePath == null ) {
			MessageBox.showMessageDialog("请至少选择一个节点.", this);
			return;
		}
		boolean up = false;
		List list = new LinkedList();
		// Walks the paths backwards. For paths ordered top to bottom, the lower node moves first,
		// so an adjacent upper node moving down does not swap back with it.
		for ( int i=selectTreePath.length-1;i>=0;--i ){
			TreePath treePath = selectTreePath[i];
			ExpandMutableTreeNode selectNode = (ExpandMutableTreeNode)treePath.getLastPathComponent();
			moveUpDown(up, selectNode);
			list.add(selectNode);
		}
		TreePath[] path = new TreePath[list.size()];
		for ( int i=0; i<path.length; ++i ) {
			TreeNode treeNode = (TreeNode)list.get(i);
			path[i] = GUICoreUtils.getTreePath(treeNode);
		}
		setSelectionPaths(path);
	}
	
	/**
	 * Moves wrap around: with children A,B,C, moving A up goes from index 0 to -1, so A is
	 * appended, giving B,C,A. Moving C down goes from index 2 to 3, which is not below 3, so C is
	 * inserted at 0, giving C,A,B. Returns false with a dialog for a null node or parent, false
	 * silently for an only child, and true otherwise.
	 */
	private boolean moveUpDown(boolean up, ExpandMutableTreeNode selectNode){
		boolean $return = true;
		if ( selectNode == null ) {
			MessageBox.showMessageDialog("请选择一个节点.", this);
			return false;
		}
		ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectNode.getParent();
		if ( parent == null ){
			MessageBox.showMessageDialog("对不起,无法得到当前选取节点的父节点.", this);
			return false;
		}
		int childCount = parent.getChildCount();
		if ( childCount <= 1 ) return false;
		int currentNodeIndex = parent.getIndex(selectNode);
		if ( Log.isDebugEnabled() ) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("childCount=").append(childCount).append("\t").append("currentNodeIndex=").append(currentNodeIndex);
			Log.logger.debug(txt1.toString());
		}
		if ( up ) {
			int nextIndex = currentNodeIndex - 1;
			if ( nextIndex >= 0 ) {
				parent.remove(currentNodeIndex);
				parent.insert(selectNode, nextIndex);
			}else{
				parent.remove(currentNodeIndex);
				// After the remove the parent holds childCount-1 children, so index childCount-1
				// appends at the end.
				parent.insert(selectNode, childCount-1);
			}
		}else{
			int nextIndex = currentNodeIndex + 1;
			if ( nextIndex < childCount ) {
				parent.remove(currentNodeIndex);
				parent.insert(selectNode, nextIndex);
			}else{
				parent.remove(currentNodeIndex);
				parent.insert(selectNode, 0);
			}
		}
		// reload fires a structure change, which can collapse the parent's subtree in the view, so
		// the node is reselected and expanded again below.
		defaultTreeModel.reload(parent);
				
		TreePath treePath = BuildPanelTools.setSelectionNode(this, selectNode);
		if ( treePath != null ) {
			BuildPanelTools.expandTreeNode(this, treePath);
		}else{
			selectNode.expandCurrentTreeNode(this);
			parent.expandCurrentTreeNode(this, true);
		}
		treePath = GUICoreUtils.getTreePath(parent);
		if ( treePath != null ) {
			BuildPanelTools.expandTreeNode(this, treePath);
		}
		return $return;
	}
	
	public DefaultTreeModel getDefaultTreeModelThis(){
		return defaultTreeModel;
	}

	
	/**
	 * Renders NameObject1 nodes. One that wraps an FZColumnNote gets text and an icon from its
	 * column. Any other NameObject1 shows its display name, or its name when that is empty. Other
	 * user objects keep the default look.
	 */
	private static class DefaultTreeCellRendererThis extends DefaultTreeCellRenderer{

		private static final long serialVersionUID = -7157349130267431225L;
		private final ColumnLevelTree columnLevelTree;

		private DefaultTreeCellRendererThis(ColumnLevelTree columnLevelTree) {
			this.columnLevelTree = columnLevelTree;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

			// Called first so the default text, icon and selection colours are set; the branches
			// below only override text and icon.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameObject1) {
				NameObject1 no = (NameObject1) userObj;
				Object obj = no.getObject();
				if (obj instanceof FZColumnNote) {
					FZColumnNote text = (FZColumnNote) obj;
					IFZColumnXMLAble fzColumn = text.getFzColumn();
					if ( fzColumn instanceof IFZSysElementIcon  ) {
						IFZSysElementIcon bean = (IFZSysElementIcon) fzColumn;
						//中文名称与字段名称相同时只显示一次，否则显示为 中文名称(字段名称)
						String columnCh = StringEx.sNull(bean.getColumnCh());
						// For example, a Chinese name "Amount" with field name "AMT" gives
						// "Amount(AMT)".
						if ( columnCh.equals(bean.getName()) ){
							this.setText(columnCh);
						}else{
							this.setText(columnCh + "(" + bean.getName() + ")");
						}
						//字段存在于数据源中时使用选中字段图标，否则使用绑定字段图标
						if ( bean.isColumnExistsInDataSource() ) {
							setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
						}else{
							setIcon(DesignUtils.getIcon("/images/report/bindColumn.png"));
						}
					}else if ( fzColumn instanceof SysElementDataBean ) {
						setIcon(DesignUtils.getIcon("/images/file/dataDictionary.png"));
					}else if ( fzColumn instanceof IFZColumnXMLAble ) {
						setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
					}else{
						System.out.println("ssssssssss");
					}
				}else {
					if (! StringEx.isEmpty(no.getDisplayName())) {
						this.setText(no.getDisplayName());
					}else {
						this.setText(no.getName());
					}
				}
			}
			return this;
		}
	}

	public MakeTreeFromReport getMakeTreeFromReport() {
		return makeTreeFromReport;
	}

	/**
	 * Lets a caller meet toDrawReport's builder requirement without calling populate.
	 */
	public void setMakeTreeFromReport(MakeTreeFromReport makeTreeFromReport) {
		this.makeTreeFromReport = makeTreeFromReport;
	}

	public void setTheOperatReport(Report theOperatReport) {
		this.theOperatReport = theOperatReport;
	}

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

}
