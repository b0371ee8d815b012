/*
 * A modal dialog that shows every system user in a tree and, on OK, writes the chosen users' full
 * records to an Excel sheet through jxl. The constructor calls jbInit, which builds the controls
 * from an XML layout and wires the buttons through addListener, then centres and shows the dialog.
 * Being modal, the constructor returns only after the dialog is disposed. OK asks for a path,
 * which getFileName completes with the filter's suffix. writeXLS then fetches each selected user
 * by user_id through suop and writes a header row plus one row per user. A message box reports the
 * result.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class UISysUserExpDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
    // 用户主界面图层
    private UISysUserMainPanel parentView = null;
    // 选择用户界面图层
    private FPanel userTreePanel = null;
    // 确认按钮
    FButton btn_ok = null;
    // 取消按钮
    FButton btn_cancel = null;
    // 选择用户树
    FTree userTree = null;
    // 用户树，互斥树
    FTree tree = null;
    // 选择保存的图层
    private JFileChooser saveFile = new JFileChooser("C:\\");
    // 文件类型筛选
    private UISysUserExpDialog.XLSFileFilter xlsFilter = new UISysUserExpDialog.XLSFileFilter(this);
    // 系统用户服务
    private UISysUserOperation suop = new UISysUserOperation();

    public UISysUserExpDialog(JFrame frame, UISysUserMainPanel parentView)
    {
	// Modal, so setVisible(true) at the end of jbInit blocks the caller until dispose runs.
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
	    UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysuser/ui/UISysUserExp.xml", true);
	    userTreePanel = (FPanel) factory.createControlById("panel_users_tree");
	    this.getContentPane().add(userTreePanel);
	    userTree = (FTree) userTreePanel.getSubControl("tree_users");
	    // Fills the tree with every user returned by suop, keyed by user_code and labelled by
	    // user_name.
	    userTree.setDataBySpecCode(suop.getAllSysUsers(), "user_code", "user_name", "用户");

	    List btn = UITools.getControlByType(this, "button");
	    for (int i = 0; i < btn.size(); i++)
		((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));

	    btn_ok = (FButton) userTreePanel.getSubControl("btn_ok");
	    btn_ok.setMnemonic(KeyEvent.VK_O);
	    btn_cancel = (FButton) userTreePanel.getSubControl("btn_cancel");
	    btn_cancel.setMnemonic(KeyEvent.VK_C);
	}
	catch (Exception e)
	{
	    Log.error(e.getMessage());
	    e.printStackTrace();
	}

	// Runs outside the try, so if the layout failed before the buttons were found this throws
	// NullPointerException; the constructor's catch logs it and the dialog is never shown.
	addListener();
	this.setTitle("导出用户");
	this.setResizable(false);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// Centres a fixed 385x410 window; on a 1920x1080 screen x = (1920-385)/2 = 767 and y =
	// (1080-410)/2 = 335.
	this.setBounds((screenSize.width - 385) / 2, (screenSize.height - 410) / 2, 385, 410);
	this.setVisible(true);
    }

    // 按钮监听
    private void addListener()
    {
	btn_cancel.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		UISysUserExpDialog.this.dispose();
	    }
	});

	btn_ok.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		// The selection is read before the chooser opens, so it reflects the tree as it was when
		// OK was pressed.
		List datas = userTree.getAllSelectedDatas();
		File xlsFile = null;
		boolean expStatus;

		saveFile.setApproveButtonText("确定");
		saveFile.addChoosableFileFilter(xlsFilter);
		// getFileName("") yields the default name "menu.xls" as the preselected file.
		saveFile.setSelectedFile(new File(getFileName("")));
		saveFile.setDialogTitle("保存文件");
		int result = saveFile.showSaveDialog(UISysUserExpDialog.this);
		if (result == JFileChooser.APPROVE_OPTION)
		{
		    xlsFile = new File(getFileName(saveFile.getSelectedFile().toString()));
		    expStatus = writeXLS(xlsFile, datas);
		    if (expStatus)
			MessageBox.msgBox(this, "文件导出成功！", 2);
		    else
			MessageBox.msgBox(this, "文件导出时出现错误！", 0);
		}

		// The dialog closes whether the export succeeded, failed or the chooser was cancelled.
		UISysUserExpDialog.this.dispose();
	    }
	});
    }

    // 写入文件
    protected boolean writeXLS(File file, List datas)
    {
	// Any exception returns false, closes the workbook and removes the partly written file. With
	// no leaf selected, temp.get(0) throws, so the export fails.
	WritableWorkbook wwb = null;
	try
	{
	    wwb = Workbook.createWorkbook(file);
	    WritableSheet ws = wwb.createSheet("Sheet1", 0);
	    Iterator it = datas.iterator();
	    int i = 0, j = 0;
	    Set set = null;

	    // 第一个叶子结点选中的数据
	    List temp = userTree.getAllLeafSelectedDatas();
	    // The column keys come from the first selected leaf's full record, and every row walks
	    // this same set, so cell j of each row belongs to the same key.
	    set = suop.findSysUserByUserId(((XMLData) temp.get(0)).get("user_id").toString()).keySet();

	    while (it.hasNext())
	    {
		XMLData data1 = (XMLData) it.next();
		XMLData data = suop.findSysUserByUserId(data1.get("user_id").toString());

		// 表头部分
		if (i == 0)
		{
		    // Runs only before the first record; bumping i afterwards puts the data rows at 1, 2,
		    // ... under the header in row 0.
		    Iterator it1 = set.iterator();
		    j = 0;
		    while (it1.hasNext())
		    {
			String key = it1.next().toString();

			// Empty keys get no header cell, while the data loop below writes a cell for every
			// key.
			if (!"".equals(key) && null != key)
			{
			    Label labelC = null;
			    labelC = new Label(j, i, key);
			    ws.addCell(labelC);

			    j++;
			}
		    }

		    i++;
		}

		// 数据实体
		Iterator it1 = set.iterator();
		j = 0;
		while (it1.hasNext())
		{
		    String key = it1.next().toString();

		    Label labelC = null;

		    // A missing value becomes an empty cell rather than the text "null".
		    if (null == data.get(key))
			labelC = new Label(j, i, "");
		    else if ("org_id".equals(key))
		    {
			// org_id holds an array, written in list form, e.g. {10, 20} becomes "[10, 20]".
			Object[] objects = (Object[]) data.get(key);
			String[] str = new String[objects.length];
			for (int k = 0; k < objects.length; k++)
			    str[k] = objects[k].toString();
			labelC = new Label(j, i, Arrays.asList(str).toString());
		    }
		    else
			labelC = new Label(j, i, data.get(key).toString());
		    ws.addCell(labelC);

		    j++;
		}

		i++;
	    }

	    // write() puts the cells into the file; close() then releases the workbook.
	    wwb.write();
	    wwb.close();

	    return true;
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    if (wwb != null)
	    {
		try
		{
		    wwb.close();
		}
		catch (Exception ce)
		{
		    ce.printStackTrace();
		}
		file.delete();
	    }
	    return false;
	}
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
	// The active filter's description picks the suffix: "*.xls" gives ".xls".
	String saveTypeFile = saveFile.getFileFilter().getDescription();
	String tempName = saveTypeFile.substring(1);
	// When the chooser's active filter has this description, the name is kept exactly as typed.
	if (saveTypeFile.equals("所有文件"))
	    return tempFileName;
	if (tempStr.endsWith(tempName))
	    return tempFileName;
	else
	    return tempFileName + (tempName);
    }

    // 生成文件后缀
    static class XLSFileFilter extends FileFilter
    {
	private final UISysUserExpDialog owner;

	XLSFileFilter(UISysUserExpDialog owner)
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
	    // Directories are accepted so the user can still browse into folders.
	    return file.isDirectory() || name.toLowerCase().endsWith(".xls");
	}
    }
}
