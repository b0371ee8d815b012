/*
 * Builds a Swing panel with a toolbar of report actions above a scrolling report tree, and lets
 * the user create, edit, delete, open and reload reports from it. Nodes whose user object
 * implements IReportBasicAttr are report entries; the actions read the current selection through
 * isSelectReportNode and getSelectReportBeanNode, then work on the designer frame taken from
 * DesignerContext. Opening and editing scan the desktop's internal frames for one already showing
 * the same report and reuse it, so a report is not shown twice. Deleting and reloading call
 * FunctionOpFactory operations and then update the tree model. The static isLink flag is the only
 * state shared beyond one instance.
 */
package com.milatec.pf.reportcy.common.gui.filetree;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportManager;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.dialog.EditReportAttriDialog;
import com.milatec.pf.reportcy.design.dialog.NewReportDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.IS;
import com.fr.base.core.GUICoreUtils;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Public methods mostly delegate to the ReportTreeA field; getPluginComponent hands out panelRoot,
 * the panel that holds both the toolbar and the tree.
 */
public class ReportManager implements IFReportManager {
	private static final long serialVersionUID = 6180273625989326931L;
	/**
	 * User-facing messages are shown through MessageBox; TXT_NOT_A_NODE only goes to the debug
	 * log.
	 */
	private static final String TXT_NOT_OPEN_REPORT = "无法得到打开这个报表,请重新建立.";
	public static final String TXT_REPORT_MANAGER = "报表管理";
	private static final String TXT_NO_FRAME = "无法得到主frame界面，操作中止";
	private static final String TXT_NO_REPORTID = "无法得到这个选取到的报表对象的reportID。";
	private static final String TXT_NOT_SEL_REPORT = "无法得到选取的报表对象，操作无法继续。";
	private static final String TXT_NOT_A_NODE = "无法得到 node 对象";

	/**
	 * 加入右键菜单
	 */
	private void addMouseListenerToDataSourceTreeForDesginerFrame() {
		// The tree is copied into a final local so the anonymous listener can use it; if it is
		// still null, no popup listener is installed.
		final ReportTreeA datasourceTree = tree;
		if (tree == null)
			return;

		datasourceTree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				// Only a right-button release builds a menu.
				if (!javax.swing.SwingUtilities.isRightMouseButton(evt)) {
					return;
				}

				// A click on a row selects that row. A click on empty space keeps the current
				// selection, or selects row 0 when nothing is selected, so the menu still has a
				// node to refer to.
				int locationRow = datasourceTree.getRowForLocation(evt.getX(), evt.getY());
				if (locationRow >= 0) {
					datasourceTree.setSelectionRow(locationRow);
				} else if (datasourceTree.getSelectionCount() <= 0) {
					datasourceTree.setSelectionRow(0);
				}

				// The selection can still be null, for example when the tree has no rows, so
				// setSelectionRow(0) selects nothing.
				TreePath selectedTreePath = datasourceTree.getSelectionPath();
				if (selectedTreePath == null) {
					return;
				}

				// Every tree node is assumed to be an ExpandMutableTreeNode; any other node type
				// would fail this cast.
				ExpandMutableTreeNode selectedTreeNode = ((ExpandMutableTreeNode) selectedTreePath.getLastPathComponent());
				Object usrObj = selectedTreeNode.getUserObject();

				// A new menu is built on each release. New is always offered; edit, delete and
				// open appear only for report entries. Reload is toolbar-only.
				JPopupMenu popupMenu = new JPopupMenu();
				popupMenu.add(newReportAction.getMenuItem());
				if (usrObj instanceof IReportBasicAttr) {
					popupMenu.add(editReportAction.getMenuItem());
					popupMenu.add(deleteReportAction.getMenuItem());
					popupMenu.addSeparator();
					popupMenu.add(openReportAction.getMenuItem());
				}

				// The menu opens one pixel up and to the left of the pointer.
				GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
			}

