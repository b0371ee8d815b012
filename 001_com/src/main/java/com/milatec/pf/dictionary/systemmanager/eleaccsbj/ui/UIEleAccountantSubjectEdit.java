/*
 * Shows a modal dialog that creates or edits one accountant subject record of the current book set
 * and writes the result back into the parent panel's table. The constructor stores the parent
 * panel, table and mode string, then calls jbInit. jbInit builds the form from an XML layout,
 * fills the combo boxes through initInputField, loads the table's current row and shows the
 * dialog. Button clicks come back to mouseClicked. For OK it calls saveorUpdateEleAccSbj, which
 * validates through inputValidated, calls the operation object, then inserts or replaces the table
 * row and reselects it. The mode string is also the dialog title and is compared against
 * CREATE_MODEL and MODIFY_MODEL throughout.
 */
package com.milatec.pf.dictionary.systemmanager.eleaccsbj.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.gl.systemmanager.glbookset.operation.UIGlBookSetOperation;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * <p>Title: 帐套会计科目字典(ELE_ACCOUNTANT_SUBJECT) </p>
 *
 * <p>Description: 帐套会计科目字典(ELE_ACCOUNTANT_SUBJECT) 编辑界面 </p>
 */
public class UIEleAccountantSubjectEdit extends JDialog
{
    private static final long serialVersionUID = -544465487890015521L;
	
