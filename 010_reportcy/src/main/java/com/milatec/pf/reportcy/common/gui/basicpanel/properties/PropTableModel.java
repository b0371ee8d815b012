/*
 * Exposes a two-column property and value Swing table over a list of top-level attributes, where
 * an attribute with sub-attributes acts as a collapsible group whose children follow it as extra
 * rows while it is expanded. All state lives in the shared PropertiesPane: the ordered top-level
 * list, a map from group name to child list, the list of collapsed group names and a
 * row-to-attribute map that getValueAt fills. addSheetProperty and removeAllSheetPorperty build or
 * reset that state, and categoryClicked toggles one group. Each change fires a full data-change
 * event, so getRowCount and getValueAt recompute every row from the shared state.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

public class PropTableModel extends AbstractTableModel {
    /**
     * Headers are localized once per model instance; getColumnCount and getColumnName both read
     * this array.
     */
    public final String[] COLUMN_NAMES = new String[] { Inter.getLocText("Property"), Inter.getLocText("Value") };

    private final PropertiesPane propertiesPane;

    public PropTableModel(PropertiesPane propertiesPane) {
        this.propertiesPane = propertiesPane;
    }

    /**
     * Toggles the group named by the clicked label: a collapsed group is expanded and shows the
     * minus icon, an expanded one is collapsed and shows the plus icon. The label's name must
     * equal the group name, which getValueAt sets on every toggle label it builds.
     */
    public void categoryClicked(MouseEvent evt) {
        JLabel label = (JLabel) evt.getSource();
        if (propertiesPane.closedGroupList.contains(label.getName())) {
            label.setIcon(PropertiesPane.minus_icon);
            propertiesPane.closedGroupList.remove(label.getName());
        } else {
            label.setIcon(PropertiesPane.plus_icon);
            propertiesPane.closedGroupList.add(label.getName());
        }

        fireTableDataChanged();
    }

    public void addSheetProperty(TableAttribute rootPro) {
        propertiesPane.groupTableAttributeList.add(rootPro);
        int subCount = rootPro.getSubTableAttributeCount();
        // An attribute with no children becomes a plain row with no map entry, so it never gets a
        // toggle.
        if (subCount <= 0) {
            fireTableDataChanged();
            return;
        }
        // New groups start collapsed, so only the group's own row shows until it is clicked.
        propertiesPane.closedGroupList.add(rootPro.getName());
        // Reusing an existing list means a second group with the same name appends its children
        // after the first group's children.
        List category = (List)propertiesPane.groupAttributeMap.get(rootPro.getName());
        if (category == null) {
            category = new ArrayList();
            propertiesPane.groupAttributeMap.put(rootPro.getName(), category);
        }
        for(int i = 0; i < subCount; ++i) {
        	category.add(rootPro.getSubTableAttribute(i));
        }
        fireTableDataChanged();
    }

    /**
     * Clears the row cache as well as the group state, so the table reports zero rows afterwards.
     */
    public void removeAllSheetPorperty() {
        propertiesPane.groupAttributeMap.clear();
        propertiesPane.closedGroupList.clear();
        propertiesPane.groupTableAttributeList.clear();
        propertiesPane.visibleAttributeMap.clear();
        fireTableDataChanged();
    }

    /**
     * Every cell reports itself editable.
     */
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    /**
     * Column 0 holds name labels and column 1 editor components.
     */
    public Class getColumnClass(int c) {
        return c == 0?JLabel.class:JComponent.class;
    }

    /**
     * Counts one row per top-level attribute plus one per child of each group not in the collapsed
     * list; for example, an expanded group of 3, a collapsed group of 2 and one plain attribute
     * give 3 + 3 = 6.
     */
    public int getRowCount() {
        int rowSum = 0;

        for(Iterator keyIterator = propertiesPane.groupAttributeMap.keySet().iterator(); keyIterator.hasNext(); ) {
            String groupName = (String)keyIterator.next();
            if (propertiesPane.closedGroupList.contains(groupName)) {
                continue;
            }

            List attributeList = (List)propertiesPane.groupAttributeMap.get(groupName);
            if (attributeList == null) {
                continue;
            }
            rowSum += attributeList.size();
        }

        rowSum += propertiesPane.groupTableAttributeList.size();
        return rowSum;
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }

    /**
     * Maps row r to an attribute in display order: each top-level row, directly followed by its
     * children if it is an expanded group. For example, with expanded group A (a1, a2) and plain
     * B, r=0 is A, r=1 is a1 and r=3 is B.
     */
    public Object getValueAt(int r, int c) {
        boolean isGroupLabel = true;
        int tempIndex = 0;
        boolean isFound = false;
        TableAttribute attribute = null;
        int size = propertiesPane.groupTableAttributeList.size();

        // Walk the top-level attributes and the children of expanded groups until row r is reached
        List tempTableAttributeList;
        for(int i=0;i<size;i++){
            // tempIndex counts rows already passed: a top-level attribute that is not row r uses
            // one row, then each child of an expanded group uses one more unless that child is row
            // r.
            if(tempIndex!=r){
                tempIndex++;
                TableAttribute tempTableAttribute = (TableAttribute)propertiesPane.groupTableAttributeList.get(i);
                if(propertiesPane.groupAttributeMap.get(tempTableAttribute.getName())!=null){
                    String groupName = tempTableAttribute.getName();
                    if(propertiesPane.closedGroupList.contains(groupName)){
                        continue;
                    }else{
                        tempTableAttributeList =  (List) propertiesPane.groupAttributeMap.get(groupName);
                        if(tempTableAttributeList==null){
                            continue;
                        }else{
                            int size2 = tempTableAttributeList.size();
                            for(int j =0;j<size2;j++){
                                if(tempIndex!=r){
                                    tempIndex++;
                                }else{
                                    attribute = (TableAttribute) tempTableAttributeList.get(j);
                                    // Marks a child row so its spacer label later gets the
                                    // tree-line icon.
                                    isGroupLabel = false;
                                    isFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }else{
                attribute = (TableAttribute)propertiesPane.groupTableAttributeList.get(i);
                isFound = true;
            }
            if(isFound){
                break;
            }
        }
        // A row past the end leaves attribute null, so the cell value is null.
        if(attribute!=null){
	        // Records the attribute last shown at row r; each call overwrites the entry, and
	        // removeAllSheetPorperty clears the map.
	        propertiesPane.visibleAttributeMap.put(new Integer(r), attribute);

            if(c == 1){
                // A disabled editor shows an empty value instead of its display value.
                if(!attribute.getEditor().isEnabled()) {
                    return "";
                }
                return attribute.getEditorDisplayValue(attribute.getEditor());
            }

            if(c == 0) {
                JLabel namePane = new JLabel();
                namePane.setLayout(LayoutFactory.createBorderLayout());
                namePane.setOpaque(false);
                JLabel nameLabel = new JLabel(attribute.getName());
                nameLabel.setEnabled(attribute.getEditor().isEnabled());
                nameLabel.setOpaque(false);
                namePane.add(nameLabel, "Center");
                Font temp = nameLabel.getFont();
                // Names never render bold or italic.
                nameLabel.setFont(new Font(temp.getFamily(), Font.PLAIN, temp.getSize()));

                // Group rows get a plus or minus toggle that reflects the current collapsed state;
                // its name carries the group name that categoryClicked reads.
                if(propertiesPane.groupAttributeMap.get(attribute.getName()) != null) {
                    JLabel groupLabel = new JLabel(!propertiesPane.closedGroupList.contains(attribute.getName())?PropertiesPane.minus_icon:PropertiesPane.plus_icon);
                    groupLabel.setName(attribute.getName());
                    groupLabel.setMaximumSize(PropertiesPane.labelSepDimension1);
                    groupLabel.setPreferredSize(PropertiesPane.labelSepDimension1);
                    groupLabel.setOpaque(false);
                    namePane.add(groupLabel, "West");
                    groupLabel.addMouseListener(new MouseAdapter() {
                        public void mouseClicked(MouseEvent evt) {
                        	categoryClicked(evt);
                        }
                    });
                } else {
                    // Other rows get a spacer of the same size as the toggle, so names line up
                    // under group names.
                    Dimension labelSepDimension = PropertiesPane.labelSepDimension1;
                    JLabel sepLabel = new JLabel();
                    sepLabel.setMinimumSize(labelSepDimension);
                    sepLabel.setMaximumSize(labelSepDimension);
                    sepLabel.setPreferredSize(labelSepDimension);
                    if(!isGroupLabel) {
                        sepLabel.setIcon(PropertiesPane.treeLineIcon);
                    }

                    sepLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                    sepLabel.setOpaque(false);
                    namePane.add(sepLabel, "West");
                    // The tooltip falls back to the attribute name when the attribute supplies
                    // none.
                    String toolTip = StringEx.sNull(attribute.getToolTip());
                    toolTip = StringEx.isEmpty(toolTip) ? attribute.getName() : toolTip;
                    namePane.setToolTipText(toolTip);
                }
                return namePane;
            }else{
                // Column indexes other than 0 and 1 yield null.
                return null;
            }
        }else{
            return null;
        }

    }
}
