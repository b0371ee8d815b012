/*
 * A modal dialog that reads a function definition file, shows its main entry as one table row and
 * lists validation problems in a text area, then on import writes that entry and its nested
 * functions to the database. Construction runs jbInit, which lays out the window, calls initData
 * to parse and check the file, and then shows the dialog. Because the dialog is modal, setVisible
 * blocks the constructor until the dialog closes. initData and the check methods share checkFlag:
 * any failed check sets it false, and import is then refused. Import parses the file a second time
 * instead of reusing the first result.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.op.FunctionAllFactory;
import com.milatec.pf.reportcy.functionm.op.FunctionManager;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.UUIDRandom;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/***************************************************************************************
 * 功能:显示函数文件中的函数信息并导入
 *****************************************************************************************/
public class FunctionDisplayDialog extends BaseDialog {

    private static final long serialVersionUID = -5544852302376135334L;

    private FTable table = null;

    private JTextArea textArea = null;

    private FButton impBtn = null;

    private FButton cancelBtn = null;

    private File funcFile = null; // 函数文件

    /**
     * Starts true and is only ever set to false, by initData or checkTempleteInfo; once false, the
     * import button shows the warning without touching the database.
     */
    private boolean checkFlag = true;

    /**
     * Alias of this dialog, used as the parent for the JOptionPane message boxes.
     */
    private JDialog dialog = this;

    /**
     * setFuncFile must come before jbInit because initData reads the file; with a null file the
     * resulting exception is caught there and reported as an illegal file. The constructor returns
     * only after the modal dialog closes.
     */
    public FunctionDisplayDialog(Frame owner, File funcFile) {
        super(owner);
        this.setTitle("函数信息");
        this.setFuncFile(funcFile);

        this.jbInit();
    }

    /**
     * Same steps as the Frame constructor, for a dialog owner.
     */
    public FunctionDisplayDialog(Dialog owner, File funcFile) {
        super(owner);
        this.setTitle("函数信息");
        this.setFuncFile(funcFile);

        this.jbInit();
    }

    public void jbInit() {
        // With a null layout, each component appears only where its setBounds places it inside the
        // 600x400 window.
        this.getContentPane().setLayout(null);

        JLabel tableLabel = new JLabel();
        tableLabel.setText("文件模板函数信息");
        tableLabel.setBounds(5, 2, 200, 20);

        table = new FTable();
        // 画表格

        FBaseTableColumn cols = new FBaseTableColumn();
        cols.setId("sysId");
        cols.setTitle("子系统");
        table.addColumn(cols);

        cols = new FBaseTableColumn();
        cols.setId("funcClassify");
        cols.setTitle("函数分类");
        table.addColumn(cols);

        cols = new FBaseTableColumn();
        cols.setId("funcEName");
        cols.setTitle("函数英文名称");
        table.addColumn(cols);

        cols = new FBaseTableColumn();
        cols.setId("funcName");
        cols.setTitle("函数中文名称");
        table.addColumn(cols);

        cols = new FBaseTableColumn();
        cols.setId("is_templete");
        cols.setTitle("是否模板");
        FComboBox comboxType = new FComboBox();
        Vector v1 = new Vector();
        v1.add("0");
        v1.add("1");
        // Stored values map to labels by position, so an is_templete value of "0" displays as 是
        // and "1" as 否.
        comboxType.setRefModel(v1, new String[] { "是", "否" });
        cols.addControl(comboxType);
        table.addColumn(cols);

        table.setBounds(5, 30, 585, 120);

        JLabel errorInfoLabel = new JLabel();
        errorInfoLabel.setText("函数异常信息");
        errorInfoLabel.setBounds(5, 155, 200, 20);

        JScrollPane textAreaScrollpane = new JScrollPane();
        textArea = new JTextArea();
        textArea.setText("");

        textAreaScrollpane
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        textAreaScrollpane
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        textAreaScrollpane.setBounds(5, 180, 585, 140);
        textAreaScrollpane.getViewport().add(textArea);

        textArea.setAutoscrolls(false);
        textArea.setBounds(5, 180, 585, 140);

        JSeparator jsp = new JSeparator();
        jsp.setBounds(2, 330, 595, 5);

        impBtn = new FButton();
        impBtn.setTitle("导入");
        impBtn.addActionListener(new ImpBtn_ActionListener(this));
        impBtn.setBounds(420, 340, 80, 25);

        cancelBtn = new FButton();
        cancelBtn.setTitle("取消");
        cancelBtn.addActionListener(new CanBtn_ActionListener(this));
        cancelBtn.setBounds(510, 340, 80, 25);

        this.getContentPane().add(tableLabel);
        this.getContentPane().add(table);
        this.getContentPane().add(errorInfoLabel);
        this.getContentPane().add(textAreaScrollpane);
        this.getContentPane().add(jsp);
        this.getContentPane().add(impBtn);
        this.getContentPane().add(cancelBtn);

        // Runs before setVisible so that the table row and any error messages are already filled
        // in when the window appears.
        this.initData();

        this.setModal(true);
        this.setSize(600, 400);
        this.setResizable(false);

        GUICoreUtils.setWindowCenter(this.getOwner(), this);
        // On this modal dialog the call blocks until dispose is called by import or cancel.
        this.setVisible(true);

    }

