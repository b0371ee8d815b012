/*
 * Loads enum sources from the server file "emusource.xml", drops duplicate aliases, and shows them
 * in a MyTree under a toolbar of add, delete, modify, sync and export actions. initComponents must
 * run first, because it creates the tree, the list model and the defaultenum manager that every
 * action uses. Each editing action changes the source array of the manager held by the tree, gives
 * it back to the tree, refreshes the tree and then calls storageData, which writes the whole
 * manager to the server file. loadFailed, set when the first read throws, blocks every later save.
 * updateToReport and updateToParameter copy the list model's entries into the report's parameter
 * bean.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDictionaryImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.object.reportflexbie.ISqlExcute;
import com.milatec.pf.reportcy.summary.object.reportflexbie.SqlExcuteFactory;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.cell.ReportPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

@SuppressWarnings({"serial", "unchecked", "rawtypes"})
public class EnumSourceListImpl extends BasePane {
	private static final long serialVersionUID = -7494518448531220259L;
	// Built in initComponents from the loaded manager. Every action reads and replaces the current
	// source array through tree.getEnumManager(), so the manager the tree holds is the working
	// copy that gets saved.
	MyTree tree;

	private ReportPane reportPane;

	// Assigned only by the sync action, which reads the public dictionary map through it.
	private ISqlExcute exe;

	/** DefaultListModel modelListEnumerate类型 */
	private DefaultListModel modelListEnumerate;

	/** JList jListEnumerate类型 */
	private JList jListEnumerate;

	private static final String label = "DefaultEnumSourceImpl";

	private static final String TXT_NOT_SEL_REPORT = "";

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

	// Reacts only to right-button releases. It selects the row under the pointer, or row 0 when
	// the click misses every row and nothing is selected yet, and then returns whether or not a
	// path is selected.
	private MouseListener treeMouseListener = new MouseAdapter() {
		public void mouseReleased(MouseEvent evt) {
			if (!SwingUtilities.isRightMouseButton(evt)) {
				return;
			}
			int locationRow = tree.getRowForLocation(evt.getX(), evt.getY());
			if (locationRow >= 0) {
				tree.setSelectionRow(locationRow);
			} else {
				if (tree.getSelectionCount() <= 0) {
					tree.setSelectionRow(0);
				}
			}
			TreePath selectedTreePath = tree.getSelectionPath();

			if (selectedTreePath == null) {
				return;
			}
		}
	};

	// <过渡数据
	private IEnumSource[] newenumArray;

	// Manager read from the file by initData. The sync action writes the tree's array into this
	// object and makes it the tree's manager again.
	private DefaultEnumSourceManagerImpl defaultenum;

	// Set only when reading the file throws. storageData then refuses to save, so the empty
	// manager created in initComponents can never overwrite the file.
	private boolean loadFailed;

	public void setDefaultenum(DefaultEnumSourceManagerImpl defaultenum) {
		this.defaultenum = defaultenum;
	}

	// The list model and the manager must exist before the toolbar actions run. If initData fails,
	// the tree is still built on the empty manager it was given.
	public void initComponents() {
		modelListEnumerate = new DefaultListModel();
		jListEnumerate = new JList(modelListEnumerate);

		// 初始化参数文件内容
		defaultenum = new DefaultEnumSourceManagerImpl();
		try {
			defaultenum = initData(defaultenum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 生成树
		if (defaultenum != null) {
			this.tree = new MyTree(defaultenum);
		}
		// 添加布局
		panelRoot.setLayout(new BorderLayout());
		panelRoot.add(makeToolBar(), BorderLayout.NORTH);

		JScrollPane scp = new JScrollPane(tree);

		panelRoot.add(scp, BorderLayout.CENTER);
	}

	/**
	 * 功能:读取枚举源文件，并按别名去重
	 * 
	 * @param defaultenum
	 * @return 枚举源管理器
	 */

	private DefaultEnumSourceManagerImpl initData(
			DefaultEnumSourceManagerImpl defaultenum) throws Exception {
		// The same manager object is returned when the file is missing or the read throws, so the
		// caller always gets a manager, even if it is empty.
		try {
			IXMLAble xmlAble = EnumSourceTools.importXmlAble("emusource.xml");
			if (xmlAble != null) {
				defaultenum = (DefaultEnumSourceManagerImpl) xmlAble;
				// 按枚举源别名去重，别名相同时保留后出现的枚举源
				Map map = new LinkedHashMap();

				IEnumSource enumSource[] = defaultenum.getEnumSourceArray();

				// A later put under an existing alias replaces the value but keeps the key's first
				// slot. For example, aliases A(id1), B(id2), A(id3) become [A(id3), B(id2)].
				for (int i = 0; i < enumSource.length; i++) {
					map.put(enumSource[i].getEnumSourceAlais(), enumSource[i]);
				}

				// The result follows the order in which each alias first appears in the file, so
				// sources keep the order they were saved in.
				IEnumSource[] load = new IEnumSource[map.size()];
				Iterator iter = map.keySet().iterator();
				int j = 0;
				while (iter.hasNext()) {
					String key = (String) iter.next();
					load[j] = (IEnumSource) map.get(key);
					j++;
				}
				defaultenum.setEnumSourceArray(load);
			} else {
				// A missing file only shows a message and leaves loadFailed false, so saving stays
				// allowed from the empty manager.
				MessageBox.showMessageDialog("未找到公共文件！");
			}

		} catch (Exception e) {
			// Marking the failure here, not only logging it, is what keeps storageData from
			// writing over the file.
			loadFailed = true;
			e.printStackTrace();
		}
		return defaultenum;
	}

	// The buttons appear after two separators, in this order: add, delete, modify, sync, export.
	// Every action is built with a null tree node.
	private JToolBar makeToolBar() {
		JToolBar toolBar = new JToolBar();
		panelRoot.add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);

		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// 添加枚举源
		NewEnumSourceAction newEnumAction = new NewEnumSourceAction(null);
		// 删除枚举源
		DeleteEnumSourceAction deleteEnumAction = new DeleteEnumSourceAction(
				null);

		ExportEnumSourceAction exportEnumAction = new ExportEnumSourceAction(
				null);
		ModifyEnumSourceAction modifyEnumAction = new ModifyEnumSourceAction(
				null);
		SynpublicEnumSource synAction = new SynpublicEnumSource(null);
		// 添加分割线
		Dimension dim = new Dimension(6, 20);
		toolBar.addSeparator(dim);

		toolBar.addSeparator(new Dimension(6, 20));
		toolBar.add(newEnumAction.getToolBarComponent());
		toolBar.add(deleteEnumAction.getToolBarComponent());
		toolBar.add(modifyEnumAction.getToolBarComponent());
		toolBar.add(synAction.getToolBarComponent());
		toolBar.add(exportEnumAction.getToolBarComponent());
		return toolBar;

	}

	public void populate(Object object) {
		super.populate(object);
	}

	public void update(Object object) {
		super.update(object);
	}

	// Base for the toolbar actions. It holds an optional tree node that decides whether the action
	// is enabled.
	abstract class TreeNodeUpdateAction extends UpdateAction {
		protected ExpandMutableTreeNode selectedTreeNode;

		public TreeNodeUpdateAction(ExpandMutableTreeNode selectedTreeNode) {
			this.selectedTreeNode = selectedTreeNode;
		}

		public ExpandMutableTreeNode getSelectedTreeNode() {
			return selectedTreeNode;
		}

		public void setSelectedTreeNode(ExpandMutableTreeNode selectedTreeNode) {
			this.selectedTreeNode = selectedTreeNode;
		}

		/**
		 * Enables the action only when a node has been set. All actions in this class are
		 * constructed with null.
		 */
		public void update() {
			if (this.selectedTreeNode == null) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}

	class NewEnumSourceAction extends TreeNodeUpdateAction {

		private static final String TXT_NEW_ENUMSOURCE = "添加枚举源";

		private static final String TXT_ADD_SUCCESSFUL = "添加成功！";

		private static final long serialVersionUID = -8457365365695641280L;

		public NewEnumSourceAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			this.setName(TXT_NEW_ENUMSOURCE);
			this.setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));
		}

		/**
		 * 功能:从树上的枚举源管理器中移除与指定枚举源ID相同的枚举源
		 * 
		 * @return 枚举源管理器
		 */
		private IEnumSourceManager removeNode(IEnumSource ienum) {
			// 取出 tree上的枚举源管理器
			DefaultEnumSourceManagerImpl enumSourceManager = (DefaultEnumSourceManagerImpl) tree
					.getEnumManager();
			IEnumSource[] enumSours = enumSourceManager.getEnumSourceArray();
			// Expects exactly one source with ienum's ID, because the new array has room for
			// length minus one entries. For example, [s1, s2, s3] with s2's ID gives [s1, s3].
			IEnumSource[] enumSourceArray = new IEnumSource[enumSours.length - 1];
			// 删除指定枚举源

			enumSours = enumSourceManager.getEnumSourceArray();
			int j = 0;
			for (int i = 0; i < enumSours.length; i++) {
				if (!ienum.getEnumID().equals(enumSours[i].getEnumID())) {
					// <保留数据字典

					if (enumSours[i].getDictionary() != null) {

						// Every kept source gets its dictionary rebuilt as a new
						// DefaultDictionaryImpl holding the same code-to-name pairs. Sources
						// without a dictionary keep null.
						DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();
						Map map = enumSours[i].getDictionary().getDictionary();
						Iterator iter = map.keySet().iterator();
						while (iter.hasNext()) {
							String code = (String) iter.next();
							String name = (String) map.get(code);
							dictionary.put(code, name);
						}
						enumSours[i].setDictionary(dictionary);
					}
					// 保留数据字典>

					enumSourceArray[j] = enumSours[i];
					j++;
				}
			}
			enumSourceManager.setEnumSourceArray(enumSourceArray);
			return enumSourceManager;
		}

		public void actionPerformed(ActionEvent evt) {
			EnumerateDialog enumdialog = new EnumerateDialog(MessageBox
					.getMainFrame());
			EnumerateDialog dialog = enumdialog.showDialog(
					getPluginComponent(), "添加枚举源");
			// The tree and defaultenum are handed to the dialog before it is shown. The return
			// value is read once setVisible returns, and anything other than OK_OPTION leaves the
			// tree unchanged.
			enumdialog.setTree(tree);
			enumdialog.setDefaultenum(defaultenum);
			dialog.setVisible(true);
			int returnValue = dialog.getReturnValue();
			if (returnValue != JOptionPane.OK_OPTION) {
				return;
			}
			DefaultEnumSourceImpl enumsource = new DefaultEnumSourceImpl();
			// 弹出对话框，录入界面所填的值

			dialog.updateDataToBean(enumsource);

			// 把枚举添加到Jlist里面
			modelListEnumerate.addElement(enumsource);

			// 获取所有的枚举源
			IEnumSource[] enumsources = tree.getEnumManager()
					.getEnumSourceArray();
			// 判断新枚举源的别名是否与枚举源里边已存在任意枚举源的别名相同
			String enumAlaisflag = "";
			// The match ignores case. Only the first clash is removed, and the new source is then
			// appended, so an overwritten source moves to the end of the list.
			for (int i = 0; i < enumsources.length; i++) {

				String EnumSourceAlais = enumsources[i].getEnumSourceAlais();
				if (enumsource.getEnumSourceAlais().equalsIgnoreCase(
						EnumSourceAlais)) {

					enumAlaisflag = "1";

					IEnumSource ienum = enumsources[i];
					// The return value can be ignored because removeNode calls setEnumSourceArray
					// on the tree's own manager. The insertNode call below reads that shortened
					// array.
					removeNode(ienum);
					break;
				}
			}
			// Both branches append and save. Only the message differs.
			if ("1".equals(enumAlaisflag)) {
				// insertNode appends after the removal, and storageData throws on failure, so the
				// overwrite message appears only once the file is saved.
				insertNode(enumsource, tree);
				storageData(tree);
				MessageBox.showMessageDialog("枚举源已覆盖");
			} else {
				insertNode(enumsource, tree);
				storageData(tree);
				MessageBox.showMessageDialog(TXT_ADD_SUCCESSFUL);
			}

		}
	}

	// The loadFailed check stops the empty manager from replacing a file that could not be read.
	private void storageData(MyTree tree) {
		// Saves the whole manager held by the tree, not only the changed entry. A failure is shown
		// and stops the action before its success message; the tree can then differ from the
		// saved file.
		if (loadFailed) {
			MessageBox.showMessageDialog("枚举源文件读取失败，不能保存！");
			throw new IllegalStateException("emusource.xml");
		}
		// The cast requires the tree's manager to be a DefaultEnumSourceManagerImpl, which is true
		// for every manager this class builds.
		IXMLAble xmlAble = (DefaultEnumSourceManagerImpl) tree.getEnumManager();
		try {
			FunctionOpFactory.getOP().saveServerFile("emusource.xml", xmlAble);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.showMessageDialog("枚举源文件保存失败！");
			throw new RuntimeException(e);
		}
	}

	/**
	 * 功能:把枚举源追加到树上的枚举源管理器末尾，并刷新树
	 */

	public void insertNode(IEnumSource enumsource, MyTree t) {

		// t is used only when the tree field is still null. Otherwise the existing tree receives
		// the new source.
		if (tree == null) {
			tree = t;
		}
		// 取出 tree上的枚举源管理器
		DefaultEnumSourceManagerImpl enumsourmanager = (DefaultEnumSourceManagerImpl) tree
				.getEnumManager();

		IEnumSource[] enumArray = enumsourmanager.getEnumSourceArray();
		int j = 0;
		// One slot longer than the current array. With 2 sources, slots 0 and 1 get the old
		// entries and slot 2 gets enumsource. The result is also kept in newenumArray.
		newenumArray = new IEnumSource[enumArray.length + 1];
		for (int i = 0; i <= enumArray.length; i++) {
			if (i < enumArray.length) {
				IEnumSource ie = enumArray[i];
				// <保留数据字典

				DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();

				// Existing sources with a dictionary get a rebuilt DefaultDictionaryImpl with the
				// same pairs. Those without one keep null.
				if (ie.getDictionary() != null) {
					Map map = ie.getDictionary().getDictionary();

					Iterator iter = map.keySet().iterator();
					while (iter.hasNext()) {
						String code = (String) iter.next();

						String name = (String) map.get(code);
						dictionary.put(code, name);

					}
					ie.setDictionary(dictionary);
				}
				// 保留数据字典>
				newenumArray[j] = ie;
			} else {
				// <保留数据字典

				DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();

				// The appended source gets the same dictionary rebuild as the existing entries.
				if (enumsource.getDictionary() != null) {
					Map map = enumsource.getDictionary().getDictionary();

					Iterator iter = map.keySet().iterator();
					while (iter.hasNext()) {
						String code = (String) iter.next();

						String name = (String) map.get(code);
						dictionary.put(code, name);

					}
					enumsource.setDictionary(dictionary);
				}

				// 保留数据字典>
				newenumArray[j] = enumsource;

			}
			j++;
		}
		// The array is stored on the tree's manager before the tree is refreshed, so the refresh
		// draws the new list.
		enumsourmanager.setEnumSourceArray(newenumArray);
		tree.setEnumManager(enumsourmanager);
		tree.refreshTree();

	}

	// Does nothing without a report pane or a designer frame. Otherwise it refreshes the report
	// manager's node for the parameter bean, writes the enum map into the bean and marks the
	// report as changed.
	public void updateToReport() {
		if (this.reportPane == null) {
			return;
		}
		ReportParameterBean reportGlobalsParameterBean = ReportTools
				.getReportParameterBean(this.reportPane.getReport());

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		if (designerFrame != null) {
			designerFrame.getReportManager().refreshNode(
					reportGlobalsParameterBean);
		}
		updateToParameter(reportGlobalsParameterBean);
		ReportTools.updateReportDataChange(this.reportPane, true);
	}

	public void updateToParameter(ReportParameterBean reportGlobalsParameterBean) {

		if (reportGlobalsParameterBean == null) {
			return;
		}

		EnumerateTypeRuntimeBean enumerateTypeRuntimeBean = new EnumerateTypeRuntimeBean();

		// Builds a new runtime bean from the list model. Only EnumerateTypeBean elements are
		// copied, keyed by getName(), and the bean's previous runtime enum data is replaced.
		int size = this.modelListEnumerate.getSize();
		for (int index = 0; index < size; index++) {
			Object obj = this.modelListEnumerate.getElementAt(index);
			if (obj instanceof EnumerateTypeBean) {
				EnumerateTypeBean enumerateTypeBean = (EnumerateTypeBean) obj;
				String name = enumerateTypeBean.getName();
				enumerateTypeRuntimeBean.getEnumerateTypeMap().put(name,
						enumerateTypeBean);
			}
		}

		reportGlobalsParameterBean
				.setEnumerateTypeRuntimeBean(enumerateTypeRuntimeBean);
	}

	class DeleteEnumSourceAction extends TreeNodeUpdateAction {

		private static final String TXT_DEL_SUFF = "删除成功!";

		private static final String TXT_IS_DEL = "你确实要删除这个枚举源吗？";

		private static final String TXT_SELECT_A_DEL_REPORT = "请选择一个需要删除的枚举源。";

		private static final String TXT_DEL_REPORT = "删除枚举源";

		private static final long serialVersionUID = -9171670387750321319L;

		public DeleteEnumSourceAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			this.setName(TXT_DEL_REPORT);
			this.setSmallIcon(DesignUtils.getIcon("images/control/delete.gif"));
		}

		/**
		 * Only a null value counts as no selection here. An empty string passes.
		 */
		private boolean isSelectNode() {

			if (tree.getValue() == null) {

				return false;
			}

			return true;

		}

		private String isSelectNodeId() {
			String nodeId = StringEx.sNull(tree.getValue());
			if ("".equals(nodeId)) {
				return "";
			} else {
				return nodeId;
			}

		}

		public void actionPerformed(ActionEvent evt) {
			String message = "";
			if (!isSelectNode()) {

				message = TXT_SELECT_A_DEL_REPORT;
				MessageBox.showMessageDialog(message);
				return;
			}

			String nodeid = this.isSelectNodeId();
			int index = nodeid.indexOf(":");

			// A colon after the first character marks a dictionary entry under a source, so such
			// IDs are refused. An ID such as "E1:code" gives index 2 and is rejected. A colon at
			// index 0 is not caught.
			if (index > 0) {
				message = "不能选择枚举源下的数据字典,请重新选择！";
				MessageBox.showMessageDialog(message);
				return;

			}
			// 提出提示
			int ok = MessageBox.showConfirmDialogYES_NO_OPTION(TXT_IS_DEL);
			// Only a yes answer continues to the delete.
			if (ok != JOptionPane.YES_OPTION) {
				return;
			}

			// The manager is changed in place, refreshed, and then saved. storageData throws when
			// saving fails, so the success message appears only after the file is written.
			IEnumSourceManager ienumSourceManager = removeNode(tree.getValue());
			tree.setEnumManager(ienumSourceManager);
			// 刷新tree
			tree.refreshTree();
			// 更新数据到文件里
			storageData(tree);
			MessageBox.showMessageDialog(TXT_DEL_SUFF);

		}

		/**
		 * 功能:从树上的枚举源管理器中移除指定ID的枚举源
		 * 
		 * @return 枚举源管理器
		 */
		private IEnumSourceManager removeNode(String selectId) {
			// 取出 tree上的枚举源管理器
			DefaultEnumSourceManagerImpl enumSourceManager = (DefaultEnumSourceManagerImpl) tree
					.getEnumManager();
			IEnumSource[] enumSours = enumSourceManager.getEnumSourceArray();

			// Assumes exactly one source has selectId: the result has one slot fewer than the
			// current array.
			IEnumSource[] enumSourceArray = new IEnumSource[enumSours.length - 1];

			// 删除指定枚举源

			enumSours = enumSourceManager.getEnumSourceArray();
			int j = 0;
			for (int i = 0; i < enumSours.length; i++) {
				if (!selectId.equals(enumSours[i].getEnumID())) {
					// <保留数据字典

					if (enumSours[i].getDictionary() != null) {

						DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();
						Map map = enumSours[i].getDictionary().getDictionary();
						Iterator iter = map.keySet().iterator();
						while (iter.hasNext()) {
							String code = (String) iter.next();
							String name = (String) map.get(code);
							dictionary.put(code, name);
						}
						enumSours[i].setDictionary(dictionary);
					}
					// 保留数据字典>

					enumSourceArray[j] = enumSours[i];
					j++;
				}
			}
			enumSourceManager.setEnumSourceArray(enumSourceArray);
			return enumSourceManager;
		}
	}

	class ExportEnumSourceAction extends TreeNodeUpdateAction {
		private static final String TXT_EXORT_XML = "导出枚举源";

		private static final String TXT_IMPORT_SUCCESSFUL = "导出成功!";

		public ExportEnumSourceAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			this.setName(TXT_EXORT_XML);
			this.setSmallIcon(DesignUtils.getIcon("/images/file/save.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			// Asks for an xml file with "emusource" as the default name. A null result means the
			// user cancelled, and the action returns inside the try block.
			File path = FileSelectEx.getFilePath(
					"emusource",
					null,
					new ChooseFileFilter(
							new String[] { "xml" },
							DesignInter
									.getLocText("FineReport_Template_File")),
					true);
			try {
				if (path == null) {
					return;
				}

				IXMLAble xmlAble = (DefaultEnumSourceManagerImpl) tree
						.getEnumManager();
				// Writes the tree's whole manager under the label constant. SummaryException is
				// shown to the user, and any other exception propagates.
				ReportIO.writeReport(xmlAble, path, label);
				MessageBox.showMessageDialog(TXT_IMPORT_SUCCESSFUL);

			} catch (SummaryException ex) {
				MessageBox.showErrorMessge(ex);
			}

		}
	}

	class ModifyEnumSourceAction extends TreeNodeUpdateAction {

		private static final String TXT_MODIFY_XML = "修改枚举源";
		private static final String TXT_SELECT_A_MODIFY_REPORT = "请选择一个要修改的数据源!";

		public ModifyEnumSourceAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			this.setName(TXT_MODIFY_XML);
			this.setSmallIcon(DesignUtils
					.getIcon("/images/file/sqlViewTable.png"));
		}

		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			String message = "";
			// isSelectNode returns "" when the tree value is null or empty, so that case means
			// nothing is selected.
			if ("".equals(this.isSelectNode())) {

				message = TXT_SELECT_A_MODIFY_REPORT;
				MessageBox.showMessageDialog(message);
				return;
			}
			if (this.isSelectNode().indexOf(":") > 0) {
				message = "不能选择枚举源下的数据字典,请重新选择！";
				MessageBox.showMessageDialog(message);
				return;
			}

			IEnumSourceManager enumSoucerManager = tree.getEnumManager();
			IEnumSource[] ienumSource = enumSoucerManager.getEnumSourceArray();
			String selectId = tree.getValue();
			// This manager shares the tree's current array. It is replaced by whichever branch
			// runs below.
			IEnumSourceManager ienumSourceManager = new DefaultEnumSourceManagerImpl();
			ienumSourceManager.setEnumSourceArray(ienumSource);
			IEnumSource enumsource = enumSoucerManager
					.getEnumSourceByID(selectId);
			EnumerateDialog enumdialog = new EnumerateDialog(MessageBox
					.getMainFrame());
			// The dialog opens on the source object taken from the tree's array. updateDataToBean
			// later writes the user's edits into that same object, so the edits take effect in
			// place.
			enumdialog.setIenumsource(enumsource);
			EnumerateDialog dialog = enumdialog.showDialog(
					getPluginComponent(), "修改枚举源");

			dialog.setVisible(true);
			int returnValue = dialog.getReturnValue();
			if (returnValue != JOptionPane.OK_OPTION) {
				return;
			}
			// 弹出对话框，录入界面所填的值
			dialog.updateDataToBean(enumsource);

			IEnumSource ienum = null;
			// 判断新枚举源的别名是否与枚举源里边已存在任意枚举源的别名相同
			for (int i = 0; i < ienumSource.length; i++) {

				String EnumSourceAlais = ienumSource[i].getEnumSourceAlais();
				// A clash is another source whose alias matches ignoring case. equals() keeps the
				// edited source from matching itself.
				if (enumsource.getEnumSourceAlais()
						.equalsIgnoreCase(EnumSourceAlais)
						&& !ienumSource[i].equals(enumsource)) {
					// 有相同的走这里
					ienum = ienumSource[i];
					break;
				}
			}
			try {

				// On a clash, the edited source and the clashing one are removed and the edited
				// one is appended. For example, [A(id1), B(id2), C(id3)] with C's alias changed to
				// "a" becomes [B, C']. Without a clash, modifyNode keeps C' in its old slot.
				if (ienum != null) {
					ienumSourceManager = removeNode(enumsource);
					ienumSourceManager = removeNode(ienum);
					ienumSourceManager = insertNode(enumsource,
							ienumSourceManager);
				} else {
					// <把之前的位置继承走
					ienumSourceManager = modifyNode(selectId, enumsource);

				}

				tree.setEnumManager(ienumSourceManager);
				// 刷新tree
				tree.refreshTree();
				storageData(tree);
				MessageBox.showMessageDialog("修改成功!");
			} catch (Exception ex) {
				// This also catches the exception storageData throws, so a failed save only prints
				// a trace and skips the success message.
				ex.printStackTrace();
			}

		}

		/**
		 * Returns a new manager, not the tree's manager, holding the old entries with bean at the
		 * end. The array's element type is DefaultEnumSourceImpl.
		 */
		private IEnumSourceManager insertNode(IEnumSource bean,
				IEnumSourceManager ienumSourceManager) throws Exception {
			IEnumSourceManager insert = new DefaultEnumSourceManagerImpl();
			IEnumSource[] enumSourceArray = ienumSourceManager
					.getEnumSourceArray();
			IEnumSource[] insertEnumSourceArry = new DefaultEnumSourceImpl[enumSourceArray.length + 1];
			int j = 0;
			for (int i = 0; i < enumSourceArray.length; i++) {
				insertEnumSourceArry[j] = enumSourceArray[i];
				j++;
			}
			insertEnumSourceArry[j] = bean;
			insert.setEnumSourceArray(insertEnumSourceArry);
			return insert;
		}

		/**
		 * 功能:从树上的枚举源管理器中移除与指定枚举源ID相同或为同一对象的枚举源
		 * 
		 * @return 枚举源管理器
		 */
		private IEnumSourceManager removeNode(IEnumSource bean) {
			// 取出 tree上的枚举源管理器
			DefaultEnumSourceManagerImpl enumSourceManager = (DefaultEnumSourceManagerImpl) tree
					.getEnumManager();
			IEnumSource[] enumSours = enumSourceManager.getEnumSourceArray();
			// An empty array is returned unchanged. Otherwise the list allows any number of
			// matches, so nothing needs to be found.
			if (enumSours.length == 0) {
				return enumSourceManager;
			}
			IEnumSource[] enumSourceArray = null;

			// 删除指定枚举源
			List list = new ArrayList();
			enumSours = enumSourceManager.getEnumSourceArray();
			for (int i = 0; i < enumSours.length; i++) {
				// Drops every source that shares bean's ID or equals bean. Kept sources get their
				// dictionary rebuilt.
				if (!bean.getEnumID().equals(enumSours[i].getEnumID())
						&& !bean.equals(enumSours[i])) {
					// <保留数据字典

					if (enumSours[i].getDictionary() != null) {

						DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();
						Map map = enumSours[i].getDictionary().getDictionary();
						Iterator iter = map.keySet().iterator();
						while (iter.hasNext()) {
							String code = (String) iter.next();
							String name = (String) map.get(code);
							dictionary.put(code, name);
						}
						enumSours[i].setDictionary(dictionary);
					}
					// 保留数据字典>

					list.add(enumSours[i]);
				}
			}
			if (list != null) {
				enumSourceArray = new IEnumSource[list.size()];
				for (int t = 0; t < list.size(); t++) {
					enumSourceArray[t] = (IEnumSource) list.get(t);
				}
			}
			enumSourceManager.setEnumSourceArray(enumSourceArray);
			return enumSourceManager;
		}

		private String isSelectNode() {
			String nodeId = StringEx.sNull(tree.getValue());
			if ("".equals(nodeId)) {
				return "";
			} else {
				return nodeId;
			}
		}

		/**
		 * Returns the tree's manager with a same-length array. The slot whose ID equals selectId
		 * gets enumsource, and every other slot keeps its source with a rebuilt dictionary.
		 */
		private IEnumSourceManager modifyNode(String selectId,
				IEnumSource enumsource) {
			// 取出 tree上的枚举源管理器
			DefaultEnumSourceManagerImpl enumSourceManager = (DefaultEnumSourceManagerImpl) tree
					.getEnumManager();
			IEnumSource[] enumSours = enumSourceManager.getEnumSourceArray();
			IEnumSource[] enumSourceArray = new IEnumSource[enumSours.length];

			// 用修改后的枚举源替换指定ID的枚举源

			enumSours = enumSourceManager.getEnumSourceArray();

			// For example, with [A(id1), B(id2)] and selectId id2, the result is [A, B'], so the
			// edited source keeps its position.
			for (int i = 0; i < enumSours.length; i++) {
				if (selectId.equals(enumSours[i].getEnumID())) {
					// <保留数据字典

					if (enumsource.getDictionary() != null) {

						DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();
						Map map = enumsource.getDictionary().getDictionary();
						Iterator iter = map.keySet().iterator();
						while (iter.hasNext()) {
							String code = (String) iter.next();
							String name = (String) map.get(code);
							dictionary.put(code, name);
						}
						enumsource.setDictionary(dictionary);
					}
					// 保留数据字典>

					enumSourceArray[i] = enumsource;
				} else {
					// <保留数据字典

					DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();
					if (enumSours[i].getDictionary() != null) {
						Map map = enumSours[i].getDictionary().getDictionary();
						Iterator iter = map.keySet().iterator();
						while (iter.hasNext()) {
							String code = (String) iter.next();
							String name = (String) map.get(code);
							dictionary.put(code, name);
						}
						enumSours[i].setDictionary(dictionary);
					}
					// 保留数据字典>
					enumSourceArray[i] = enumSours[i];

				}

			}

			enumSourceManager.setEnumSourceArray(enumSourceArray);
			return enumSourceManager;
		}

	}

	// Runs the panel alone in an AWT frame, and closing the window ends the process.
	public static void main(String[] args) {
		EnumSourceListImpl applet = new EnumSourceListImpl();
		applet.initComponents();
		Frame frame = new Frame() {

			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Turns on window events, so processWindowEvent sees WINDOW_CLOSING. The setTitle("")
			// call below triggers this.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.add(applet.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		// Centres the 500x546 frame. On a 1920x1080 screen, the location is ((1920-500)/2,
		// (1080-546)/2) = (710, 267).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * 同步公共枚举源
	 */
	class SynpublicEnumSource extends TreeNodeUpdateAction {

		private static final String TXT_NEW_ENUMSOURCE = "同步公共枚举源";

		private static final String MESSAGE = "同步完成！";

		private static final long serialVersionUID = -3988883586338116717L;

		public SynpublicEnumSource(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			this.setName(TXT_NEW_ENUMSOURCE);
			this
					.setSmallIcon(DesignUtils
							.getIcon("/images/bind/table.png"));
		}

		/**
		 * Matches every source against the public dictionary map, rebuilds the dictionaries,
		 * stores the array in defaultenum, and then saves. Any exception, including a failed save,
		 * is printed, and the success message is skipped.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				exe = SqlExcuteFactory.getInstance();
				Map map = exe.getPublicEnumSourceDic();
				IEnumSource[] iEnumSourceArray = tree.getEnumManager()
						.getEnumSourceArray();

				for (int i = 0; i < iEnumSourceArray.length; i++) {
					IEnumSource iEnum = iEnumSourceArray[i];
					if (iEnum != null) {
						String enumId = iEnum.getEnumID();
						// Drops everything up to and including the first underscore. When there is
						// none, indexOf gives -1 and substring(0) keeps the whole ID. For example,
						// "ABC_dept" becomes "dept".
						int index = enumId.indexOf("_");
						enumId = enumId.substring(index + 1);
						DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();// 数据字典
						// Looks up only the all-lower-case and all-upper-case forms of the
						// remaining ID. Mixed-case keys in the map are not matched.
						if (!map.containsKey(enumId.toLowerCase())
								&& !map.containsKey(enumId.toUpperCase())) {// 如果在公共数据字典中没有找到匹配项
							// 保留客户端枚举源下的数据字典
							if (iEnum.getDictionary() != null) {
							Map dicmap = iEnum.getDictionary().getDictionary();
							Iterator iter = dicmap.keySet().iterator();
							while (iter.hasNext()) {
								String code = (String) iter.next();
								String name = (String) dicmap.get(code);
								dictionary.put(code, name);
							}
							// 保留客户端枚举源下的数据字典

							iEnum.setDictionary(dictionary);
							}
						} else {
							// On a match, only sources that already have a dictionary are changed.
							// Their dictionary is replaced by three entries, chr_code, chr_name
							// and chr_id, built from the mapped value plus a suffix. The
							// lower-case key is tried first, then the upper-case key when that
							// value is empty.
							if (iEnum.getDictionary() != null) {
								String key = StringEx.sNull((String) map
										.get(enumId.toLowerCase()));
								if (key.equalsIgnoreCase("")) {
									key = StringEx.sNull((String) map.get(enumId
											.toUpperCase()));
								}
								dictionary.put("chr_code", key + "编码");
								dictionary.put("chr_name", key + "名称");
								dictionary.put("chr_id", key + "内码");
								iEnum.setDictionary(dictionary);
							}

						}
					}

				}
				// The tree's array is written into defaultenum, which is then given back to the
				// tree and saved, so afterwards both refer to this one manager.
				defaultenum.setEnumSourceArray(iEnumSourceArray);
				// populate is called with the updated manager before the tree takes it over.
				EnumSourceListImpl.this.populate(defaultenum);
				// 刷新tree
				tree.setEnumManager(defaultenum);
				tree.refreshTree();
				// 更新数据到文件里
				storageData();
				MessageBox.showMessageDialog(MESSAGE);

			} catch (Exception ex) {
				// Errors from the lookup, the refresh or the save end up here, so the user sees no
				// message on failure.
				ex.printStackTrace();

			}
		}

		/**
		 * Saves defaultenum through the outer storageData: actionPerformed makes it the tree's
		 * manager just before this call.
		 */
		private void storageData() {
			EnumSourceListImpl.this.storageData(tree);
		}
	}
}
