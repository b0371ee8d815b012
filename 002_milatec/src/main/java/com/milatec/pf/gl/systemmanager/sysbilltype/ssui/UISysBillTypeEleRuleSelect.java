/*
 * A modal dialog for choosing a value-rule set for one element code. The left table lists the rule
 * sets. The right table pages through the element items of the selected set, each with its value
 * rule. Call jbInit after the constructor: it builds the panel from an XML layout, fetches the
 * services from Spring bean factories, wires every button and loads the left table. The buttons
 * add, delete or pick a rule set, and set, cancel, copy or paste an item's rule. Each item action
 * writes through the bill type service and then calls jump with the last page arguments to reload
 * the right table. The caller reads getSelectRule after the dialog closes.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.rule.systemmanager.ui.UIRuleEdit;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.springframework.beans.factory.BeanFactory;

/*
 *	对话框
 * */
public class UISysBillTypeEleRuleSelect extends JDialog implements Rollable
{
	private IDictionary dictionary;
    private ISysBillType sysBillTypeService;

    private FPanel mainPanel;

    /**
     * Element code whose rule sets are listed; refreshEleRuleTable loads nothing when it is null
     * or empty.
     */
    private String eleRuleCode;
    /**
     * Used only by the related-bill query.
     */
    private String billTypeId;

    /**
     * Set only by the select button, so it stays null when the dialog is closed with cancel or the
     * window control.
     */
    private XMLData selectRule = null;

    private FTable eleRulesTable = null;		
    private FTable eleRuleInfoTable = null;
    private FPageRoller pageRoller = null;

    private FButton addBtn = null;
    private FButton selectBtn = null;
    private FButton viewRelatedBillBtn = null;
    private FButton deleteBtn = null;
    private FButton setRuleBtn = null;
    private FButton cancelRuleBtn = null;
    private FButton copyRuleBtn = null;

    private FButton pasteRuleBtn = null;
    private FButton cancelBtn = null;

    /**
     * Id of the rule set last selected in the left table, or "" until a selection event fires. The
     * set, cancel and paste actions read it, while jump reads the current row directly.
     */
    private String eleRuleID = "";
    /**
     * Page index and page size of the last successful jump, both starting at 0. Item actions reuse
     * them to reload the page being viewed.
     */
    private int pageIndex = 0;
    private int pageRows = 0;

    /**
     * Item row held by the copy button for a later paste. Nothing in this class clears it, so it
     * stays after switching rule sets and can be pasted several times.
     */
    private XMLData copyEleRuleData = null;

    /**
     * Only stores the arguments; no controls or services exist until jbInit runs.
     */
    public UISysBillTypeEleRuleSelect(JDialog owner, String eleRuleCode, String billTypeId)
    {
        super(owner);
        this.eleRuleCode = eleRuleCode;
        this.billTypeId = billTypeId;
    }