    /***************************************************************************************
     * 功能:初始化数据，读取文件中的函数定义信息并校验
     *****************************************************************************************/
    public void initData() {
        FunctionManager funcmanager = new FunctionManager();
        try {

            // Only the name suffix is tested: "a.func" passes, and so does "myfunc", which has no
            // dot.
            if (!getFuncFile().getName().endsWith("func")) {
                textArea.append("文件异常，请导入func文件!\n");
                checkFlag = false;
            } else {
                // The result is cast to FunctionConfig below; a parse failure or a failed cast
                // lands in the catch, which sets checkFlag false.
                Object obj = funcmanager.getFactoryBean(getFuncFile());

                // 画table
                List list = new ArrayList();
                // The keys match the column ids set in jbInit, so the table shows exactly one row
                // for the file's main function.
                Map map = new HashMap();
                map.put("sysId", ((FunctionConfig) obj).getSysId());
                map.put("funcClassify", ((FunctionConfig) obj)
                        .getFuncClassify());
                map.put("funcEName", ((FunctionConfig) obj).getFuncEName());
                map.put("funcName", ((FunctionConfig) obj).getFuncName());
                map.put("is_templete", ((FunctionConfig) obj)
                        .getIsFuncOrTemplet());
                list.add(map);
                table.setData(list);

                // 校验模板信息
                this.checkTempleteInfo(((FunctionConfig) obj));

                // Nested functions are checked after the main one; all messages accumulate in the
                // same text area.
                this.checkNativeFunction(((FunctionConfig) obj));

            }

        } catch (Exception e) {
            // The specific exception is discarded, and the user sees only this generic message.
            checkFlag = false;
            textArea.append("非法的函数文件，请检查导入的文件!\n");
        }

    }

    /**
     * 检查模板函数信息
     */
    private void checkTempleteInfo(FunctionConfig funcConfig) {
        String funcEname = funcConfig.getFuncEName();
        // An empty or null name is reported, but the database lookup below still runs with that
        // value, so a second message can follow.
        if (funcEname == null || funcEname.equals("")) {
            textArea.append("函数英文名称为空,不符合模板要求.\n");
            this.checkFlag = false;
        }
        try {
            // If the lookup throws, the stack trace is only printed and checkFlag is left
            // unchanged, so the name counts as passing.
            boolean checkDatabase = FunctionOpFactory.getOP()
                    .findFunctionbyEnName(funcEname);
            if (checkDatabase) {
                textArea.append("函数英文名称:" + funcEname + " 数据库中己存在，请重新命名!\n");
                this.checkFlag = false;
            }
        } catch (FunctionMException e) {
            e.printStackTrace();
        }

    }

    /**
     * 检查模板函数嵌套函数信息
     */
    private void checkNativeFunction(FunctionConfig funcConfig) {
        // Checks one level only: each nested entry's name is tested for emptiness and for an
        // existing database entry. Nested lists inside nested entries are not visited, and nested
        // names are not compared with each other.
        List list = funcConfig.getNativeFunctionList();
        if (list != null && list.size() > 0) {
            Iterator it = list.iterator();
            FunctionConfig NativeFuncConfig = null;
            while (it.hasNext()) {
                NativeFuncConfig = (FunctionConfig) it.next();
                this.checkTempleteInfo(NativeFuncConfig);
            }
        }
    }

