/*
 * Modal import dialog: the user browses to a file, a matching importer parses it into a checkbox
 * tree, the user may run a conflict check on the checked level-2 items, and then imports them to
 * the database. The importer picked at browse time is kept in baseDataImportor and reused by the
 * check and import handlers, so those handlers rely on a file having been loaded first. The import
 * runs on a worker thread while a modal ImportProgressDlg blocks the handler. After the progress
 * dialog closes, the owning panel is refreshed through reflection and this dialog is disposed.
 * initize must be called before showing, because the constructors only set owner, title and
 * modality.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Color;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ImportManageDlg extends JDialog {

	private static final long serialVersionUID = 8456368325676702594L;
	// 导入控件
	private JLabel impLabel = new JLabel("请选择导入文件:");
	private JTextField impFilePath = new JTextField();
	private JButton impFileButton = new JButton("浏览(B)");
	private javax.swing.JFileChooser selectFile = new javax.swing.JFileChooser(
			"C:\\");
	
    private FTree impTree = new FTree();
    private JCheckBox overwriteCB = new JCheckBox("覆盖编码相同的数据");
    private JCheckBox truncateCB = new JCheckBox("导入前清除数据");
    private JButton checkClashButton = new JButton("检查冲突项(K)");
	private JButton impButton = new JButton("导入(I)");
	private JButton cancelButton = new JButton("取消(C)");

	/**
	 * Active importer, set to one of the three below each time a file is chosen.
	 */
	private IConfigureImportor baseDataImportor = null;
	
	private IConfigureImportor xlsImportor = null;
	
	private IConfigureImportor xmlImportor = null;

	private IConfigureImportor userImportor = null;
	
	/**
	 * When "user", non-XML files go to userImportor, the tree selects parents by child, and each
	 * item sent to import also carries the whole parsed list and the checked leaves.
	 */
	private String type = null;
	
	/**
	 * Data parsed from the last loaded file; user mode passes it on as allContent.
	 */
	private List tree = null;
	Container contentPane;
	/**
	 * Any object; if it has a public no-argument refreshInterface method, that method is called
	 * after an import.
	 */
	private Object parentPanel = null;	
	public ImportManageDlg() throws HeadlessException {
		super(Global.mainFrame, "导入", true);
	}
	public ImportManageDlg(String type){
		super(Global.mainFrame, "导入", true);
		this.type = type;
	}
	
	public void initize() {
		xmlImportor = new BaseDataImportFromXMLFile();
        
		xlsImportor = new BaseDataImport();
		userImportor = new UserDataImport();
        ((BaseDataImport)xlsImportor).setParentDialog(this);
		contentPane = this.getContentPane();
		// Null layout, so the setBounds calls below fix every widget's position and size.
		contentPane.setLayout(null);
		
		contentPane.add(impLabel);
        impLabel.setBounds(10, 5, 100, 25);
        contentPane.add(impFilePath);
        impFilePath.setBounds(120, 5, 200, 25);
        contentPane.add(impFileButton);
        impFileButton.setBounds(350, 5, 80, 25);
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBackground(Color.blue);
        scrollPane.getViewport().add(impTree,"West");
        contentPane.add(scrollPane);
        scrollPane.setBounds(10, 40, 420, 290);
        
        contentPane.add(impButton);
        impButton.setBounds(265, 340, 80, 25);
        contentPane.add(checkClashButton);
        checkClashButton.setBounds(150,340,110,25);
        contentPane.add(cancelButton);
        cancelButton.setBounds(350, 340, 80, 25);
        contentPane.add(overwriteCB);
        overwriteCB.setBounds(10,335,140,20);
        contentPane.add(truncateCB);
        truncateCB.setBounds(10,355,140,20);

        cancelButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {

				dispose();

			}
		});

		changeBtnShaps(cancelButton);

		impTree.setIsCheck(true);
		// The tree stays empty until a file has been parsed.
		impTree.setData((List)null);
		
		selectFile.addChoosableFileFilter(new ImpFileFilter("xml"));
		selectFile.addChoosableFileFilter(new ImpFileFilter("xls"));
		
		// 选择文件
		impFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectFile.setApproveButtonText("确定");
				selectFile.setDialogTitle("选择文件");

				if (javax.swing.JFileChooser.APPROVE_OPTION != selectFile
						.showOpenDialog(ImportManageDlg.this))
					return;

				File xlsFile = selectFile.getSelectedFile();

				if (xlsFile == null)
					return;

				impFilePath.setText(xlsFile.getPath());
				
				String filePath = selectFile.getSelectedFile().getPath();
				// The XML extension wins over type, and the check ignores case: "a.XML" goes to
				// xmlImportor, while "b.xls" with type "user" goes to userImportor.
				if (filePath.toLowerCase().endsWith(".xml"))
				{
					baseDataImportor = xmlImportor;
				}
				else if("user".equals(type)){
					baseDataImportor = userImportor;
				}
				else
				{
					baseDataImportor = xlsImportor;
				}
				
				try {		
					// On any parse failure the catch clears the path field, and the tree keeps its
					// previous data.
					tree = baseDataImportor.importFromFile(new FileInputStream(
							xlsFile),filePath);
				    impTree.setData(tree);
					if("user".equals(type)){
						impTree.setGetParentByChild(true);
					}
				    Vector nodes = impTree.getAllNodes();
					// Iterating backwards collapses deeper nodes before their ancestors; only
					// nodes at level 2 and below collapse, so the root and level-1 nodes stay
					// expanded.
					for(int i = nodes.size()-1;i >= 0;i--){
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.get(i);
						if(node.getLevel() > 1){
							impTree.collapsePath(new TreePath(node.getPath()));
						}
					}
				} catch (Exception ex) {
					impFilePath.setText("");
					new MessageBox("导入文件打开失败，" + ex.getMessage())
							.show();
				}
			}

		});
		changeBtnShaps(impFileButton);
		
		checkClashButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {			
				// Only checked entries whose "level" value is the string "2" are sent to the
				// check; entries at any other level are dropped.
				List selectedNodes = impTree.getAllSelectedDatas();
				List ls = new ArrayList();
				if (selectedNodes == null) {
					new MessageBox("请选择要检查冲突的要素项！", 2)
							.show();
					return;
				}
				
				Iterator it = selectedNodes.iterator();
				
				while (it.hasNext()) {
					Map m = (Map)it.next();				
					String level = (String)m.get("level");
					
					if("2".equals(level)){
						ls.add(m);				
					}
				}
				
				if(ls.isEmpty())
				{
					new MessageBox("请选择要检查冲突的要素项！", 2)
					.show();
					return;
				}
				
				baseDataImportor.conflictCheck(ls);
				List l = impTree.getData();
				boolean flag = true;
				// Conflicts are found by looking for the "(冲突:" marker in chr_name on the tree's
				// top-level data list; the loop stops at the first match.
				for (int i = 0; i < l.size(); i++) {
					XMLData tempData = (XMLData)l.get(i);
					if (tempData.get("chr_name").toString().indexOf("(冲突:") != -1) {
						flag = false;
						break;
					}
				}
				if (flag) {
					new MessageBox("检查完毕，不含冲突项！", 2)
							.show();
				} else {
					new MessageBox("检查完毕，含有冲突项！", 2)
							.show();
				}
				// Setting null and then the same list makes the tree rebuild, so it shows any
				// names changed by the check.
				impTree.setData((List)null);
				impTree.setData(l);
			}
		});
		changeBtnShaps(checkClashButton);
		
		// 导入数据按钮
		impButton.addActionListener(new java.awt.event.ActionListener() {		
			public void actionPerformed(ActionEvent e) {
				List selectedNodes = impTree.getAllSelectedDatas();
				// Checked leaves are used only in user mode, as validContent.
				List nodes = impTree.getAllLeafSelectedDatas();
				
				if (null == selectedNodes || selectedNodes.size() <= 0) {
					new MessageBox("请选择要导入的要素项！", 2)
							.show();
					return;
				}
				
				List ls = new ArrayList();
				if (selectedNodes == null) {
					new MessageBox("请选择要导入的要素项！", 2)
							.show();
					return;
				}
				
				Iterator it = selectedNodes.iterator();
				
				//把整个本地文件内容传过去比对
				while (it.hasNext()) {
					Map m = (Map)it.next();
					// Mutates the selected maps in place, so the importer receives the full parsed
					// list and the checked leaves on every selected map.
					if("user".equals(type)){
						m.put("allContent", tree);
						m.remove("validContent");
						m.put("validContent", nodes);
					}
					String level = (String)m.get("level");
					
					if("2".equals(level)){
						ls.add(m);				
					}
				}
				
				if(ls.isEmpty())
				{
					new MessageBox("请选择要导入的要素项！", 2)
					.show();
					return;
				}
				
				ImportProgressDlg dlg = new ImportProgressDlg(ImportManageDlg.this,"导入进度");
				// Only these two importer classes are given the progress dialog and observer; the
				// XML importer gets neither.
				if(baseDataImportor instanceof BaseDataImport)
				{
					BaseDataImport bdi = (BaseDataImport)baseDataImportor;
					bdi.setProgressDlg(dlg);
					bdi.setTotalProgressObserver(dlg.getTotalProgressObserver());
				}
				else if(baseDataImportor instanceof UserDataImport)
				{
					UserDataImport bdi = (UserDataImport)baseDataImportor;
					bdi.setProgressDlg(dlg);
					bdi.setTotalProgressObserver(dlg.getTotalProgressObserver());					
				}
				final List ls1 = ls;
				// The import runs off this thread because dlg.show() is modal and blocks here;
				// refreshParentPanel and dispose run only after the progress dialog closes.
				Thread tt = new Thread(new Runnable(){

					public void run() {
						baseDataImportor.importToDB(ls1, overwriteCB.isSelected(),truncateCB.isSelected());	
					}
					
				});
				tt.start();
				dlg.show();
			    refreshParentPanel();	
				dispose();
			}
	
		});	
		changeBtnShaps(impButton);
		impButton.setMnemonic('I');
		impFileButton.setMnemonic('B');
		checkClashButton.setMnemonic('K');
		cancelButton.setMnemonic('C');	
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.setSize(450, 410);
		checkClashButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		// Together with the listener below, this keeps the two options mutually exclusive; both
		// may still be unchecked.
		overwriteCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ImportManageDlg.this.overwriteCB.isSelected()) {
					ImportManageDlg.this.truncateCB.setSelected(false);
				}
			}
		});
		truncateCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (truncateCB.isSelected()) {
					overwriteCB.setSelected(false);
				}
			}
		});
	}
	/**
	 * Builds the widgets without showing the dialog.
	 */
	public static void main(String[] args) {
		new ImportManageDlg().initize();
	}

	/**
	 * Every button passes through here to get a ButtonCursorListener tied to this dialog.
	 */
	private void changeBtnShaps(JButton button){
		button.addMouseListener(new ButtonCursorListener(this));		
	}
	

	public void setParentPanel(Object parentPanel) {
		this.parentPanel = parentPanel;
	}
	//刷新父窗口
	public void refreshParentPanel() {

		if(parentPanel != null)
		{
			try {
				// getMethod finds only public methods, inherited ones included; every reflection
				// failure is printed and swallowed, so a parent without refreshInterface does not
				// stop the caller from disposing the dialog.
				Method m = parentPanel.getClass().getMethod("refreshInterface", null);
				if(m != null)
				{
					m.invoke(parentPanel, null);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