    public void jbInit() throws Exception
    {
        UIControlFactory u = new UIControlFactory("com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeEleRuleSelect.xml", true);
        BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
        dictionary = (IDictionary) factory.getBean("sys.dictionaryService");

        factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
        sysBillTypeService = (ISysBillType) factory.getBean("sys.sysBillTypeService");

        mainPanel = (FPanel) u.createControlById("panel_main");
        this.getContentPane().add(mainPanel);

        // Controls are looked up by id in the panel just added to the content pane, so these ids
        // must match the XML layout.
        eleRulesTable = (FTable) UITools.getFirstControlById(this, "ele_rules");
        eleRuleInfoTable = (FTable) UITools.getFirstControlById(this, "rule_info");
        pageRoller = (FPageRoller) UITools.getFirstControlById(this, "page_elerule");

        addBtn = (FButton) UITools.getFirstControlById(this, "addrulebtn");
        deleteBtn = (FButton) UITools.getFirstControlById(this, "deleterulebtn");
        viewRelatedBillBtn = (FButton) UITools.getFirstControlById(this, "viewrelatebillbtn");

        selectBtn = (FButton) UITools.getFirstControlById(this, "selectbtn");
        setRuleBtn = (FButton) UITools.getFirstControlById(this, "editrulebtn");
        cancelRuleBtn = (FButton) UITools.getFirstControlById(this, "cancelrulebtn");
        copyRuleBtn = (FButton) UITools.getFirstControlById(this, "copyrulebtn");
        pasteRuleBtn = (FButton) UITools.getFirstControlById(this, "pasterulebtn");
        cancelBtn = (FButton) UITools.getFirstControlById(this, "cancelbtn");

        addBtn.setMnemonic('A');
        deleteBtn.setMnemonic('D');
        viewRelatedBillBtn.setMnemonic('L');
        selectBtn.setMnemonic('O');
        setRuleBtn.setMnemonic('E');
        cancelRuleBtn.setMnemonic('R');
        copyRuleBtn.setMnemonic('F');
        pasteRuleBtn.setMnemonic('V');
        cancelBtn.setMnemonic('C');

        // Registers this dialog as the roller's Rollable, which is how the roller reaches jump.
        pageRoller.setRollable(this);

        // The first load runs before the selection listener below is added, so eleRuleID stays ""
        // until the user changes the selection, even if a row is already current.
        refreshEleRuleTable();

        // 规则集选中变化时，刷新明细并记录当前规则集ID
        eleRulesTable.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Moves paging back to the first page before the new set id is recorded. A null
                // row leaves the previous eleRuleID in place.
                pageRoller.onFirst();
                XMLData xd = eleRulesTable.getCurrentRow();
                if (xd != null)
                    eleRuleID = (xd.get("ele_rule_id") == null) ? "" : xd.get("ele_rule_id").toString();
            }
        });
        selectBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                XMLData xd = eleRulesTable.getCurrentRow();
                if (xd == null)
                {
                    new MessageBox("请选择规则集!").show();
                    return;
                }
                selectRule = xd;
                setVisible(false);
                dispose();
            }
        });
        // 增加删除按钮动作
        deleteBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                XMLData xd = eleRulesTable.getCurrentRow();
                if (xd == null)
                {
                    new MessageBox("请选择要删除规则集!").show();
                    return;
                }
                // Index is read before the reload so the neighbouring row can be reselected
                // afterwards.
                int i = eleRulesTable.getSelectedRowModelIndex();
                MessageBox mb = new MessageBox("确定要删除选择的规则集？", 3, 3);
                mb.show();
                // Only result 1 from the confirm box goes on to delete.
                if (mb.result == 1)
                {
                    // This local variable hides the eleRuleID field, which is not cleared here.
                    String eleRuleID = xd.get("ele_rule_id").toString();
                    try
                    {
                        sysBillTypeService.deleteEleRule(eleRuleID);
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        new MessageBox("规则集删除失败！" + e1.getMessage()).show();
                    }
                    // Reloads whether or not the delete succeeded. It then selects the row above
                    // the deleted one: deleting index 3 selects index 2, and deleting index 0
                    // leaves no selection.
                    refreshEleRuleTable();
                    if (i -1 >= 0)
                        eleRulesTable.addRowSelectionInterval(i -1, i -1);
                }
            }
        });
        // 增加录入规则按钮动作
        addBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                UISysBillTypeEleRuleAdd2 dlg = new UISysBillTypeEleRuleAdd2(UISysBillTypeEleRuleSelect.this, eleRuleCode);
                try
                {
                    dlg.jbInit();
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    new MessageBox("规则集录入窗口初始化失败！" + e1.getMessage()).show();
                    return;
                }
                // A non-null getEleRule right after setVisible means a rule set was entered in the
                // add dialog.
                dlg.setVisible(true);
                // 当录入了新规则时，要重新查询数据
                if (dlg.getEleRule() != null)
                {
                    refreshEleRuleTable();
                    // 定位到新增规则
                    XMLData xd = dlg.getEleRule();
                    // The new set is found again by matching ele_rule_code over the reloaded rows.
                    // If no row matches, nothing is selected.
                    String eleCode = xd.get("ele_rule_code").toString();
                    for (int i = 0; i < eleRulesTable.getData().size(); i++)
                    {
                        XMLData xd2 = (XMLData) eleRulesTable.getData().get(i);
                        if (eleCode.equals(xd2.get("ele_rule_code")))
                        {
                            eleRulesTable.addRowSelectionInterval(i, i);
                            break;
                        }
                    }
                }
            }
        });
        // 增加取消按钮按动作
        cancelBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
                dispose();
            }
        });
        // 设置规则动作（调用新窗口录入规则）并产生一条规则选择明细
        setRuleBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // An item with no rule_id opens the rule editor in "new" mode and sets bFlag. An
                // item with a rule_id opens it in "modify" mode on that rule, and no detail row is
                // written or reloaded afterwards.
                XMLData xd = eleRuleInfoTable.getCurrentRow();
                String newRuleID = "";
                String rule_name = "";
                boolean bFlag = false;

                if (xd == null)
                {
                    new MessageBox("请选择要设置规则的要素项！").show();
                    return;
                }
                if (xd != null)
                {
                    String ruleId = (xd.get("rule_id") == null) ? "" : xd.get("rule_id").toString();
                    UIRuleEdit uiRuleEdit = null;
                    if (ruleId.equals(""))
                    {
                        // 录入新规则
                        uiRuleEdit = new UIRuleEdit("new", "valueset", "");
                        bFlag = true;
                    }
                    else
                    {
                        // 修改规则
                        uiRuleEdit = new UIRuleEdit("modify", "valueset", ruleId);
                    }
                    // Id of the rule produced by the editor; in new mode it becomes the item's
                    // rule below.
                    newRuleID = uiRuleEdit.getRuleId();
                    rule_name = uiRuleEdit.getReturnRuleDto().getREMARK();
                }

                //规则录入完毕，把新产生的规则设置到选择明细中
                if (bFlag)
                {
                    try
                    {
                        // Links the item, by its chr_id, chr_code and chr_name, to the new rule
                        // under the rule set held in eleRuleID.
                        sysBillTypeService.insertOrUpdateDetailRule(xd.get("chr_id").toString(), xd.get("chr_code").toString(), xd.get("chr_name").toString(), newRuleID, eleRuleID);
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        new MessageBox("规则设定失败！" + e1.getMessage()).show();
                        return;
                    }
                    //重新刷新右侧表
                    jump(pageIndex, pageRows);
                }

            }
        });
        // 增加取消规则动作（删除规则选择明细）
        cancelRuleBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                XMLData xd = eleRuleInfoTable.getCurrentRow();
                if (xd == null)
                {
                    new MessageBox("请选择要取消的规则项！").show();
                    return;
                }

                String ele_rule_detail_id = (xd.get("ele_rule_detail_id") == null) ? "" : xd.get("ele_rule_detail_id").toString();

                // An empty ele_rule_detail_id means the item has no rule to cancel.
                if (ele_rule_detail_id.equals(""))
                {
                    new MessageBox("本要素的定值规则已经为空！").show();
                    return;
                }

                MessageBox mb = new MessageBox("是否确定要取消选择的规则项？", 3, 3);
                mb.show();
                // Result 2 from the confirm box aborts.
                if (mb.result == 2)
                    return;

                String eleValue = (xd.get("chr_id") == null) ? "" : xd.get("chr_id").toString();
                try
                {
                    // The detail is identified by rule set id and element value (chr_id), not by
                    // ele_rule_detail_id. The table reloads even when this fails.
                    sysBillTypeService.deleteEleRuleDetail(eleRuleID, eleValue);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    new MessageBox("规则取消失败！" + e1.getMessage()).show();
                }
                //重新刷新右侧表
                jump(pageIndex, pageRows);
            }
        });
        // 增加复制规则动作
        copyRuleBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                XMLData xd = eleRuleInfoTable.getCurrentRow();
                if (xd == null)
                {
                    new MessageBox("请选择要复制的规则项！").show();
                    return;
                }

                String ele_rule_detail_id = (xd.get("ele_rule_detail_id") == null) ? "" : xd.get("ele_rule_detail_id").toString();
                // Only items that already carry a rule can be copied.
                if (ele_rule_detail_id.equals(""))
                {
                    new MessageBox("该要素的定值规则为空，无法复制！").show();
                    return;
                }
                // Keeps the row itself; no service call happens until paste.
                copyEleRuleData = xd;
            }
        });

        // 增加粘贴规则动作
        pasteRuleBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (copyEleRuleData == null)
                {
                    new MessageBox("请先复制需要粘贴的规则项！").show();
                    return;
                }

                //检查是否选定要素项
                XMLData xd = eleRuleInfoTable.getCurrentRow();
                if (xd == null)
                {
                    new MessageBox("请选择要粘贴规则的要素项！").show();
                    return;
                }
                String ele_rule_detail_id = (xd.get("ele_rule_detail_id") == null) ? "" : xd.get("ele_rule_detail_id").toString();
                // Pasting is allowed only onto items without a rule, so an existing rule is never
                // replaced.
                if (!ele_rule_detail_id.equals(""))
                {
                    new MessageBox("无法为已经存在定值规则的要素项粘贴规则！").show();
                    return;
                }

                String old_rule_id = (copyEleRuleData.get("rule_id") == null) ? "" : copyEleRuleData.get("rule_id").toString();
                String ele_rule_id = eleRuleID;
                String ele_value = (xd.get("chr_id") == null) ? "" : xd.get("chr_id").toString();
                String ele_code = (xd.get("chr_code") == null) ? "" : xd.get("chr_code").toString();
                String ele_name = (xd.get("chr_name") == null) ? "" : xd.get("chr_name").toString();
                try
                {
                    // Builds a new rule for the target item from the copied item's rule_id, under
                    // the current rule set. Null fields are passed as "".
                    sysBillTypeService.createNewEleRuleViaExistsEleRule(old_rule_id, ele_rule_id, ele_value, ele_code, ele_name);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    new MessageBox("规则粘贴失败！" + e1.getMessage()).show();
                }
                //重新刷新右侧表
                jump(pageIndex, pageRows);
            }
        });
        viewRelatedBillBtn.addActionListener(new ActionListener()
       {
            public void actionPerformed(ActionEvent e)
            {
                 // Checks the left-table rule set row, not an item in the right table.
                 XMLData xd = eleRulesTable.getCurrentRow();
            if (xd == null)
              {
                 new MessageBox("请选择要查看相关单据的要素项！").show();
                return;
               }
               // 查看要素项是否有相关单据

             UIControlFactory f = new UIControlFactory("com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeRelatedBillType.xml",true);
             // A new child dialog is built on each click and only shown after its table has
             // loaded.
             JDialog dlg = new JDialog(UISysBillTypeEleRuleSelect.this);
             dlg.setTitle("查看相关单据");

             try
             {
                FPanel fp = (FPanel) f.createControlById("panel_main");
                dlg.getContentPane().add(fp);
                FTable table = (FTable)UITools.getFirstControlById(dlg, "table_main");
                // The query uses the rule set id of the left table's current row checked above.
                table.setData(sysBillTypeService.getRelatedBillType(billTypeId, (xd.get("ele_rule_id") == null) ? "" : xd.get("ele_rule_id").toString()));
             }
             catch (Exception e1)
             {
                 e1.printStackTrace();
                 new MessageBox("相关单据查询失败！" + e1.getMessage()).show();
                 return;
             }

            // The size is set before centering so that centerWindow uses the final size.
            dlg.setBounds(0, 0, 400, 300);
            dlg.setModal(true);
            Tools.centerWindow(dlg);
            dlg.setVisible(true);
         }
         });
        setTitle("选择单据定值规则集");
        // Size is set before centerWindow for the same reason as the related-bill dialog.
        setBounds(0, 0, 650, 500);
        this.setModal(true);
        Tools.centerWindow(this);
    }

    /**
     * 刷新规则集表
     */
    private void refreshEleRuleTable()
    {
        if (eleRuleCode != null && !eleRuleCode.equals(""))
        {
            // The service receives an extra SQL condition. The code is upper-cased and each quote
            // doubled, so o'k becomes " and ele_code = 'O''K'".
            List eleRuleList = sysBillTypeService.getEleRule(" and ele_code = '" + eleRuleCode.toUpperCase().replace("'", "''") + "'");

            eleRulesTable.setData(eleRuleList);
            // With no current row after loading, the right table and the roller's total are
            // cleared so that stale items are not shown.
            if (eleRulesTable.getCurrentRow() == null)
            {
                eleRuleInfoTable.setData((List) null);
                pageRoller.setTotalRows(0);
            }
        }

    }

    /**
     * 分页动作
     */
    public int jump(int pageIndex, int pageRows)
    {
        int totalCount = 0;
        try
        {
            // With no rule set selected it returns 0 and leaves the right table as it is.
            if (eleRulesTable.getCurrentRow() == null)
                return 0;
            String eleRuleID = eleRulesTable.getCurrentRow().get("ele_rule_id").toString();
            // The count covers all items of the set, while getRuleInfo returns only the rows of
            // the requested page.
            totalCount = sysBillTypeService.getRuleInfoTotalCount(eleRuleID);
            List list = sysBillTypeService.getRuleInfo(eleRuleID, pageIndex, pageRows);
            eleRuleInfoTable.setData(list);
            // The page arguments are stored only after both queries succeed, so a failed jump
            // keeps the previous ones for later reloads.
            this.pageIndex = pageIndex;
            this.pageRows = pageRows;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            totalCount = 0;
            // On failure the right table is emptied and a total of 0 is returned.
            eleRuleInfoTable.setData((List) null);
            new MessageBox("规则明细查询失败！" + ex.getMessage()).show();
        }
        return totalCount;
    }

    /**
     * Rule set row chosen with the select button, or null when none was chosen.
     */
    public XMLData getSelectRule()
    {
        return selectRule;
    }
}
