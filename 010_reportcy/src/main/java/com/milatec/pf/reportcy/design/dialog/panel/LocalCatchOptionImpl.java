/*
 * Builds a grid of check boxes, one per key/value pair set through setOptionsType, each labelled
 * with the pair's value and ticked at the start. Every box keeps its pair as the client property
 * "KEY_CLIENT_OBJ" so callers can tell which option it stands for. The panel is built on the first
 * call to getPluginComponent and cached after that. setOptionsType and setEveryRowSize must
 * therefore be called before that first call.
 */
package com.milatec.pf.reportcy.design.dialog.panel;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.ILocalCatchOptions;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.KeyValuePair;

import java.awt.GridBagLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LocalCatchOptionImpl implements ILocalCatchOptions {

    public LocalCatchOptionImpl() {
        // Starting with an empty list lets getOptionsCheckBoxList and setChildrenEnabled work
        // before the panel exists.
        loadingOptionList = new LinkedList();
    }

    private List loadingOptionList = null;

    public List getOptionsCheckBoxList() {
        return loadingOptionList;
    }

    /**
     * This must be at least 1; zero would make index % everyRowCount throw ArithmeticException.
     */
    private int everyRowCount = 2;

    private JPanel generalLoadOptionpanel() {
        // The list is replaced, so it holds exactly the boxes of this build.
        loadingOptionList = new LinkedList();
        KeyValuePair[] keyValuePair = kvOptionTypes == null ? new KeyValuePair[0] : kvOptionTypes;

        JPanel panelNor = new JPanel();
        panelNor.setLayout(new BoxLayout(panelNor, BoxLayout.Y_AXIS));

        // This first row stays empty when there are options, because index 0 opens a new row. With
        // no options it receives the padding labels instead.
        JPanel panelTmp = new JPanel();
        panelTmp.setLayout(new GridBagLayout());
        panelNor.add(panelTmp);

        int tmpM = 0;
        boolean isSelected = true;
        for (int index = 0; index < keyValuePair.length; index++) {
            tmpM = index % everyRowCount;
            // Each multiple of everyRowCount starts a new GridBag row; with 3 per row, indexes 0,
            // 3 and 6 each open a row.
            if ((index % everyRowCount) == 0) {
                panelTmp = new JPanel();
                panelTmp.setLayout(new GridBagLayout());
                panelNor.add(panelTmp);
            }
            KeyValuePair kv = keyValuePair[index];
            JCheckBox box = new JCheckBox(StringEx.sNull(kv.getValue()), isSelected);
            box.putClientProperty("KEY_CLIENT_OBJ", kv);
            loadingOptionList.add(box);
            panelTmp.add(box, BuildPanelTools.gbcColumnAdded(tmpM));
        }
        // Pads the last row with everyRowCount - tmpM - 1 empty labels, starting at column tmpM + 1;
        // e.g. 5 options at 3 per row leave tmpM at 1 and add 1 label.
        int r = everyRowCount - tmpM - 1;
        for (int i = 0; i < r; i++) {
            panelTmp.add(new JLabel(), BuildPanelTools.gbcColumnAdded(++tmpM));
        }
        return panelNor;
    }

    private JPanel panelRoot = null;
    private KeyValuePair[] kvOptionTypes;

    public JComponent getPluginComponent() {
        if (panelRoot == null) {
            panelRoot = generalLoadOptionpanel();
        }
        return panelRoot;
    }

    public void setChildrenEnabled(boolean enable) {
        int size = loadingOptionList.size();
        for (int i = 0; i < size; i++) {
            // The cast holds because the list only ever contains the check boxes added during the
            // build.
            JCheckBox box = (JCheckBox) loadingOptionList.get(i);
            box.setEnabled(enable);
        }
    }

    public void setOptionsType(KeyValuePair[] keyValuePair) {
        kvOptionTypes = keyValuePair;
    }

    public void setEveryRowSize(int rowSize) {
        everyRowCount = rowSize;
    }

}