			// Opening on double-click is handled by treeMouseListener, which is registered on the
			// same tree.
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				if (e.getClickCount() > 1) {

				}
			}
		});
	}

	/**
	 * panelRoot must exist before jbInit, because makeToolBar adds the toolbar into it.
	 */
	public ReportManager() {
		panelRoot = new JPanel();
		jbInit();
	}

	public void addReportToTree(IReportBasicAttr reportBasicAttr, boolean isRemoveSameIDNode) {
		this.tree.addReportToTree(reportBasicAttr, isRemoveSameIDNode);
	}

	public void reloadReportTree(IReportBasicAttr reportBasicAttr, boolean isRemoveSameIDNode) {
		this.tree.reloadReportTree(reportBasicAttr, isRemoveSameIDNode);
	}

	private void jbInit() {
		panelRoot.setLayout(new BorderLayout());
		// makeToolBar also creates the five action fields. It runs before the tree is built, so
		// the popup listener finds them set when a click arrives.
		panelRoot.add(makeToolBar(), BorderLayout.NORTH);

		tree = new ReportTreeA();
		// Two listeners go on the tree: treeMouseListener opens a report on double-click, and the
		// second builds the right-click popup.
		tree.addMouseListener(this.treeMouseListener);
		this.addMouseListenerToDataSourceTreeForDesginerFrame();

		// The component returned by the tree, not the tree object itself, is what gets scrolled.
		JScrollPane scp = new JScrollPane(tree.getPluginComponent());
		panelRoot.add(scp, BorderLayout.CENTER);
	}

	/**
	 * 判断指定的节点是否是一条报表元素。 如果是，返回 true,否则返回 false
	 * 
	 * @param path
	 * @return
	 */
	private boolean isSelectReportNode(TreePath path) {
		// Returns true only when the last path component carries an IReportBasicAttr; grouping
		// nodes such as report sorts give false.
		if (null == path) {
			return false;
		}
		ExpandMutableTreeNode node = (ExpandMutableTreeNode) path.getLastPathComponent();
		Object uo = node.getUserObject();
		if (uo instanceof IReportBasicAttr) {
			return true;
		}

		return false;
	}

	/**
	 * 生成Toolbar部分
	 * 
	 * @return
	 */
	private JToolBar makeToolBar() {
		JToolBar toolBar = new JToolBar();
		// jbInit adds the returned toolbar to NORTH again. A component has only one parent and
		// BorderLayout holds one per region, so the toolbar ends up there once.
		panelRoot.add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Each action starts with a null node, so TreeNodeUpdateAction.update reports it disabled
		// while that field stays null. The handlers read the tree selection, not that field.
		newReportAction = new NewReportAction(null);
		deleteReportAction = new DeleteReportAction(null);
		editReportAction = new EditReportAction(null);
		openReportAction = new OpenReportAction(null);
		reloadReportAction = new ReloadReportAction(null);

		{
			// Separators of 6x20 pixels split the buttons into two groups: new/edit/delete and
			// open/reload.
			toolBar.addSeparator(new Dimension(6, 20));

			toolBar.add(newReportAction.getToolBarComponent());

			toolBar.add(editReportAction.getToolBarComponent());
			toolBar.add(deleteReportAction.getToolBarComponent());
			toolBar.addSeparator(new Dimension(6, 20));
			toolBar.add(openReportAction.getToolBarComponent());
			toolBar.add(reloadReportAction.getToolBarComponent());
			toolBar.addSeparator(new Dimension(6, 20));
		}

		return toolBar;
	}

	/**
	 * 给出测试代码
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		// Standalone harness that shows the panel in a plain AWT frame.
		final ReportManager applet = new ReportManager();
		final Frame frame = new Frame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					// Closing the window ends the whole JVM.
					System.exit(0);
				}
			}

			// Window events are enabled here, and main calls setTitle(""), so processWindowEvent
			// receives WINDOW_CLOSING.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		frame.setTitle("");
		frame.add(applet.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame. On a 1920x1080 screen, the 500x546 frame goes to ((1920-500)/2,
		// (1080-546)/2) = (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	private MouseListener treeMouseListener = new MouseAdapter() {

		public void mouseReleased(MouseEvent evt) {
			if (!javax.swing.SwingUtilities.isRightMouseButton(evt)) {
				return;
			}

			// Right-click selection follows the same rules as the popup listener: the row under
			// the pointer, else row 0 when nothing is selected.
			int locationRow = tree.getRowForLocation(evt.getX(), evt.getY());
			if (locationRow >= 0) {
				tree.setSelectionRow(locationRow);
			} else if (tree.getSelectionCount() <= 0) {
				tree.setSelectionRow(0);
			}

			TreePath selectedTreePath = tree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
		}

		public void mouseClicked(MouseEvent e) {
			// A click count of 2 or more opens the selected report; the earlier single click has
			// already selected the row through JTree's own handling.
			if (e.getClickCount() >= 2) {
				openReportByThreadProgress();
			}
		}
	};

	/**
	 * openReport runs under a WaitThread progress window parented to this panel's window; the
	 * progress argument is not used.
	 */
	final void openReportByThreadProgress() {
		WaitThread.showWindow(BuildPanelTools.getWindowAncestor(panelRoot), "正在打开...", 100, 1, new IAction() {
			public void actionPerformed(IStepsValueAble progress) {
				openReport();
			}
		}).start();
	}

	/**
	 * Written only by openReport, and only for RSTATIC reports under a ReportTypeSort parent; in
	 * every other case it keeps its previous value.
	 */
	public static boolean isLink = false;

	/**
	 * 打开选择的报表
	 */
	private void openReport() {
		String message = "";
		// Each check shows a message or logs, then returns before any frame work is done.
		boolean flag = this.isSelectReportNode();
		if (!flag) {
			message = "请选择一个要打开的报表!";
			MessageBox.showMessageDialog(message);
			return;
		}
		// Null here only if the selected node is not a report entry, which the check above has
		// already excluded for the first selected path.
		ExpandMutableTreeNode node = this.getSelectReportBeanNode();
		if (node == null) {
			if (Log.isDebugEnabled()) {
				StringBuffer message1 = new StringBuffer();
				message1.append(TXT_NOT_A_NODE);
				Log.logger.debug(message1.toString());
			}

			return;
		}
		IReportBasicAttr selReportBean = (IReportBasicAttr) node.getUserObject();
		if (null == selReportBean) {
			message = TXT_NOT_SEL_REPORT;
			MessageBox.showMessageDialog(message);
			return;
		}

		// The ID is trimmed before the empty-string test, so an ID of only spaces counts as
		// missing.
		String reportID = StringEx.sNullTrim(selReportBean.getReportID());
		if ("".equalsIgnoreCase(reportID)) {
			message = TXT_NO_REPORTID;
			MessageBox.showMessageDialog(message);
			return;
		}
		// getReportType must not be null for a selected report, or this comparison throws.
		if (selReportBean.getReportType().equals("RSTATIC")) {
			ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode) node.getParent();
			if (parentNode != null) {
				Object obj = parentNode.getUserObject();
				if (obj != null) {
					if (obj instanceof ReportTreeA.ReportTypeSort) {
						String name = ((ReportTreeA.ReportTypeSort) obj).getName();
						// An RSTATIC report is a link when its ID has "_" after the first
						// character and contains the parent sort's name. Example: ID "A_1" under
						// sort "A" gives indexOf("_")=1 and indexOf("A")=0, so isLink is true. ID
						// "_A" gives indexOf("_")=0, so isLink is false.
						if (reportID.indexOf("_") > 0) {
							if (reportID.indexOf(name) >= 0)
								isLink = true;
							else
								isLink = false;
						} else {
							isLink = false;
						}
					}
				}
			}
		}
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		if (null == frame) {
			MessageBox.showMessageDialog(TXT_NO_FRAME);
			return;
		}
		// The wait cursor is reset in the finally block, which also runs on the early returns
		// inside the try.
		tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			JDesktopPane jDesktopPane = frame.getDesktopPane();
			if (null == jDesktopPane) {
				// With no desktop pane there are no frames to reuse, so the report is loaded
				// straight away.
				frame.openReportFromDB(selReportBean);
			} else {
				JInternalFrame[] inter = jDesktopPane.getAllFrames();
				if (null != inter) {
					// Looks for an internal frame already showing the same report ID, either saved
					// or unsaved with matching attributes.
					for (int i = 0; i < inter.length; i++) {
						if (inter[i] instanceof JReportInternalFrame) {
							JReportInternalFrame interFrame = (JReportInternalFrame) inter[i];
							IReportBasicAttr bean = interFrame.getReportBasicAttr();
							if (null != bean && ReportTools.isSameReportID(selReportBean, bean)) {
								boolean toOpen = false;
								if (ReportTools.isSameSavedReport(selReportBean, bean)) {
									toOpen = true;
								} else if (ReportTools.isSameUnSavedReport(selReportBean, bean)) {
									boolean sameName = ReportTools.isSameReportID(selReportBean, bean);
									boolean sameSort = ReportTools.isSameReportID(selReportBean, bean);
									boolean sameType = ReportTools.isSameReportID(selReportBean, bean);
									if (sameName && sameSort && sameType)
										toOpen = true;
								}
								if (toOpen) {
									// A matching frame is brought to the front and the side panels
									// are refreshed for it, instead of loading a second copy.
									jDesktopPane.setSelectedFrame(interFrame);
									jDesktopPane.getDesktopManager().activateFrame(interFrame);
									frame.refreshExternalPanel(interFrame);
									return;
								}
							}
						}
					}
					// No open frame matched, so the report is loaded from the database.
					frame.openReportFromDB(selReportBean);
					return;
				} else {
					MessageBox.showMessageDialog(TXT_NOT_OPEN_REPORT);
				}
			}
		} catch (Exception ex) {
			// Any failure while opening is reported in a dialog and not rethrown.
			MessageBox.showErrorMessge(ex);
		} finally {
			tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 抽象的对tree处理的数据;
	 * 
	 */
	abstract class TreeNodeUpdateAction extends UpdateAction {
		protected ExpandMutableTreeNode selectedTreeNode = null;

		public TreeNodeUpdateAction(ExpandMutableTreeNode selectedTreeNode) {
			this.selectedTreeNode = selectedTreeNode;
		}

		public ExpandMutableTreeNode getSelectedTreeNode() {
			return selectedTreeNode;
		}

		public void setSelectedTreeNode(ExpandMutableTreeNode selectedTreeNode) {
			this.selectedTreeNode = selectedTreeNode;
		}

		public void update() {
			if (null == selectedTreeNode) {
				this.setEnabled(false);
			} else {
				this.setEnabled(true);
			}
		}
	}

	/**
	 * Only the first selected path is checked, even when several rows are selected.
	 */
	private boolean isSelectReportNode() {
		TreePath[] path = tree.getSelectionPaths();
		if (null == path) {
			return false;
		}

		if (path.length > 0) {
			return this.isSelectReportNode(path[0]);
		}

		return false;
	}

	/**
	 * 得到选择的节点
	 * 
	 * @return
	 */
	private IReportBasicAttr getSelectReportBean() {
		// Returns the selected report bean, or null when nothing is selected or the selection is a
		// grouping node.
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return null;
		}
		ExpandMutableTreeNode node = (ExpandMutableTreeNode) path.getLastPathComponent();
		Object uo = node.getUserObject();
		if (uo instanceof IReportBasicAttr) {
			return (IReportBasicAttr) uo;
		}

		return null;
	}

	/**
	 * 得到选取的报表节点
	 * 
	 * @return
	 */
	private ExpandMutableTreeNode getSelectReportBeanNode() {
		// Returns the node rather than its bean, so callers can reach its parent and replace its
		// user object.
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return null;
		}
		ExpandMutableTreeNode node = (ExpandMutableTreeNode) path.getLastPathComponent();
		Object uo = node.getUserObject();
		if (uo instanceof IReportBasicAttr) {
			return node;
		}

		return null;
	}

	/**
	 * 从数据库中删除选取的节点
	 * 
	 */
	class DeleteReportAction extends TreeNodeUpdateAction {
		private static final String TXT_DEL_SUFF = "删除成功。";
		private static final String TXT_IS_DEL = "你确实要删除这张报表吗?";
		private static final String TXT_SELECT_A_DEL_REPORT = "请选择一个需要删除的报表。";
		private static final String TXT_DELETE_MODEL = "该报表存在link，将删除所有对应link，是否删除？";
		private static final String TXT_DEL_REPORT = "删除报表";

		private static final long serialVersionUID = -9171670387750321319L;

		public DeleteReportAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);

			this.setName(TXT_DEL_REPORT);
			this.setMnemonic('N');
			setSmallIcon(DesignUtils.getIcon("/images/control/remove.png"));
		}

		/**
		 * Deletes every report entry under this node's parent, then passes the parent itself to
		 * removeNoSubNodesNodeFromParent. The node must have a parent.
		 */
		public void deleteModel(ExpandMutableTreeNode node) {
			tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode) node.getParent();
				int count = parentNode.getChildCount();
				// Children are copied to an array first, because removing nodes while indexing the
				// live parent would shift positions. After child 0 is removed, the old child 1
				// becomes index 0 and would be skipped.
				ExpandMutableTreeNode[] nodes = new ExpandMutableTreeNode[count];

				for (int i = 0; i < count; i++) {
					nodes[i] = (ExpandMutableTreeNode) parentNode.getChildAt(i);
				}

				for (int i = 0; i < count; i++) {

					ExpandMutableTreeNode childNode = nodes[i];
					Object obj = childNode.getUserObject();

					if (obj instanceof IReportBasicAttr) {
						String reportId = ((IReportBasicAttr) obj).getReportID();
						// An entry with an empty ID is skipped with a message; its siblings are
						// still deleted.
						if (!"".equalsIgnoreCase(reportId)) {
							FunctionOpFactory.getOP().deleteReportByReportID(reportId);
							tree.removeNoSubNodesNodeFromParent(childNode);
						} else {
							String message = TXT_NO_REPORTID;
							MessageBox.showMessageDialog(message);
						}
					}
				}

				tree.removeNoSubNodesNodeFromParent(parentNode);

				// The success message appears only when IS.isShowSuccessfulDialog allows it, and
				// only once for the whole group.
				if (IS.isShowSuccessfulDialog()) {
					String message = TXT_DEL_SUFF;
					MessageBox.showMessageDialog(message);
				}
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex);
			} finally {
				tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		public void actionPerformed(ActionEvent evt) {
			String message = "";
			boolean flag = ReportManager.this.isSelectReportNode();
			if (!flag) {
				message = TXT_SELECT_A_DEL_REPORT;
				MessageBox.showMessageDialog(message);
				return;
			}

			ExpandMutableTreeNode node = ReportManager.this.getSelectReportBeanNode();
			if (node == null) {
				return;
			}

			IReportBasicAttr selReportBean = (IReportBasicAttr) node.getUserObject();
			if (null == selReportBean) {
				message = TXT_NOT_SEL_REPORT;
				MessageBox.showMessageDialog(message);
				return;
			}

			String reportType = selReportBean.getReportType();
			// An RSTATIC entry whose raw ID equals its parent sort's name is treated as a model
			// with links. After confirmation, deleteModel removes it together with all its
			// siblings. Under sort "A", ID "A" takes this path, while ID "A_1" falls through to a
			// single delete.
			if (reportType.equalsIgnoreCase("RSTATIC") && (node.getParent() instanceof ExpandMutableTreeNode)) {
				Object parentObj = ((ExpandMutableTreeNode) node.getParent()).getUserObject();
				String nodeName = ReportTreeA.getReportTypeSortName(parentObj);
				if (nodeName.equalsIgnoreCase(selReportBean.getReportID())) {
					message = TXT_DELETE_MODEL;
					int ok = MessageBox.showConfirmDialogYES_NO_OPTION(TXT_DELETE_MODEL);
					// Any answer other than yes cancels the delete.
					if (javax.swing.JOptionPane.YES_OPTION != ok) {
						return;
					}
					deleteModel(node);
					return;
				}
			}

			String reportID = StringEx.sNullTrim(selReportBean.getReportID());
			// The user confirms before the trimmed ID is checked, so an empty ID is reported only
			// after a yes.
			int ok = MessageBox.showConfirmDialogYES_NO_OPTION(TXT_IS_DEL);
			if (javax.swing.JOptionPane.YES_OPTION != ok) {
				return;
			}

			if (!"".equalsIgnoreCase(reportID)) {
				try {
					tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The report is deleted on the server side first; the tree node is removed
					// only if that call does not throw.
					FunctionOpFactory.getOP().deleteReportByReportID(reportID);

					ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode) node.getParent();
					tree.removeNoSubNodesNodeFromParent(node);

					if (IS.isShowSuccessfulDialog()) {
						message = TXT_DEL_SUFF;
						MessageBox.showMessageDialog(message);
					}

				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex);
				} finally {
					tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			} else {
				message = TXT_NO_REPORTID;
				MessageBox.showMessageDialog(message);
			}
		}
	}

	/**
	 * 得到缺省的界面值,然后直接在界面上修改
	 * 
	 * 
	 */
	class EditReportAction extends TreeNodeUpdateAction {
		private static final String TXT_EDIT_SUFF = "修改成功。";
		private static final String TXT_PLEASE_OPEN = "请先打开报表再进行修改操作.";
		private static final String TXT_NOT_HAS_A_REPORT = "无法得到选取的报表对象，操作无法继续。";
		private static final String TXT_SELECT_A_REPORT = "请选择一个需要修改的报表。";
		private static final String TXT_EDIT = "修改属性";

		private static final long serialVersionUID = -5112590565179885013L;

		public EditReportAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			this.setName(TXT_EDIT);
			this.setMnemonic('N');
			this.setSmallIcon(DesignUtils.getIcon("/images/control/edit.png"));
		}

		/**
		 * reportFrame is only used when the desktop returns a null frame array.
		 */
		public void actionPerformed(ActionEvent evt) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			final JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);

			String message = "";
			boolean flag = ReportManager.this.isSelectReportNode();
			if (!flag) {
				message = TXT_SELECT_A_REPORT;
				MessageBox.showMessageDialog(message);
				return;
			}

			ExpandMutableTreeNode node = ReportManager.this.getSelectReportBeanNode();
			if (node == null) {
				return;
			}

			IReportBasicAttr selReportBean = (IReportBasicAttr) node.getUserObject();
			if (null == selReportBean) {
				message = TXT_NOT_SEL_REPORT;
				MessageBox.showMessageDialog(message);
				return;
			}

			if (null == designerFrame) {
				MessageBox.showMessageDialog(TXT_NO_FRAME);
				return;
			}
			// Editing needs the report open. A matching open frame is activated and its bean is
			// edited; with no match the user is told to open it first.
			JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
			if (null != jDesktopPane) {
				JInternalFrame[] inter = jDesktopPane.getAllFrames();
				if (null != inter) {
					for (int i = 0; i < inter.length; i++) {
						if (inter[i] instanceof JReportInternalFrame) {
							JReportInternalFrame interFrame = (JReportInternalFrame) inter[i];
							IReportBasicAttr bean = interFrame.getReportBasicAttr();
							if (null != bean && ReportTools.isSameReportID(selReportBean, bean)) {
								boolean toOpen = false;
								if (ReportTools.isSameSavedReport(selReportBean, bean)) {
									toOpen = true;
								} else if (ReportTools.isSameUnSavedReport(selReportBean, bean)) {
									boolean sameName = ReportTools.isSameReportID(selReportBean, bean);
									boolean sameSort = ReportTools.isSameReportID(selReportBean, bean);
									boolean sameType = ReportTools.isSameReportID(selReportBean, bean);
									if (sameName && sameSort && sameType)
										toOpen = true;
								}
								if (toOpen) {
									jDesktopPane.setSelectedFrame(interFrame);
									jDesktopPane.getDesktopManager().activateFrame(interFrame);
									designerFrame.refreshExternalPanel(interFrame);
									// The node takes the open frame's bean, so the dialog edits
									// the same object the frame holds and the tree stays in step
									// with it.
									node.setUserObject(bean);
									showEditDialog(designerFrame, interFrame, node, bean);
									return;
								}
							}
						}
					}
					message = TXT_PLEASE_OPEN;
					MessageBox.showMessageDialog(message);
					return;
				} else {
					showEditDialog(designerFrame, reportFrame, node, selReportBean);
				}
			} else {
				message = TXT_PLEASE_OPEN;
				MessageBox.showMessageDialog(message);
			}
		}

		/**
		 * Runs the same selection checks as actionPerformed but skips the open-frame requirement,
		 * editing the tree's bean against the current report frame.
		 */
		public void actionPerformed1(ActionEvent evt) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			final JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);

			String message = "";
			boolean flag = ReportManager.this.isSelectReportNode();
			if (!flag) {
				message = TXT_SELECT_A_REPORT;
				MessageBox.showMessageDialog(message);
				return;
			}

			ExpandMutableTreeNode node = ReportManager.this.getSelectReportBeanNode();
			if (node == null) {
				return;
			}
			IReportBasicAttr selReportBean = (IReportBasicAttr) node.getUserObject();
			if (null == selReportBean) {
				message = TXT_NOT_SEL_REPORT;
				MessageBox.showMessageDialog(message);
				return;
			}
			showEditDialog(designerFrame, reportFrame, node, selReportBean);
		}

		private void showEditDialog(final DesignerFrame designerFrame, final JReportInternalFrame reportFrame, ExpandMutableTreeNode node, IReportBasicAttr selReportBean) {
			Report report = getReportPane().getReport();
			EditReportAttriDialog dialog = null;
			// The dialog variant follows the type of the pane's report: RSTATIC and FUNC_FILL pass
			// the type to the dialog, and every other type, or a null report, uses the default
			// dialog.
			if (report != null && (ReportTools.getReportType(report).equals("RSTATIC") || ReportTools.getReportType(report).equals("FUNC_FILL"))) {
				dialog = new EditReportAttriDialog(DesignerContext.getFrame(), ReportTools.getReportType(report));
			} else {
				dialog = new EditReportAttriDialog(DesignerContext.getFrame());
			}
			// The dialog is asked to check for duplicate IDs and opens in attribute-editing mode,
			// filled from the bean.
			dialog.setCheckDuplicateID(true);
			dialog.populate(selReportBean);
			dialog.setEditAttr(true);
			dialog.show();

			// Changes are applied only when the dialog returns OK; any other result leaves the
			// bean and the tree untouched.
			if (dialog.getReturnValue() == javax.swing.JOptionPane.OK_OPTION) {
				try {
					boolean isUpdate = true;
					dialog.update(selReportBean);
					selReportBean.setDataChanged(isUpdate);

					// The parent is captured before removeNodeFromParent, because a node removed
					// through DefaultTreeModel no longer has a parent.
					ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode) node.getParent();
					DefaultTreeModel model = getTreeModel();
					model.removeNodeFromParent(node);

					boolean isRemoveSameIDNode = false;
					// The edited bean is added back through addReportToTree rather than updated in
					// place, with isRemoveSameIDNode false.
					ReportManager.this.addReportToTree(selReportBean, isRemoveSameIDNode);

					if (null != designerFrame) {
						boolean dataIsEdit = true;
						designerFrame.updatTitle(dataIsEdit);
						if (null != reportFrame) {
							reportFrame.setDataChanged(dataIsEdit);
							reportFrame.updatTitle(dataIsEdit);
						}
					}

					if (null != parentNode) {
						parentNode.expandCurrentTreeNode(tree);
					}

					// invokeLater defers the action-state check until the current event has
					// finished.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							designerFrame.checkActionEnabled();
						}
					});

					if (IS.isShowSuccessfulDialog()) {
						String message = TXT_EDIT_SUFF;
						MessageBox.showMessageDialog(message);
					}
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex);
				} finally {
					ReportManager.this.panelRoot.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					// The tree is repainted in the finally block, so it is redrawn even when the
					// update fails.
					tree.repaint();
				}
			}
		}
	}

	/**
	 * 得到tree的缺省模型
	 * 
	 * @return
	 */
	private DefaultTreeModel getTreeModel() {
		// The tree model is assumed to be a DefaultTreeModel; removeNodeFromParent in
		// showEditDialog depends on this.
		return (DefaultTreeModel) tree.getModel();
	}

	/**
	 * 新建报表
	 * 
	 * 
	 */
	class NewReportAction extends TreeNodeUpdateAction {
		private static final String TXT_NEW_REPORT = "新建报表";
		private static final long serialVersionUID = -8457365365695641280L;

		public NewReportAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			this.setName(TXT_NEW_REPORT);
			this.setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			// Only opens the new-report dialog; this action does not change the tree.
			NewReportDialog newReportDialog = NewReportDialog.showWindow(DesignerContext.getFrame());
			newReportDialog.setVisible(true);
		}
	}

	/**
	 * 打开一个报表
	 * 
	 * 
	 */
	class OpenReportAction extends TreeNodeUpdateAction {
		private static final String TXT_OPEN_REPORT = "打开报表";
		private static final long serialVersionUID = -6909807725084734173L;

		public OpenReportAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			this.setName(TXT_OPEN_REPORT);
			this.setSmallIcon(DesignUtils.getIcon("/images/file/open.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			// Uses the same background open path as a double-click.
			openReportByThreadProgress();
		}
	}

	/**
	 * 从服务器重新刷新cpt文件
	 * 
	 * 
	 */
	class ReloadReportAction extends TreeNodeUpdateAction {
		private static final String TXT_RELOAD = "刷新";
		private static final long serialVersionUID = -6909807725084734173L;

		public ReloadReportAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			this.setName(TXT_RELOAD);
			this.setSmallIcon(DesignUtils.getIcon("/images/browser/reload.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			// The same WaitThread mechanism as opening, without a title, running doReload.
			WaitThread.showWindow(BuildPanelTools.getWindowAncestor(panelRoot), new IAction() {
				public void actionPerformed(IStepsValueAble progress) {
					doReload();
				}
			}).start();
		}
	}

	/**
	 * 刷新服务器的报表
	 */
	public void reloadCptFilesAtServer() {
		try {
			// Errors are shown relative to panelRoot and swallowed, so callers carry on
			// afterwards.
			FunctionOpFactory.getOP().reloadCptFile();
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, panelRoot);
		}
	}

	public void removeNoSaveReportNodeByID(IReportBasicAttr reportBasicAttr) {
		// The node found for the bean is passed on unchanged, including when none is found.
		ExpandMutableTreeNode reportNode = this.tree.getReportNode(reportBasicAttr);
		tree.removeNoSubNodesNodeFromParent(reportNode);
	}

	public void refresh() {
		// Both refresh and refreshTree call tree.refresh.
		tree.refresh();
	}

	/**
	 * 删除指定的节点
	 * 
	 * @param reportBasicAttr
	 */
	public void removeNode(IReportBasicAttr reportBasicAttr) {
		this.tree.removeNode(reportBasicAttr);
	}

	public List getNodeListBySameReportID(String reportID) {
		return tree.getNodeListBySameReportID(reportID);
	}

	public void refreshNode(IReportBasicAttr reportBasicAttr) {
		tree.refreshNode(reportBasicAttr);
	}

	public void refreshTree() {
		tree.refresh();
	}

	/**
	 * These action fields are package-private and read by the popup listener each time it builds a
	 * menu.
	 */
	NewReportAction newReportAction;
	DeleteReportAction deleteReportAction;
	EditReportAction editReportAction;
	OpenReportAction openReportAction;
	private ReloadReportAction reloadReportAction;

	protected JPanel panelRoot = null;

	public JComponent getPluginComponent() {
		return panelRoot;
	}

	/**
	 * reloadCptFilesAtServer handles its own errors, so refresh still runs after a failed reload;
	 * this catch covers failures from refresh.
	 */
	public void doReload() {
		try {
			this.reloadCptFilesAtServer();
			this.refresh();
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, tree);
		}
	}

	ReportTreeA tree;

	public ReportTreeA getTree() {
		return tree;
	}

	/**
	 * Only the reference is replaced. The scroll pane and both mouse listeners stay attached to
	 * the tree built in jbInit.
	 */
	public void setTree(ReportTreeA tree) {
		this.tree = tree;
	}
}
