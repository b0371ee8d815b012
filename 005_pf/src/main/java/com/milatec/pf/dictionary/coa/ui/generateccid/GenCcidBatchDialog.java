/*
 * Shows a dialog where the user names a conversion table, then generates CCIDs in batch for the
 * rows in that table and writes them back into it. The constructor runs initVariable to create the
 * controls, addComponent to lay them out and addListener to wire the confirm button, then shows
 * the dialog, so callers only need to construct it. On confirm, isValid checks the table through
 * UICoaOperation. Only if it passes does getData load the rows, getCcidBatch turn them into
 * results, and insertNewCcid store them in the same table.
 */
package com.milatec.pf.dictionary.coa.ui.generateccid;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.dictionary.systemmanager.glcoa.operation.UICoaOperation;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class GenCcidBatchDialog extends JDialog {
    private FTextField tableText = null;

    private FButton confirmBtn = null;

    private FTextArea noticeArea = null;

    /**
     * Read-only instructions for the east text area: the steps the user must take before
     * confirming, which are to build a table shaped like GL_CCIDS, correct its elements and add a
     * numeric new_ccid column.
     */
    private static String notice = "1.将需要修改的CCID 查找出来，建立转换表，表结构与GL_CCIDS 相同。"
            + "2.将转换表中的要素修改正确。" + " "
            + "3. 在转换表添加一个新的字段 new_ccid ;"
            + "如：alter table XXX add new_ccid number;";

    private FPanel panel = null;

    private UICoaOperation coaOperation = null;

    /**
     * Rows loaded from the conversion table on the latest confirm; each click replaces them.
     */
    private List dataList = null;

    public GenCcidBatchDialog() {
        super(Global.mainFrame);
        initVariable();
        addComponent();
        addListener();

        show();
    }

    public void initVariable() {
        panel = new FPanel();
        // Existing controls and the operation object are kept if initVariable runs again, but
        // panel is always replaced with a new FPanel.
        if (coaOperation == null) {
            coaOperation = new UICoaOperation();
        }
        if (tableText == null) {
            tableText = new FTextField();
            tableText.setTitle(" 转换表：");
        }
        if (confirmBtn == null) {
            confirmBtn = new FButton();
            confirmBtn.setText("确定");
        }
        if (noticeArea == null) {
            noticeArea = new FTextArea();
            noticeArea.setTitle("操作提示：");
            noticeArea.setEditable(false);
            noticeArea.setFontStyle(Font.BOLD);
            noticeArea.setFontSize(36);
            noticeArea.setFontName(Font.SANS_SERIF);
            noticeArea.setValue(notice);
            noticeArea.setPreferredSize(new Dimension(300, 300));
        }
        this.setSize(600, 190);
        // Centers the dialog by halving the gap between the UiUtil screen size and the 600x190
        // dialog. For example, a width of 1280 gives x = (1280 - 600) / 2 = 340.
        this.setLocation(new Double(
                (UiUtil.getScreenDivWidth(1) - this.getSize().getWidth())
                        / 2).intValue(), new Double(
                (UiUtil.getScreenDivHeight(1) - this.getSize().getHeight())
                        / 2).intValue());
        this.setResizable(false);
        this.setTitle("CCID 批量生成窗口");
    }

    public void addComponent() {
        JPanel spacePanel = new JPanel();
        spacePanel.setPreferredSize(new Dimension(100, 100));
        RowPreferedLayout layout = new RowPreferedLayout(60);
        panel.setLayout(layout);
        panel.add(spacePanel, UiUtil.constranintFactory(3, 40));
        panel.add(tableText, UiUtil.constranintFactory(1, 35));
        panel.add(confirmBtn, UiUtil.constranintFactory(1, 15));
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(panel, BorderLayout.CENTER);
        this.getContentPane().add(noticeArea, BorderLayout.EAST);
    }

    public void addListener() {
        confirmBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                MessageBox box = null;
                // Validation runs first. Loading, generation, insertion and the success message
                // happen only when the table exists and has a new_ccid column.
                if (isValid(tableText.getValue().toString())) {

                    dataList = getData();
                    List result = coaOperation.getCcidBatch(dataList);
                    insertNewCcid(result);
                    box = new MessageBox("生成CCID 已插入到 "
                            + tableText.getValue().toString() + ", 生成成功！",
                            1, 1);
                    box.show();
                }
            }
        });
    }

    /**
     * An empty name shows a prompt and returns false at once. Otherwise checkTempTable decides: -1
     * means the table is missing, 0 means the new_ccid column is missing, and any other value
     * passes.
     */
    private boolean isValid(String table) {
        boolean isValid = true;
        MessageBox box = null;
        if (StringUtil.isEmpty(table)) {
            box = new MessageBox("请填写创建的转换表！", 1,
                    1);
            box.show();
            return false;
        } 
            int res = coaOperation.checkTempTable(table);
            if (res == -1) {
                box = new MessageBox(table + " 不存在，请先创建！",
                        1, 1);
                isValid = false;
            } else if (res == 0) {
                box = new MessageBox(table + " 中不存在new_ccid 字段 请添加！",
                        1, 1);
                isValid = false;
            } 
        
        // box is set only in the two failure branches, so a passing table shows no message here.
        if (box != null)
            box.show();

        return isValid;
    }

    private List getData() {
        // The table name is read from the field again at call time, so it must not change between
        // validation and this call.
        return coaOperation.loadManualCcidInfo(tableText.getValue().toString());
    }

    private void insertNewCcid(List dataList) {

        coaOperation.insertNewCcid(tableText.getValue().toString(), dataList);

    }

}
