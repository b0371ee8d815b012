/*
 * A modal dialog that edits one relation between a primary and a secondary element. The
 * constructor loads all elements into both combos, and in edit mode reads the saved value pairs
 * into the relations map. It then builds the layout, fills both trees and shows itself. Clicking a
 * primary value stores the checks of the previous one and re-checks those saved for the new one,
 * while changing either combo discards all pairs. OK turns the map into pri/sec rows, saves
 * through UIRelationOperation and refreshes the main window's table and trees.
 */
package com.milatec.pf.dictionary.systemmanager.relation.ui;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.relation.operation.UIRelationOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 新增/修改要素联动关系：选主要素、次要素，在左树选中一个主要素值后，在右树勾选它可取的次要素值.
 * 保存后刷新主界面的关系表并清空其两棵树.
 */
public class UIRelationUpdatePanel extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private boolean isNew;
    private UIRelationPanel parentPanel;
    private FTable table;
    private FTree parentPriTree;
    private FTree parentSecTree;

    private JTextField codeField = new JTextField(15);
    private JComboBox priCombo = new JComboBox();
    private JComboBox secCombo = new JComboBox();
    private FTree priTree = new FTree();
    private FTree secTree = new FTree();
    private JButton okButton = new JButton("确定");
    private JButton cancelButton = new JButton("取消");

    /** 主要素值 -> 其次要素值列表 */
    private Map relations = new HashMap();
    /** 左树当前选中的主要素值 */
    private String currentPri = null;
    /**
     * Element rows in the order they were added to both combos, so a combo's selected index is
     * also the position in this list; eleCode and indexOf rely on that.
     */
    private List elements;

    public UIRelationUpdatePanel(boolean isNew, UIRelationPanel parentPanel, FTable table,
        FTree priTree, FTree secTree)
    {
        super(Global.mainFrame, isNew ? "新增关联关系" : "修改关联关系", true);
        this.isNew = isNew;
        this.parentPanel = parentPanel;
        this.table = table;
        this.parentPriTree = priTree;
        this.parentSecTree = secTree;
        UIRelationOperation operation = new UIRelationOperation();
        elements = operation.getAllElement().getRecordList();
        for (int i = 0; i < elements.size(); i++)
        {
            XMLData ele = (XMLData) elements.get(i);
            String item = ele.get("ele_code") + " " + ele.get("ele_name");
            priCombo.addItem(item);
            secCombo.addItem(item);
        }
        if (!isNew)
        {
            XMLData row = table.getCurrentRow();
            codeField.setText((String) row.get("relation_code"));
            // The selections are set before initComponents registers the combo listeners, so they
            // do not fire the handler that would clear the relations just loaded; an unknown code
            // gives index -1 and no selection.
            priCombo.setSelectedIndex(indexOf((String) row.get("pri_ele_code")));
            secCombo.setSelectedIndex(indexOf((String) row.get("sec_ele_code")));
            List details = operation.getRMDetailByID((String) row.get("relation_id")).getRecordList();
            for (int i = 0; i < details.size(); i++)
            {
                XMLData detail = (XMLData) details.get(i);
                // Each detail row adds its secondary value under its primary value, so two rows
                // 01/A and 01/B become 01 -> [A, B].
                secValues((String) detail.get("pri_ele_value")).add(detail.get("sec_ele_value"));
            }
        }
        initComponents();
        fillTrees();
        setSize(800, 480);
        setLocationRelativeTo(Global.mainFrame);
        // The dialog is modal, so this call blocks until the dialog is disposed, and the
        // constructor returns only then.
        setVisible(true);
    }

    private void initComponents()
    {
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(new JLabel("关系编码"));
        north.add(codeField);
        north.add(new JLabel("主要素"));
        north.add(priCombo);
        north.add(new JLabel("次要素"));
        north.add(secCombo);
        priTree.setRoot("主控要素");
        secTree.setRoot("被控要素");
        secTree.setIsCheck(true);
        JPanel center = new JPanel(new GridLayout(1, 2));
        center.add(new JScrollPane(priTree));
        center.add(new JScrollPane(secTree));
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(okButton);
        south.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(north, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);

        priCombo.addActionListener(this);
        secCombo.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        priTree.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                XMLData data = priTree.getSelectedData();
                // The checks on the right tree still belong to the previously selected primary
                // value, so they are stored before currentPri changes; otherwise clearing the
                // marks below would lose them.
                keepSecMarks();
                currentPri = data == null ? null : (String) data.get("chr_code");
                secTree.clearAllSelectionMark();
                if (currentPri != null)
                {
                    // markTree takes records, so each stored code is wrapped in a record under
                    // sec_ele_value, the field name passed here.
                    UIRelationOperation.markTree(secTree, toRecords(secValues(currentPri)), "sec_ele_value");
                }
                secTree.updateUI();
            }
        });
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == priCombo || e.getSource() == secCombo)
        {
            // 换了要素，原有的对应关系不再适用
            relations.clear();
            currentPri = null;
            fillTrees();
        }
        else if (e.getSource() == okButton)
        {
            save();
        }
        else
        {
            dispose();
        }
    }

    private void fillTrees()
    {
        UIRelationOperation.fillTree(priTree, eleCode(priCombo), null, null, false);
        UIRelationOperation.fillTree(secTree, eleCode(secCombo), null, null, false);
    }

    private void save()
    {
        // Stores the checks of the primary value that is still selected, which no click has saved
        // yet.
        keepSecMarks();
        XMLData relation = new XMLData();
        if (!isNew)
        {
            relation.put("relation_id", parentPanel.getSelected_relation_id());
        }
        relation.put("relation_code", codeField.getText());
        relation.put("pri_ele_code", eleCode(priCombo));
        relation.put("sec_ele_code", eleCode(secCombo));
        relation.put("set_year", Global.loginYear);
        List rows = new ArrayList();
        // A primary value P with secondary values [A, B] yields two rows, P/A and P/B; primaries
        // with no checked value were removed by keepSecMarks and give none.
        for (Iterator it = relations.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            List secs = (List) entry.getValue();
            for (int i = 0; i < secs.size(); i++)
            {
                XMLData row = new XMLData();
                row.put("pri_ele_value", entry.getKey());
                row.put("sec_ele_value", secs.get(i));
                rows.add(row);
            }
        }
        relation.put("row", rows);
        UIRelationOperation operation = new UIRelationOperation();
        try
        {
            if (isNew)
            {
                operation.saveRelation(relation);
            }
            else
            {
                operation.updateRelation(relation);
            }
        }
        catch (Exception ex)
        {
            // On failure the message is shown and the dialog stays open with the user's entries,
            // so the save can be retried.
            new MessageBox(ex.getMessage(), 1, 2).setVisible(true);
            return;
        }
        // After a save the main table is reloaded, and its selection and both trees are reset,
        // since they showed the state from before the change.
        table.setData(operation.getRMList());
        parentPanel.setSelected_relation_id(null);
        parentPriTree.removeData();
        parentSecTree.removeData();
        new MessageBox("保存成功!", 2, 1).setVisible(true);
        dispose();
    }

    /** 把右树勾选的值记到当前主要素值下 */
    private void keepSecMarks()
    {
        // With no primary value selected there is nothing to store; otherwise its list is replaced
        // by the current checks, and dropped when empty so save writes no rows for it.
        if (currentPri == null)
            return;
        List secs = secValues(currentPri);
        secs.clear();
        List marked = secTree.getAllSelectedDatas();
        for (int i = 0; marked != null && i < marked.size(); i++)
        {
            secs.add(((XMLData) marked.get(i)).get("chr_code"));
        }
        if (secs.isEmpty())
            relations.remove(currentPri);
    }

    /**
     * Returns the live list kept in relations for pri, creating and storing an empty one first, so
     * callers that add to it change the map directly.
     */
    private List secValues(String pri)
    {
        List secs = (List) relations.get(pri);
        if (secs == null)
        {
            secs = new ArrayList();
            relations.put(pri, secs);
        }
        return secs;
    }

    private static List toRecords(List secs)
    {
        List records = new ArrayList();
        for (int i = 0; i < secs.size(); i++)
        {
            XMLData record = new XMLData();
            record.put("sec_ele_value", secs.get(i));
            records.add(record);
        }
        return records;
    }

    private String eleCode(JComboBox combo)
    {
        // No selection gives -1 and a null code.
        int i = combo.getSelectedIndex();
        return i < 0 ? null : (String) ((XMLData) elements.get(i)).get("ele_code");
    }

    private int indexOf(String eleCode)
    {
        for (int i = 0; i < elements.size(); i++)
        {
            if (((XMLData) elements.get(i)).get("ele_code").equals(eleCode))
                return i;
        }
        return -1;
    }
}
