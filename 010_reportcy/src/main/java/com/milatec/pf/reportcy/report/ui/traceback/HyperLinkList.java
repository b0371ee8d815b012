/*
 * Lists Hyperlink values from a map in a JList inside a titled scroll pane. Double-clicking an
 * entry calls doOK on the attached IDialogButtons. populate copies Hyperlink values into a lazily
 * created, shared DefaultListModel. update writes FZHyperlinkM entries back into a map by key.
 * setSelectByKey finds an entry through the keys the cell renderer reports. initComponents must
 * run before getPluginComponent shows anything.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 追踪连接列表
 *
 */
public class HyperLinkList implements IPluginPanelDataUpdate {

	private static final String TXT_NAME = "可\"追溯链接\"列表";
	private JList list = null;
	private DefaultListModel defaultListModel;
	public HyperLinkList() {
		// Field initializers, including the cellRenderer = null below, run before this constructor
		// body, so the renderer assigned here is the one kept.
		cellRenderer = new ParameterListCellRenderer();
        panelRoot = new JPanel(new BorderLayout());

	}
    private IDialogButtons dialogButtons;
    private JPanel panelRoot;

    public void initComponents() {
        panelRoot.setPreferredSize(new Dimension(200, 100));

        JScrollPane scp = new JScrollPane(getList());
        scp.setBorder(BuildPanelTools.createLineBorder(TXT_NAME));
        scp.setAutoscrolls(true);
        panelRoot.add(scp, BorderLayout.CENTER);
    }

    public JComponent getPluginComponent() {
        return panelRoot;
    }

    /**
     * Any object that is not a Map, null included, is ignored.
     */
    public void populate(Object objectData) {
    	// 允许用户自己填充数据/或者调用populate(Map)
        if (objectData instanceof Map) {
            populate((Map)objectData);
        }
    }

    public void update(Object toUpdate) {
    	if (toUpdate instanceof Map) {
			update((Map)toUpdate);
		}
    }

	public static void main(String[] args) {
	}

    public DefaultListModel getDefaultListModel() {
		if (defaultListModel == null){
			defaultListModel = new DefaultListModel();
		}
		return defaultListModel;
	}

	public void setDefaultListModel(DefaultListModel defaultListModel) {
		this.defaultListModel = defaultListModel;
	}
	private ParameterListCellRenderer cellRenderer = null;
	public JList getList() {
		if (this.list == null){
			// The list is bound to the model only once, on its first build. A model set later
			// through setDefaultListModel is not shown by an existing list.
			this.list = new JList(getDefaultListModel());
			list.setCellRenderer(cellRenderer);
			this.list.addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) {
					// 双击=<确定>
					if (e.getClickCount() >= 2){
						IDialogButtons dialogButtons = getDialogButtons();
						if (dialogButtons != null){
							dialogButtons.doOK();
						}
					}

				}

				public void mouseEntered(MouseEvent e) {
				}

				public void mouseExited(MouseEvent e) {
				}

				public void mousePressed(MouseEvent e) {
				}

				public void mouseReleased(MouseEvent e) {
				}
			});
		}
		return list;
	}

	public void setList(JList list) {
		this.list = list;
	}


	/**
	 * New entries are appended without clearing, so calling this twice with the same map lists
	 * each hyperlink twice. Order follows the map's key iteration, and values that are not
	 * Hyperlink are skipped.
	 */
	public void populate(Map map) {
		    if (map == null){
		        return ;
            }

            Iterator iter = map.keySet().iterator();
            while (iter.hasNext()){
            	Object key = iter.next();
            	Object element = map.get(key);
                if (element instanceof Hyperlink){
                    getDefaultListModel().addElement(element);
                }
            }
	}

	/**
	 * 将列表中的FZHyperlinkM选项更新至map中.
	 *
	 * @param map
	 *            更新的MAP
	 */
	public void update(Map map) {
		// Entries are put by getKey, so if two entries share a key, the later one in the list
		// wins. The map must be non-null whenever the list holds any FZHyperlinkM.
		int size = getDefaultListModel().getSize();
		for (int i = 0; i < size; i++) {
			Object obj = defaultListModel.getElementAt(i);
			if (obj instanceof FZHyperlinkM)
            {
                FZHyperlinkM link = (FZHyperlinkM)obj;
                map.put(link.getKey(),link);
            }
		}
	}
	/**
	 * The search stops at the first element whose renderer key is null, so entries after it are
	 * never checked. The first match is selected and scrolled into view. If nothing matches, the
	 * selection is left as it was.
	 */
	public void setSelectByKey(Object key){
		if (key == null){
			return;
		}
		Enumeration enumeration = getDefaultListModel().elements();
        while (enumeration.hasMoreElements()){
            Object element = enumeration.nextElement();
            Object elementKey = cellRenderer.getKey(element);
            // 如果CellRenderer获取不到KEY.则不再继续查找....
            if (elementKey == null) break;

            if (key.equals(elementKey)){
                getList().setSelectedValue(element,true);
                return;
            }
        }
	}
    public IDialogButtons getDialogButtons() {
        return dialogButtons;
    }
    public void setDialogButtons(IDialogButtons dialogButtons) {
        this.dialogButtons = dialogButtons;
    }


}
