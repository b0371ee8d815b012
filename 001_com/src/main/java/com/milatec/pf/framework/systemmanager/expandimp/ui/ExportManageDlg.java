/*
 * Modal dialog that loads export/import configurations, shows the rows read for the chosen
 * configuration and sub-system as a checkbox tree, and writes them to a file the user picks. The
 * constructor builds nothing; initize must run first to fetch the services, fill the two combo
 * boxes, load the tree and wire every listener. The currentConfig field, set by setCurrentconfig
 * from the export type combo box, is shared by tree loading, export and default file naming, and
 * the first export definition's bean of that config does both the reading and the writing. The
 * search buttons walk a pre-order list of all tree nodes to find, expand and select matching
 * nodes.
 */
package com.milatec.pf.framework.systemmanager.expandimp.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportAndImportConfig;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportConfig;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.dictionary.systemmanager.expAndImp.SQLFileFilter;
import com.milatec.pf.dictionary.systemmanager.expAndImp.XLSFileFilter;
import com.milatec.pf.framework.systemmanager.expandimp.ExportAndImportFactory;
import com.milatec.pf.framework.systemmanager.sysapp.ibs.ISysApp;
import com.milatec.pf.framework.systemmanager.sysuser.ibs.ISysUser;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

public class ExportManageDlg extends JDialog {

	private static final long serialVersionUID = 4124663159076942727L;
	
	/**
	 * Its value is a config key from typeVector, shown with the title at the same index in
	 * typeArray.
	 */
	private FComboBox exportTypeComboBox = new FComboBox();
	
	/**
	 * Holds a sub-system id; its list switches between app sub-systems and user sub-systems
	 * according to the selected config's type.
	 */
	private FComboBox exportSubSystemComboBox = new FComboBox();
	
	private JLabel exportLabel = new JLabel("导出格式:");
	
	/**
	 * Disabled and used only as a label; its text becomes the current config's export type plus a
	 * suffix whenever the export type changes.
	 */
	private JRadioButton exportModeButton1 = new JRadioButton("SQL格式");
	
	private JButton exportButton = new JButton("导出(E)");
	
	private JButton cancelButton = new JButton("取消(C)");
	
	/**
	 * Created anew on each export click; getFileName and SetDefaultFileType read it, so they must
	 * only run after that.
	 */
	private JFileChooser saveFile = null;
	
	private SQLFileFilter sqlFilter = new SQLFileFilter();
	
	private XLSFileFilter xlsFilter = new XLSFileFilter();

	private JScrollPane scrollPane;

	JPanel groupButtonPanel = new JPanel();

	Container contentPane;

	List treeList = null;

	List subSystemInfoList = null;

	List subSystemSysUser = null;

	/**
	 * Maps each config key to its type string; "APPSYS" and "USERSYS" decide which sub-system list
	 * the second combo box shows.
	 */
	Map sysMap = null;
	
	/**
	 * Config whose key equals the export type combo value; if no key matches, the previous one
	 * stays.
	 */
	ExportAndImportConfig currentConfig = null;

	List factoryList = null;

	/**
	 * typeVector and typeArray are parallel: index i holds the key and the title of the i-th
	 * config in factoryList.
	 */
	Vector typeVector = null;

	String[] typeArray = null;

	/**
	 * Parallel to dispalayValues: app sub-system ids and names in the order sysApp returned them.
	 */
	Vector idVector = null;

	String[] dispalayValues = null;

	/**
	 * Parallel to userValues: user sub-system ids and names in the order sysUser returned them.
	 */
	Vector userVector = null;

	String[] userValues = null;

	/**
	 * Type of the config whose sub-system list is shown; compared on each type change so the list
	 * is reloaded only when the type really differs.
	 */
	String sysAppOrUser = "";

	private JLabel quicklyFind = new JLabel("快速定位");

	private JTextField dataField = null;

	FButton xx = new FButton();

	private JButton affirmButton = new JButton("查找(S)");

	private JButton findNextButton = new JButton("下一个(N)");

	FTree menuTree = null;

	BufferedWriter sqlFileWriter = null;

	ISysApp sysApp = null;