    /**
     * The fields are assigned before jbInit because jbInit reads table, editModel and parentPanel,
     * and easop is already set by its field initializer. Because jbInit makes this modal dialog
     * visible, the constructor returns only after the dialog is closed.
     */
    public UIEleAccountantSubjectEdit(UIEleAccountantSubjectMainPanel parentPanel,
                                      FTable table,
                                      String editModel)
    {
        super(Global.mainFrame, editModel, true);
        this.parentPanel = parentPanel;
        this.table = table;
        this.editModel = editModel;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * initInputField runs before the current row is loaded, so the combo boxes already have their
     * lists when the card receives the row's values. Any exception while building is only logged.
     */
    public void jbInit()
    {
        try
        {
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/dictionary/systemmanager/eleaccsbj/ui/UIEleAccountantSubjectEdit.xml",
                true);
            panel_edit = (FPanel) factory.createControlById(
                "panel_eleaccsbjedit");
            getContentPane().add(panel_edit);
            card_edit = (FCard) panel_edit.getSubControl("card_eleaccsbjedit");
            initInputField(); //编辑控件变量初始化
            // 载入数据(当前Table行)
            if (table.getCurrentRow() != null)
                card_edit.setData(table.getCurrentRow());
            //修改模式下去掉连续录入checkBox
            FPanel opPanel = (FPanel) panel_edit.getSubControl("panel_operation");
            continueInputChk = (FCheckBox) opPanel.getSubControl("chk_continue_input");
            // In modify mode the checkbox is only taken off the panel, and the field still refers
            // to it. mouseClicked reads its value only in create mode.
            if (editModel.equals(MODIFY_MODEL))
            {
                opPanel.remove(continueInputChk);
            }
            //向按钮添加监听器
            List buttons = UITools.getControlByType(this, "button");
            // Every control of type "button" gets a RefMouseAdapter that is given this dialog,
            // which makes the dialog the handler of the clicks.
            for (int i = 0; i < buttons.size(); i++)
                ((FButton) buttons.get(i)).addMouseListener(new RefMouseAdapter(this));
            //为确定按钮注册键盘Enter事件
            FButton btn_ok = (FButton) panel_edit.getSubControl("btn_ok");
            // Pressing Enter anywhere in the focused window fires btn_ok through a
            // RefActionListener bound to this dialog.
            btn_ok.registerKeyboardAction(new RefActionListener(this),
                                          KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                                          JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
        // These steps run outside the try, so the dialog is sized, centred and shown even when
        // building the form failed.
        this.setResizable(false);
        this.setSize(400, 480);
        Tools.centerWindow(this);
        this.setVisible(true);
    }

    /**
     * Both mode checks use equals on editModel. A string that matches neither constant makes both
     * return false.
     */
    private boolean isCreateModel()
    {
        return editModel.equals(CREATE_MODEL);
    }

    private boolean isModifyModel()
    {
        return editModel.equals(MODIFY_MODEL);
    }

    /**
     * Only a left click sets id, read by calling getId on the event source through reflection. Any
     * other button leaves id as "", which matches neither branch. If the reflective call fails,
     * the error is logged and the click is ignored.
     */
    public void mouseClicked(MouseEvent e)
    {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1)
        {
            try
            {
                Method m = e.getSource().getClass().
                    getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if (id.equalsIgnoreCase("btn_ok"))
        {
            //保存、修改帐套会计科目字典记录
            if (!saveorUpdateEleAccSbj())
                return; //保存或修改失败,直接返回
            // In continuous-entry mode the dialog stays open and only code and name are cleared,
            // so the other fields keep their values for the next record.
            if ( (isCreateModel()) && (Boolean) continueInputChk.getValue())
            {
                // 连续录入, 不关闭界面
                FTextField chrCodeText = (FTextField) panel_edit.getSubControl("chr_code");
                FTextField chrNameText = (FTextField) panel_edit.getSubControl("chr_name");
                chrCodeText.setFocus();
                chrCodeText.setValue(null);
                chrNameText.setValue(null);
            }
            else
            {
                this.dispose();
            }
            // The success message appears after the dialog has been disposed or reset, for both
            // the close path and the continue path.
            if (isCreateModel())
            {
                MessageBox msg2 = new MessageBox("添加成功！", 2,
                                                 1);
                msg2.setVisible(true);
            }
            if (isModifyModel())
            {
                MessageBox msg2 = new MessageBox("修改成功！", 2,
                                                 1);
                msg2.setVisible(true);
            }
        }
        else if (id.equalsIgnoreCase("btn_cancel"))
        {
            this.dispose();
        }
    }

    /**
     * Returns false when validation fails or when the operation call throws. In the error case it
     * shows editModel plus "失败，请检查!", e.g. "新增科目失败，请检查!". If the mode matches neither constant,
     * nothing is saved but it still returns true.
     */
    public boolean saveorUpdateEleAccSbj()
    {
        XMLData newCardData = card_edit.getData();
        //输入内容验证
        if (!inputValidated(newCardData))
            return false;
        try
        {
            if (isCreateModel())
            {
            	// Any st_id the card carried is replaced by the parent panel's book set id, so a
            	// new subject always belongs to the book set being shown.
            	newCardData.remove("st_id");
                newCardData.put("st_id", parentPanel.getSt_id());
                //创建表记录
                XMLData createdData = easop.createEleAccountantSubject(newCardData);
                //界面显示
                int curRowIndex = table.getCurrentRowIndex();
                // With no row selected (-1), the row is appended and the last row selected. For
                // example, a table of 10 rows grows to 11 and index 10 is selected. If row 3 is
                // selected instead, the new row goes in at 4 and row 4 is selected.
                if (curRowIndex == -1)
                {
                    table.addRow(createdData); //没有选择行,直接添加到最后面
                    table.setRowSelectionInterval(table.getRowCount() - 1,
                                                  table.getRowCount() - 1);
                }
                else
                {
                    //选择行后添加到选择行之后
                    table.addRow(createdData, curRowIndex + 1);
                    table.setRowSelectionInterval(curRowIndex + 1,
                                                  curRowIndex + 1);
                }
            }
            else if (isModifyModel())
            {
                XMLData updatedData = easop.
                                      updateEleAccountantSubject(newCardData);
                // 界面显示
                int currentModelIndex = table.getSelectedRowModelIndex();
                table.modifyRow(updatedData, currentModelIndex);
                int currentViewIndex = table.convertModelRowIndexToView(
                    currentModelIndex);
                table.setRowSelectionInterval(currentViewIndex, currentViewIndex);
            }
            return true;
        }
        catch (Exception ex)
        {
            MessageBox msg = new MessageBox(editModel + "失败，请检查!",
                                            2,
                                            1);
            msg.setVisible(true);
            return false;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message, focuses the offending
     * field and returns false. Null and "" are both treated as empty. The duplicate-code check
     * runs only in create mode, because in modify mode the code field is read-only.
     */
    private boolean inputValidated(XMLData newCardData)
    {
        String chrCode = (String) newCardData.get("chr_code"); //科目代码
        String chrName = (String) newCardData.get("chr_name"); //科目名称
        String subjectType = (String) newCardData.get("subject_type"); //科目类型
        if (chrCode == null || chrCode.equals(""))
        {
            MessageBox msg = new MessageBox("科目代码不能为空！",
                                            2,
                                            1);
            msg.setVisible(true);
            ( (FTextField) panel_edit.getSubControl("chr_code")).setFocus();
            return false;
        }
        else if (!Checker.isLogicalBusinessCode(chrCode))
        {
            MessageBox msg = new MessageBox("科目代码只允许字母、数字、中横杠-以及下横杠_!",
                                            2,
                                            1);
            msg.setVisible(true);
            ( (FTextField) panel_edit.getSubControl("chr_code")).setFocus();
            return false;
        }
        else if (isCreateModel() && parentPanel.isChrCodeExistInAllEleAccSbjs(
            chrCode))
        {
            MessageBox msg = new MessageBox("已经存在相同的科目代码！",
                                            2,
                                            1);
            msg.setVisible(true);
            ( (FTextField) panel_edit.getSubControl("chr_code")).setFocus();
            return false;
        }
        else if (chrName == null || chrName.equals(""))
        {
            MessageBox msg = new MessageBox("科目名称不能为空！",
                                            2,
                                            1);
            msg.setVisible(true);
            ( (FTextField) panel_edit.getSubControl("chr_name")).setFocus();
            return false;
        }
        else if (chrName.indexOf("'") != -1)
        {
            MessageBox msg = new MessageBox("科目名称中不能含有单引号！",
                                            2,
                                            1);
            msg.setVisible(true);
            ( (FTextField) panel_edit.getSubControl("chr_name")).setFocus();
            return false;
        }
        else if (subjectType == null || subjectType.equals(""))
        {
            MessageBox msg = new MessageBox("科目类型不能为空！",
                                            2,
                                            1);
            msg.setVisible(true);
            ( (FComboBox) panel_edit.getSubControl("subject_type")).setFocus();
            return false;
        }
        return true;
    }

    /**
     * In modify mode the subject code is locked, which is why inputValidated checks duplicate
     * codes only on create.
     */
    private void initInputField()
    {
        //修改模式下，设置科目代码不可编辑
        if (isModifyModel())
        {
            FTextField chrCodeText = (FTextField) card_edit.
                                     getSubControl("chr_code");
            chrCodeText.setEditable(false);
        }

        //科目类型
        FComboBox subjectTypeCom = (FComboBox) card_edit.getSubControl(
            "subject_type");
        subjectTypeCom.setRefModel(easop.getSubjectTypeRefModelStr());
        // Because the blank entry is inserted at index 0, tab index k maps directly to combo index
        // k. Tab 0 selects the blank and leaves the combo editable. Tabs 1–5 select entry k and
        // lock it, e.g. tab 2 selects the second real item. Any other tab selects the blank and
        // locks it.
        subjectTypeCom.insertItemAt("", 0); //添加空白选项
        //按主界面当前选项卡预选科目类型
        switch (parentPanel.getTabbedPaneSelectedIndex())
        {
        case 0:
            subjectTypeCom.setSelectedIndex(0);
            subjectTypeCom.setEnabled(true);
            break;
        case 1:
            subjectTypeCom.setSelectedIndex(1);
            subjectTypeCom.setEnabled(false);
            break;
        case 2:
            subjectTypeCom.setSelectedIndex(2);
            subjectTypeCom.setEnabled(false);
            break;
        case 3:
            subjectTypeCom.setSelectedIndex(3);
            subjectTypeCom.setEnabled(false);
            break;
        case 4:
            subjectTypeCom.setSelectedIndex(4);
            subjectTypeCom.setEnabled(false);
            break;
        case 5:
            subjectTypeCom.setSelectedIndex(5);
            subjectTypeCom.setEnabled(false);
            break;
        default:
            subjectTypeCom.setSelectedIndex(0);
            subjectTypeCom.setEnabled(false);
        }

        //科目子类型
        FComboBox subjectKindCom = (FComboBox) card_edit.getSubControl(
            "subject_kind");
        // When the reference string lacks "-1#" anywhere, the prefix "-1# +" is prepended. If it
        // already contains it, or is null, it is passed on unchanged.
        String refModel = easop.getSubjectKindRefModelStr();
        if (refModel != null)
        {
            if (refModel.indexOf("-1#") == -1)
                refModel = "-1# +" + refModel;
        }
        subjectKindCom.setRefModel(refModel);

        // 科目对应科目
        FComboBox glCoaCom = (FComboBox) card_edit.getSubControl("coa_id");
        // The COA combo takes parallel id and display-name lists from the operation object. A
        // blank at index 0 is preselected, so no COA is chosen by default.
        glCoaCom.setRefModel(easop.getCoaIds(),
                             easop.getCoasDispName());
        glCoaCom.insertItemAt("", 0); //添加空白选项
        glCoaCom.setSelectedIndex(0);
        
        //核算周期表类型
        FComboBox balancePeriodType = (FComboBox) card_edit.getSubControl("balance_period_type");
        balancePeriodType.insertItemAt("", 0); //添加空白选项
        //核算周期表类型默认选中空白选项
        balancePeriodType.setSelectedIndex(0);
        
        // The book set is looked up by the parent's st_code. Any set_type other than the string
        // "0", including a missing one, takes the three detail-table fields off the card.
        XMLData bookSet = new UIGlBookSetOperation().getValue(parentPanel.getSt_code());
        if(!"0".equals(bookSet.get("set_type"))){
        	//帐套类型不为0时，移除明细科目表名、核算周期表类型、月明细表名
        	FTextField tableNameText = (FTextField) card_edit.
            getSubControl("table_name");
        	FTextField detailTableNameText = (FTextField) card_edit.
            getSubControl("monthdetail_table_name");
        	card_edit.remove(tableNameText);
        	card_edit.remove(balancePeriodType);
        	card_edit.remove(detailTableNameText);
        }
        
    }

    // 编辑模式
    private String editModel = null;
    // 数据操作对象
    private UIEleAccountantSubjectOperation easop = new UIEleAccountantSubjectOperation();
    //界面主面板
    private FPanel panel_edit = null;
    //界面卡片控件
    private FCard card_edit = null;
    // 父界面Panel句柄
    private UIEleAccountantSubjectMainPanel parentPanel = null;
    // 父界面Table句柄
    private FTable table = null;
    // 连续输入chkBox
    private FCheckBox continueInputChk = null;
    // 常量定义
    public static final String CREATE_MODEL = "新增科目";
    /**
     * Both constants serve as the dialog title passed to the constructor and as the mode value
     * matched by equals.
     */
    public static final String MODIFY_MODEL = "修改科目";

}
