/*
 * A modal dialog that imports users from the first sheet of an Excel file. The browse button picks
 * a file and stores its path in filePath and in the read-only text field; OK passes that path to
 * impXLS. impXLS reads row 0 as column names and turns each later row into an XMLData keyed by
 * those names. cover then splits the rule_mess and org_id texts apart and saves the row through
 * suop. Rows are saved one at a time, so when a row fails, the earlier rows have already been
 * handed to suop.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class UISysUserImpDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
    // 用户主界面面板
    private UISysUserMainPanel parentView = null;
    // 导入界面面板
    private FPanel userTreePanel = null;
    // 导入按钮
    FButton btn_ok = null;
    // 预览按钮
    FButton btn_view = null;
    // 取消按钮
    FButton btn_cancel = null;
    // 数据覆盖方式
    FRadioGroup radio = null;
    // 文件目录路径显示文本框
    FTextField filePathText = null;
    // 是否清除标记
    private boolean isCleaned;
    // 路径选择
    private String filePath = null;
    FTree tree = null;
    // 选择文件
    private JFileChooser saveFile = new JFileChooser("C:\\");
    // 选择文件类型
    private UISysUserImpDialog.XLSFileFilter xlsFilter = new UISysUserImpDialog.XLSFileFilter(this);
    // 系统用户服务
    private UISysUserOperation suop = new UISysUserOperation();

    public UISysUserImpDialog(JFrame frame, UISysUserMainPanel parentView)
    {
	super(frame, true);
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	this.parentView = parentView;

	try
	{
	    jbInit();
	}
	catch (Exception e)
	{
	    LogClient.error(e.getMessage());
	    e.printStackTrace();
	}
    }

    public void jbInit()
    {
	try
	{
	    UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysuser/ui/UISysUserImp.xml", true);
	    userTreePanel = (FPanel) factory.createControlById("panel_users_imp");
	    this.getContentPane().add(userTreePanel);
	    List btn = UITools.getControlByType(this, "button");
	    for (int i = 0; i < btn.size(); i++)
		((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));

	    // 路径显示文本
	    filePathText = (FTextField) userTreePanel.getSubControl("filePath");
	    // Not editable, so the path can only come from the chooser.
	    filePathText.setEditable(false);

	    btn_ok = (FButton) userTreePanel.getSubControl("btn_ok");
	    btn_ok.setMnemonic(KeyEvent.VK_O);
	    btn_view = (FButton) userTreePanel.getSubControl("btn_view");
	    btn_view.setMnemonic(KeyEvent.VK_V);
	    btn_cancel = (FButton) userTreePanel.getSubControl("btn_cancel");
	    btn_cancel.setMnemonic(KeyEvent.VK_C);
	}
	catch (Exception e)
	{
	    Log.error(e.getMessage());
	    e.printStackTrace();
	}

	addListener();
	this.setTitle("导入用户");
	this.setResizable(false);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// Centres a fixed 400x150 window, e.g. (1920-400)/2 = 760 across.
	this.setBounds((screenSize.width - 400) / 2, (screenSize.height - 150) / 2, 400, 150);
	this.setVisible(true);
    }

    // 增加监听
    private void addListener()
    {
	// 取消按钮监听
	btn_cancel.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		UISysUserImpDialog.this.dispose();
	    }
	});

	// 预览选择的文件监听
	btn_view.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		saveFile.setApproveButtonText("确定");
		saveFile.addChoosableFileFilter(xlsFilter);
		saveFile.setSelectedFile(new File(getFileName("")));
		saveFile.setDialogTitle("选择文件");
		// A save dialog is used to pick the file, so a name that does not exist can be chosen;
		// impXLS then fails and the error message is shown.
		int result = saveFile.showSaveDialog(UISysUserImpDialog.this);
		if (result == JFileChooser.APPROVE_OPTION)
		{
		    // The chosen path is stored as is; getFileName is not applied here.
		    filePathText.setValue(saveFile.getSelectedFile().toString());
		    // 设置文件保存路径
		    filePath = saveFile.getSelectedFile().toString();
		}
	    }
	});

	// 导入选择的文件监听
	btn_ok.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		boolean impStatus;

		// If OK is pressed before a file was chosen, filePath is null, new File(null) throws, and
		// impXLS returns false.
		impStatus = impXLS(filePath);
		if (impStatus)
		    MessageBox.msgBox(this, "文件导入成功！", 2);
		else
		    MessageBox.msgBox(this, "文件导入时出现错误！", 0);

		// Closes after the message, on success or failure.
		UISysUserImpDialog.this.dispose();
	    }
	});
    }

    protected boolean impXLS(String file)
    {
	try
	{
	    Workbook wwb = Workbook.getWorkbook(new File(file));
	    Sheet ws = wwb.getSheet(0);

	    // 取得表头信息
	    Map title = new HashMap();
	    // Maps each column index, as a string, to its header text, e.g. "0" to "user_id".
	    for (int i = 0; i < ws.getColumns(); i++)
	    {
		Cell cell = ws.getCell(i, 0);
		title.put(new Integer(i).toString(), cell.getContents());
	    }

	    XMLData map = new XMLData();
	    isCleaned = false;
	    // Starts at 1 because row 0 holds the column names.
	    for (int i = 1; i < ws.getRows(); i++)
	    {
		map = new XMLData();
		for (int j = 0; j < ws.getColumns(); j++)
		{
		    Cell cell = ws.getCell(j, i);
		    // Every value is stored as the cell's text; an empty cell gives "".
		    map.put(title.get(new Integer(j).toString()), cell.getContents());
		}

		cover(map);
	    }

	    wwb.close();

	    return true;
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    return false;
	}
    }

    /**
     * Builds the list [user record, empty XMLData, list of rule records] for saveorUpdateSysUser,
     * then links the user to its org ids. The user is saved before those links.
     */
    private void cover(XMLData map) throws Exception
    {
	List temp = new ArrayList();
	XMLData data = new XMLData();

	data = map;
	// For example "[{a=1, b=2}, {c=3}]" gives "{a=1, b=2}" and "{c=3}"; changeXMLData then strips
	// the braces, splits on "," and trims, giving {a=1, b=2} and {c=3}.
	String[] str = changeString(data.get("rule_mess").toString());
	List rulemess = new ArrayList();
	for (int i = 0; i < str.length; i++)
	    rulemess.add(changeXMLData(str[i]));
	// rule_mess and, below, org_id are removed so the saved user record keeps only its own
	// columns.
	data.remove("rule_mess");
	String[] orgid = changeString(data.get("org_id").toString());
	for (int i = 0; i < orgid.length; i++)
	{
	    // Strips the commas and spaces left on each piece by changeString.
	    orgid[i] = orgid[i].replaceAll(",", "");
	    orgid[i] = orgid[i].trim();
	}
	data.remove("org_id");
	temp.add(data);
	temp.add(new XMLData());
	temp.add(rulemess);
	try
	{
	    suop.saveorUpdateSysUser(temp);
	    suop.saveOrgForUser(data.get("user_id").toString(), orgid);
	}
	catch (Exception e)
	{
	    // Rethrown so impXLS stops at this row and returns false.
	    throw e;
	}
    }

    private String[] changeString(String str)
    {
	String orignString = str;
	// Example: "[{a=1}, {b=2}]" splits into "[{a=1", ", {b=2" and "]". The last piece is dropped
	// and "}" is put back on the others after dropping any leading ", ", giving "{a=1}" and
	// "{b=2}". The input needs at least one "}", or rule[0] does not exist.
	String[] testString = orignString.split("}");
	String[] rule = new String[testString.length - 1];
	for (int i = 0; i < testString.length - 1; i++)
	{
	    rule[i] = testString[i].replaceFirst("^\\s*,\\s*", "") + "}";
	}
	rule[0] = rule[0].substring(1, rule[0].length());
	return rule;
    }

    private XMLData changeXMLData(String str)
    {
	// Removes the enclosing braces, then reads comma-separated "key=value" pairs. A pair without
	// "=" throws.
	str = str.substring(1, str.length() - 1);
	String[] temp = str.split(",");
	XMLData data = new XMLData();
	for (int i = 0; i < temp.length; i++)
	{
	    String[] temp1 = temp[i].split("=");
	    data.put(temp1[0].toString().trim(), temp1[1].toString().trim());
	}
	return data;
    }

    // 生成文件名
    private String getFileName(String tempFileName)
    {
	if (tempFileName.equals(""))
	{
	    String fileName = "";
	    fileName = "menu.xls";
	    return fileName;
	}

	String tempStr = tempFileName.toLowerCase().toString();
	String saveTypeFile = saveFile.getFileFilter().getDescription();
	String tempName = saveTypeFile.substring(1);
	if (saveTypeFile.equals("所有文件"))
	    return tempFileName;
	if (tempStr.endsWith(tempName))
	    return tempFileName;
	else
	    return tempStr + (tempName);
    }

    // 生成文件后缀名称
    static class XLSFileFilter extends FileFilter
    {
	private final UISysUserImpDialog owner;

	XLSFileFilter(UISysUserImpDialog owner)
	{
	    this.owner = owner;
	}

	public String getDescription()
	{
	    return "*.xls";
	}

	public boolean accept(File file)
	{
	    String name = file.getName();
	    // Directories pass so the chooser can navigate into them.
	    return file.isDirectory() || name.toLowerCase().endsWith(".xls");
	}
    }
}