	ISysUser sysUser = null;

	/**
	 * Modal and owned by the application's main frame; no components exist until initize is
	 * called.
	 */
	public ExportManageDlg() {
		super(Global.mainFrame, "", true);

	}

	public void initize() {
		contentPane = getContentPane();
		contentPane.setLayout(null);
		// The logged-in user's sub-system id becomes the initial sub-system selection; if the
		// attribute is absent, toString throws.
		String sysId = Global.clientContext.getAttribute("user_sys_id").toString();

		// Three separate Spring XML bean factories supply the config list, the app service and the
		// user service.
		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/expandimp/conf/exportandimport.xml");

		BeanFactory sysAppBeanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysapp/conf/sysAppconf.xml");
		sysApp = (ISysApp) sysAppBeanFactory.getBean("sys.sysAppService");

		BeanFactory sysUserBeanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysuser/conf/sysUserconf.xml");
		sysUser = (ISysUser) sysUserBeanFactory.getBean("sys.sysUserService");

		ExportAndImportFactory expandimpfactory = (ExportAndImportFactory) beanFactory
				.getBean("expAndImpFactory");
		factoryList = expandimpfactory.getImpAndExpList();
		Iterator it = factoryList.iterator();

		if (null != factoryList) {
			sysMap = new HashMap();
			typeVector = new Vector();
			// Arrays are sized to their lists so the loops below can fill them by index.
			typeArray = new String[factoryList.size()];
		}

		subSystemInfoList = sysApp.getSubSystemIdandName();
		if (subSystemInfoList != null) {
			idVector = new Vector();
			dispalayValues = new String[subSystemInfoList.size()];

		}

		subSystemSysUser = sysUser.getAllSysUserSys();
		if (subSystemInfoList != null) {
			userVector = new Vector();
			userValues = new String[subSystemSysUser.size()];
		}

		ExportAndImportConfig expandimpconfig = null;
		int i = 0;

		// Each config adds its key to typeVector, its title to typeArray at the same index, and
		// its key-to-type pair to sysMap.
		while (it.hasNext()) {
			expandimpconfig = new ExportAndImportConfig();
			expandimpconfig = (ExportAndImportConfig) it.next();
			typeVector.add(expandimpconfig.getKey());
			typeArray[i] = expandimpconfig.getTitle();
			sysMap.put(expandimpconfig.getKey(), expandimpconfig.getType());
			i++;
		}

		// SysApp
		Iterator subSystemIte = subSystemInfoList.iterator();
		int valueIndex = 0;

		// Each row is a map with sys_id and sys_name; ids and names are added in step so the combo
		// box pairs them by index.
		while (subSystemIte.hasNext()) {
			Map sysAppMap = (Map) subSystemIte.next();
			String sysName = (String) sysAppMap.get("sys_name");
			String tempId = (String) sysAppMap.get("sys_id");
			idVector.addElement(tempId);
			dispalayValues[valueIndex++] = sysName;
		}

		// SysUser
		Iterator subSysUser = subSystemSysUser.iterator();
		int sysUserIndex = 0;

		// Same pairing for user sub-systems, using the user_sys_id and user_sys_name entries.
		while (subSysUser.hasNext()) {
			Map sysUserMap = (Map) subSysUser.next();
			String sysName = (String) sysUserMap.get("user_sys_name");
			String tempId = (String) sysUserMap.get("user_sys_id");
			userVector.addElement(tempId);
			userValues[sysUserIndex++] = sysName;

		}

		exportTypeComboBox.setRefModel(typeVector, typeArray);
		exportTypeComboBox.setTitle("导出类型:");

		// The first config becomes the initial selection, so factoryList must be non-empty or
		// get(0) throws.
		if (typeVector != null) {
			exportTypeComboBox.setValue(typeVector.get(0));
		}

		exportSubSystemComboBox.setTitle("子系统:");

		// The first config's type picks the starting list: "APPSYS" gives app sub-systems, any
		// other value user sub-systems; either way the user's own sub-system id is preselected.
		sysAppOrUser = (String) sysMap.get(typeVector.get(0));

		if (sysAppOrUser.equals("APPSYS")) {
			exportSubSystemComboBox.setRefModel(idVector, dispalayValues);
			exportSubSystemComboBox.setValue(sysId);
		} else {
			exportSubSystemComboBox.setRefModel(userVector, userValues);
			exportSubSystemComboBox.setValue(sysId);
		}

		// currentConfig must be set before getXMLData and the tree title read it, and getXMLData
		// reads the sub-system combo value, so that model had to be set first.
		setCurrentconfig(factoryList, (String) exportTypeComboBox.getValue());
		treeList = getXMLData(currentConfig);

		menuTree = new FTree();
		menuTree.setData(treeList, currentConfig.getTitle());
		menuTree.setIsCheck(true);

		scrollPane = new JScrollPane();
		scrollPane.setBackground(Color.blue);
		scrollPane.getViewport().add(menuTree, "West");

		// With the null layout set above, every component is placed by fixed bounds inside the 675
		// by 500 dialog.
		exportTypeComboBox.setBounds(10, 10, 150, 20);
		exportTypeComboBox.setProportion((float) 0.4);
		contentPane.add(exportTypeComboBox);

		exportSubSystemComboBox.setBounds(170, 10, 150, 20);
		exportSubSystemComboBox.setProportion((float) 0.32);
		contentPane.add(exportSubSystemComboBox);

		quicklyFind.setBounds(330, 10, 50, 20);
		contentPane.add(quicklyFind);

		dataField = new JTextField();
		dataField.setBounds(380, 10, 90, 20);
		contentPane.add(dataField);

		affirmButton.setBounds(475, 8, 80, 25);
		Font fontset = new Font("宋体", Font.PLAIN, 12);
		affirmButton.setFont(fontset);
		affirmButton.setMnemonic(KeyEvent.VK_S);
		contentPane.add(affirmButton);

		findNextButton.setBounds(560, 8, 95, 25);
		findNextButton.setFont(fontset);
		findNextButton.setMnemonic(KeyEvent.VK_N);
		contentPane.add(findNextButton);

		scrollPane.setBounds(10, 35, 650, 400);
		contentPane.add(scrollPane);

		exportLabel.setBounds(10, 440, 55, 20);
		contentPane.add(exportLabel);

		exportModeButton1.setEnabled(false);

		exportModeButton1.setBounds(70, 440, 100, 20);
		contentPane.add(exportModeButton1);

		exportButton.setBounds(485, 439, 80, 25);
		exportButton.setMnemonic(KeyEvent.VK_E);
		contentPane.add(exportButton);

		cancelButton.setBounds(575, 439, 80, 25);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		contentPane.add(cancelButton);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		changeBtnShaps(cancelButton);

		if (menuTree != null) {
			// Selects row 1, the second visible row of the tree.
			menuTree.addSelectionRow(1);
		}

		// Find starts from the top of the node list (type 0).
		affirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String findValue = dataField.getText().trim();
				findTextQuick(findValue, 0, null, true);
			}
		});
		changeBtnShaps(affirmButton);

		// Find next (type 2) looks strictly after the selected node; with nothing selected the
		// click does nothing.
		findNextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TreePath path = menuTree.getSelectionPath();
				if (path != null) {
					DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
							.getLastPathComponent();
					findTextQuick(dataField.getText().trim(), 2, nodetree, true);
				}
			}
		});
		changeBtnShaps(findNextButton);

		exportTypeComboBox.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent vce) {
				
				String theExpType = (String) exportTypeComboBox.getValue();
				String theExpSysID = (String) exportSubSystemComboBox.getValue();

				// A type equal to "USERSYS" swaps in the user list, any other type the app list;
				// when the type matches the shown one, the list is left as is.
				if (!sysAppOrUser.equals(sysMap.get(theExpType))) {
					if (sysMap.get(theExpType).equals("USERSYS")) {
						sysAppOrUser = (String) sysMap.get(theExpType);
						exportSubSystemComboBox.setRefModel(userVector,
								userValues);
					} else {
						sysAppOrUser = (String) sysMap.get(theExpType);
						exportSubSystemComboBox.setRefModel(idVector,
								dispalayValues);
					}
				}

				// currentConfig must switch before the tree rebuild, which reads it and the
				// sub-system combo value at that moment.
				setCurrentconfig(factoryList, (String) exportTypeComboBox
						.getValue());

				exportModeButton1.setText(currentConfig.getExporttype() + "格式");

				generateAndShowTree(theExpType, theExpSysID);
			}
		});

		exportSubSystemComboBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {
				
				String theExpType = (String) exportTypeComboBox.getValue();
				String theExpSysID = (String) exportSubSystemComboBox.getValue();
				
				generateAndShowTree(theExpType, theExpSysID);
			}
		});

		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null result aborts with a message; otherwise a save dialog opens with filters
				// chosen by the config's export type.
				List selectedTree = menuTree.getAllSelectedDatas();
				if (selectedTree == null) {
					MessageBox.msgBox(this, "没有要导出的数据！", 0);
					return;
				}
				File sqlFile = null;
				saveFile = new JFileChooser("C:\\");
				saveFile.setApproveButtonText("确定");

				String exportType = getExportType((String) exportTypeComboBox
						.getValue());

				// "xls" adds only the XLS filter, "sql" only the SQL filter, any other type,
				// including the empty string for an unknown key, both.
				if ("xls".equalsIgnoreCase(exportType)) {
					saveFile.addChoosableFileFilter(xlsFilter);
				} else if ("sql".equalsIgnoreCase(exportType)) {
					saveFile.addChoosableFileFilter(sqlFilter);
				} else {
					saveFile.addChoosableFileFilter(xlsFilter);
					saveFile.addChoosableFileFilter(sqlFilter);
				}

				// getFileName("") builds the default name "menu." plus the lowercased export type,
				// so "SQL" gives "menu.sql", and picks the default filter, so it must run after
				// the filters are added.
				saveFile.setSelectedFile(new File(getFileName("")));
				saveFile.setDialogTitle("保存文件");
				int result = saveFile.showSaveDialog(ExportManageDlg.this);
				String subSysId = (String) exportSubSystemComboBox.getValue();
				if (result == JFileChooser.APPROVE_OPTION) {
					// The chosen path goes through getFileName to gain the selected filter's
					// extension if it lacks it.
					sqlFile = new File(getFileName(saveFile.getSelectedFile()
							.toString()));
					boolean importStatus = exportToFile(menuTree, sqlFile,
							subSysId);
					// The export bean's boolean result alone decides which message is shown.
					if (importStatus) {
						MessageBox.msgBox(this, "文件导出成功！", 2);
					} else {
						MessageBox.msgBox(this, "文件导出时出现错误！", 0);
					}
				}
			}
		});
		changeBtnShaps(exportButton);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		setSize(675, 500);

	}

	/**
	 * Re-reads rows for currentConfig and the sub-system combo value, replaces the tree data, then
	 * reselects row 1.
	 */
	private void generateAndShowTree(String expType, String sysId) {

		treeList = getXMLData(currentConfig);
		menuTree.removeData();
		menuTree.setData(treeList, currentConfig.getTitle());
		System.gc();
		if (menuTree != null) {
			menuTree.addSelectionRow(1);
		}
	}

	/**
	 * Scans the pre-order node list from getAllNodes for a node whose show content contains value:
	 * type 0 from the start, type 2 strictly after thisNode, type 1 strictly before it, going
	 * backward. E.g. nodes root, A, B, C with thisNode A and value in A and C: type 2 passes A
	 * because z equals n, and stops at C. An empty value is contained in every string, so type 0
	 * then stops at the root.
	 */
	public void findTextQuick(String value, int type,
			DefaultMutableTreeNode thisNode, boolean isShowMessageAllowed) {
		boolean isfind = false;
		Vector allNode = getAllNodes();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode();
		DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
		int n = -1;

		if (type != 1) {

			for (int z = 0; z < allNode.size(); z++) {
				if (type == 2) {
					if (thisNode != null) {
						node = (DefaultMutableTreeNode) allNode.get(z);
						if (node.equals(thisNode)) {
							n = z;
						}
						if (((PfTreeNode) node.getUserObject()).getShowContent()
								.indexOf(value) >= 0) {
							if (z > n && n > -1) {
								isfind = true;
								break;
							}
						}
					}
				}
				if (type == 0) {
					node = (DefaultMutableTreeNode) allNode.get(z);
					if (((PfTreeNode) node.getUserObject()).getShowContent()
							.indexOf(value) >= 0) {

						isfind = true;
						break;
					}
				}
			}
		} else {

			for (int z = allNode.size() - 1; z >= 0; z--) {

				if (thisNode != null) {
					node = (DefaultMutableTreeNode) allNode.get(z);
					if (node.equals(thisNode)) {
						n = z;
					}
					if (((PfTreeNode) node.getUserObject()).getShowContent()
							.indexOf(value) >= 0) {
						if (z < n && n > -1) {
							isfind = true;
							break;
						}
					}
				}
			}
		}

		// Kept as the target to select; when nothing matched, node is wherever the loop stopped
		// and is still used for the expansion below.
		nodethis = node;
		Vector partentNodes = new Vector();
		int rows = menuTree.getRowCount();
		DefaultMutableTreeNode nodetrees;
		// At the first row for which node, climbing parent by parent, reaches the row's node, that
		// row is expanded and then each recorded parent from the outermost inward; rows are
		// rescanned for each parent because every expansion shifts row numbers.
		for (int i = 0; i < rows; i++) {
			TreePath path = menuTree.getPathForRow(i);
			DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			while ((node != null) && (!node.equals(nodetree))) {
				nodetrees = (DefaultMutableTreeNode) node.getParent();
				node = nodetrees;
				partentNodes.add(nodetrees);
			}
			if (node == null) {
				continue;
			}
			menuTree.expandRow(i);
			for (int k = partentNodes.size() - 1; k >= 0; k--) {
				int rowcount = menuTree.getRowCount();
				for (int j = 0; j < rowcount; j++) {
					TreePath pathtemp = menuTree.getPathForRow(j);
					DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp
							.getLastPathComponent();
					if ((nodetreetemp.equals((DefaultMutableTreeNode) partentNodes
							.get(k)))) {
						menuTree.expandRow(j);
						menuTree.repaint();
						break;
					}
				}
			}

			break;
		}

		// Re-read because the expansions above added visible rows.
		rows = menuTree.getRowCount();
		if (isfind) {
			for (int selectRow = 0; selectRow < rows; selectRow++) {

				TreePath path = menuTree.getPathForRow(selectRow);
				node = (DefaultMutableTreeNode) path.getLastPathComponent();

				if (node.equals(nodethis)) {
					menuTree.setSelectionRow(selectRow);
					menuTree.expandRow(selectRow);

					menuTree.requestFocus(true);
					menuTree.scrollRowToVisible(selectRow);
					break;
				}
			}
		}
		if (!isfind && isShowMessageAllowed) {
			// A failed first search clears selection and check marks and selects row 0; a failed
			// next or previous search offers to restart.
			if (type == 0) {
				JOptionPane.showMessageDialog(this, "未找到任何匹配数据!");
				menuTree.clearSelection();
				menuTree.clearAllSelectionMark();
				menuTree.setSelectionRow(0);
			} else {
				int yesno = JOptionPane.showConfirmDialog(this,
						"查找完毕! 是否返回顶部查找？", "查找下一个", JOptionPane.YES_NO_OPTION);
				// The restart passes the root as thisNode and is refused when thisNode already is
				// the root, so it recurses at most once.
				if (yesno == JOptionPane.YES_OPTION && thisNode != null
						&& !thisNode.equals((DefaultMutableTreeNode) allNode
								.get(0))) {
					findTextQuick(value, type,
							(DefaultMutableTreeNode) allNode.get(0), true);
				}
			}
		}

	}

	/**
	 * Returns every node of the model, root first, in depth-first pre-order, collapsed ones
	 * included; next and previous searches rely on this order.
	 */
	public Vector getAllNodes() {
		Vector v = new Vector();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) menuTree
				.getModel().getRoot();
		v.add(rootNode);
		getAllNodes(rootNode, v);
		return v;
	}

	/**
	 * Appends each child and then its whole subtree, keeping children in model order.
	 */
	public void getAllNodes(DefaultMutableTreeNode rootNode, Vector v) {
		DefaultMutableTreeNode tempNode;
		int tempk = rootNode.getChildCount();
		for (int i = 0; i < tempk; i++) {
			tempNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			v.add(tempNode);
			getAllNodes(tempNode, v);
		}
	}

	/**
	 * Scans the whole list without stopping, so with duplicate keys the last match wins; with no
	 * match currentConfig is left unchanged.
	 */
	private void setCurrentconfig(List list, String key) {
		
		ExportAndImportConfig tempConfig = null;
		
		Iterator it = list.iterator();
		
		while (it.hasNext()) {
			
			tempConfig = new ExportAndImportConfig();
			tempConfig = (ExportAndImportConfig) it.next();
			
			if (key.equals(tempConfig.getKey())) {
				currentConfig = tempConfig;
			}
			
		}
	}

	/**
	 * Reads from currentConfig's first export definition only; its bean returns the tree rows for
	 * the sub-system id now in the combo box.
	 */
	private List getXMLData(ExportAndImportConfig curconfig) {
		
		List exportDefineList = currentConfig.getExportDefineList();
		ExportConfig tempconfig = (ExportConfig) exportDefineList.get(0);
		IConfigureExportor IconBean = tempconfig.getExportBean();
		List listmenu = IconBean.readFromDB((String) exportSubSystemComboBox
				.getValue());

		return listmenu;
	}

	/**
	 * Hands the tree, target file and sub-system id to the same first export bean and returns its
	 * success flag.
	 */
	private boolean exportToFile(FTree menuTree, File sqlFile, String subSysId) {
		List exportDefineList = currentConfig.getExportDefineList();
		ExportConfig tempconfig = (ExportConfig) exportDefineList.get(0);
		IConfigureExportor IconBean = tempconfig.getExportBean();
		return IconBean.exportToFile(menuTree, sqlFile, subSysId);
	}

	/**
	 * Empty input yields the default name and also sets the default filter. Otherwise the
	 * extension is the filter description minus its first character: for a description such as
	 * "*.sql" it is ".sql", so "out" becomes "out.sql", while "OUT.SQL" is kept because the check
	 * lowercases the name first.
	 */
	private String getFileName(String tempFileName) {
		if (tempFileName.equals("")) {
			String fileName = "";
			String tempName = currentConfig.getExporttype();

			fileName = "menu." +
					tempName.toLowerCase().toString();
			SetDefaultFileType(tempName);
			return fileName;
		}

		String tempStr = tempFileName.toLowerCase().toString();
		String saveTypeFile = saveFile.getFileFilter().getDescription();
		String tempName = saveTypeFile.substring(1);

		// When the selected filter's description equals this literal, the name is returned as
		// typed.
		if (saveTypeFile.equals("所有文件"))
			return tempFileName;

		if (tempStr.endsWith(tempName)) {
			return tempFileName;
		}
		return tempFileName + tempName;
	}

	/**
	 * Case-insensitive: "xls" selects the XLS filter, any other type the SQL filter; saveFile must
	 * already exist.
	 */
	public void SetDefaultFileType(String filetype) {
		if (filetype.toLowerCase().equals("xls")) {
			saveFile.setFileFilter(xlsFilter);
		} else {
			saveFile.setFileFilter(sqlFilter);
		}
	}

	/**
	 * Matches the key case-insensitively and returns the first matching config's export type, or
	 * an empty string when none matches or the list is null.
	 */
	private String getExportType(String key) {
		if (factoryList != null) {
			for (int i = 0; i < factoryList.size(); i++) {
				ExportAndImportConfig expandimpconfig = (ExportAndImportConfig) factoryList
						.get(i);
				if (key.equalsIgnoreCase(expandimpconfig.getKey())) {
					return expandimpconfig.getExporttype();
				}
			}
		}
		return "";
	}

	/**
	 * Every dialog button gets a hover listener that shows the hand cursor.
	 */
	private void changeBtnShaps(JButton button) {
		button.addMouseListener(new ButtonCursorListener(this));
	}

}