    /**
     * 导入表达式模板
     * 
     */
    public boolean impBtn_actionPerformed(ActionEvent e) {
        // Ends true only if the main insert returned true and no FunctionMException followed.
        boolean dbFlag = false;

        FunctionManager funcmanager = new FunctionManager();
        // Uses the result of initData's checks; the file is not validated again here.
        if (checkFlag) {
            try {

                // The file is parsed again, so changes made on disk since initData pass through
                // unchecked.
                Object obj = funcmanager.getFactoryBean(getFuncFile());

                // 导入数据库
                FunctionBean bean = cloneBean((FunctionConfig) obj);
                // This insert sets dbFlag; a FunctionMException from the nested inserts below
                // clears it.
                dbFlag = FunctionAllFactory.getFunc().insertFunctionTemplet(
                        bean);

                // Nested inserts run after the main insert; a FunctionMException here clears
                // dbFlag, while other exceptions, including a null list, leave it as the main
                // insert set it.
                List nativeFuncList = bean.getNativeFunctionList();
                Iterator it = nativeFuncList.iterator();
                FunctionConfig tempFuncconfig = null;
                while (it.hasNext()) {
                    tempFuncconfig = (FunctionConfig) it.next();
                    // Each nested bean receives the main bean's newly generated templet ID, which
                    // ties it to that template row.
                    FunctionBean tempBean = this.cloneNativeBean(
                            tempFuncconfig, bean.getTempletID());
                    // Blank fields are inherited from the main bean: a nested entry with sysId ""
                    // under a main entry with sysId "S1" is stored with "S1". funcType is handled
                    // the same way.
                    if (tempBean.getSysId() == null
                            || tempBean.getSysId().equals("")) {
                        tempBean.setSysId(bean.getSysId());
                    }
                    if (tempBean.getFuncType() == null
                            || tempBean.getFuncType().equals("")) {
                        tempBean.setFuncType(bean.getFuncType());
                    }
                    FunctionAllFactory.getFunc().insertFunctionNativeTemplet(
                            tempBean);
                }

            } catch (FunctionMException e1) {
                dbFlag = false;
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Both branches return false. On success the dialog is disposed; on failure it stays
            // open so the messages can be read.
            if (dbFlag) {
                JOptionPane.showMessageDialog(dialog.getRootPane(), "导入成功!");
                this.dispose();
                return false;
            } else {
                JOptionPane.showMessageDialog(dialog.getRootPane(), "请确认函数异常信息!");
                return false;
            }
        } else {
            JOptionPane.showMessageDialog(dialog.getRootPane(), "请确认函数异常信息!");
            return false;
        }
    }

    /**
     * Each call generates new function and templet IDs, so importing the same file twice yields
     * rows with different IDs. The parameter array is copied into a list in the same order, and a
     * null array gives an empty list.
     */
    public static FunctionBean cloneBean(FunctionConfig funcCon) {
        FunctionBean funcBean = new FunctionBean();

        funcBean.setFuncID(UUIDRandom.generate());
        funcBean.setTempletID(UUIDRandom.generate());

        funcBean.setFuncName(funcCon.getFuncName());
        funcBean.setFuncEName(funcCon.getFuncEName());
        funcBean.setFuncClassify(funcCon.getFuncClassify());
        funcBean.setFuncRemark(funcCon.getFuncRemark());
        funcBean.setFuncType(funcCon.getFuncType());
        funcBean.setSysId(funcCon.getSysId());

        funcBean.setNativeFunctionList(funcCon.getNativeFunctionList());
        funcBean.setIsFuncOrTemplet(funcCon.getIsFuncOrTemplet());
        funcBean.setPath(funcCon.getPath());
        funcBean.setSQL(funcCon.getSQL());

        IParameter[] para = funcCon.getParameters();
        List paraList = new ArrayList();
        if (para != null) {
            for (int k = 0; k < para.length; k++) {
                paraList.add(para[k]);
            }
        }
        funcBean.setParameters(paraList);

        return funcBean;
    }

    private FunctionBean cloneNativeBean(FunctionConfig funcCon,
            String templetID) {
        FunctionBean funcBean = new FunctionBean();

        // Unlike cloneBean, the function ID is kept from the file instead of being generated.
        // Path, SQL and parameters are not set for nested entries.
        funcBean.setFuncID(funcCon.getFuncId());

        funcBean.setFuncName(funcCon.getFuncName());
        funcBean.setFuncEName(funcCon.getFuncEName());
        funcBean.setFuncClassify(funcCon.getFuncClassify());
        funcBean.setFuncRemark(funcCon.getFuncRemark());
        funcBean.setFuncType(funcCon.getFuncType());
        funcBean.setSysId(funcCon.getSysId());

        funcBean.setTempletID(templetID);

        funcBean.setNativeFunctionList(funcCon.getNativeFunctionList());
        funcBean.setIsFuncOrTemplet(funcCon.getIsFuncOrTemplet());

        return funcBean;
    }

    /**
     * 
     * 关闭窗口
     */
    public void cancel_ActionPerformed(ActionEvent e) {
        // Closes without importing; since the dialog is modal, this also lets the constructor
        // return.
        dispose();
    }

    /**
     * @return the funcFile
     */
    public File getFuncFile() {
        return funcFile;
    }

    /**
     * @param funcFile
     *            the funcFile to set
     */
    public void setFuncFile(File funcFile) {
        // Does not rerun initData, so a file set after construction is read only by a later
        // import.
        this.funcFile = funcFile;
    }

}
