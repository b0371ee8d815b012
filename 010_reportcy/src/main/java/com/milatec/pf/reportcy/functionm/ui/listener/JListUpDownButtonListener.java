/*
 * Swing action that moves the selected entries of a JList one place up or down, depending on the
 * constructor flag, by swapping elements in the list's DefaultListModel. A single selection is
 * swapped with its neighbour. In a multi-selection, an item blocked at the edge also holds back
 * the items packed against it, which keeps the block's spacing. After each move the selection is
 * reapplied at the new positions, the leading item is scrolled into view, and the report pane is
 * flagged as changed.
 */
package com.milatec.pf.reportcy.functionm.ui.listener;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * 用于实现JList 上下移动
 */

public class JListUpDownButtonListener extends UpdateAction {
	
	protected boolean isUp = true;
	
	protected JList listRightTarget = null;
	/**
	 * Stays null when the list's model is not a DefaultListModel, yet every move goes through it.
	 */
	protected DefaultListModel modelRightTarget;
	protected ReportPane reportPane;

	public JListUpDownButtonListener(boolean isUp, JList jListParameters, ReportPane reportPane) {
		this.isUp = isUp;
		this.reportPane = reportPane;
		this.listRightTarget = jListParameters;
		if (this.listRightTarget != null) {
			ListModel listModel = listRightTarget.getModel();
			if (listModel instanceof DefaultListModel) {
				this.modelRightTarget = (DefaultListModel) listModel;
			}
		}
		
		if (this.isUp) {
			String txt = DesignInter.getLocText("Move_Up");
			this.setName(txt);
			this.setSmallIcon(DesignUtils.getIcon("/images/bind/updown/up.png"));		
		} else {
			String txt = DesignInter.getLocText("Move_Down");
			this.setName(txt);
			this.setSmallIcon(DesignUtils.getIcon("/images/bind/updown/down.png"));
		}		
	}
    
    public void actionPerformed(ActionEvent arg0) {
        Object sourceItem = arg0.getSource();
        
        int[] index = this.listRightTarget.getSelectedIndices();
        if (index == null) {
        	return;
        }
        
        if (this.isUp) {
            // The walk is ascending. Each item moves up unless the previous selected item now sits
            // right above it, which means that neighbour could not move. E.g. for selection
            // [0,1,3]: 0 stays because nothing is above it, 1 stays because newArray[0]=0, and 3
            // swaps to 2, giving [0,1,2].
            if (index.length > 1) {
            	boolean isDown = false;
                if (index.length > 1) {
                	int[] newArray = new int[index.length];
                	for (int i = 0; i < index.length; i++) {
                		int moveMe = index[i];
                		int newIndex = (i > 0 && newArray[i - 1] == moveMe - 1) ? moveMe : this.moveDown(moveMe, isDown);
                		newArray[i] = newIndex;
                	}                	
                	this.listRightTarget.setSelectedIndices(newArray);
                	if (newArray.length >= 1) {
                		this.listRightTarget.ensureIndexIsVisible(newArray[0]);
                	}
                }
            } else {
            	// getSelectedIndex is -1 when nothing is selected, which ends the action before
            	// the report is flagged.
            	int moveMe = this.listRightTarget.getSelectedIndex();
            	if (moveMe < 0) return;
            	
                if (moveMe != 0) {
                    swap(moveMe, moveMe - 1);
                    this.listRightTarget.setSelectedIndex(moveMe - 1);
                    this.listRightTarget.ensureIndexIsVisible(moveMe - 1);
                }
            }
            // Runs even when the single item was already at the top and nothing moved.
            ReportTools.updateReportDataChange(reportPane, true);
        } else {
        	boolean isDown = true;
            if (index.length > 1) {
            	int[] newArray = new int[index.length];
            	// The walk is descending, so the bottom item moves first. An item stays put if the
            	// next selected item sits right below it after its own move. E.g. [2,3] in a
            	// 4-item list: 3 cannot pass index 3, then 2 stays because newArray[1]=3.
            	for (int i = index.length - 1; i >= 0; i--) {
            		int moveMe = index[i];
            		int newIndex = (i < index.length - 1 && newArray[i + 1] == moveMe + 1) ? moveMe : this.moveDown(moveMe, isDown);
            		newArray[i] = newIndex;
            	}                	
            	this.listRightTarget.setSelectedIndices(newArray);
            	if (newArray.length >= 1) {
            		this.listRightTarget.ensureIndexIsVisible(newArray[newArray.length - 1]);
            	}
            } else {
            	int moveMe = this.listRightTarget.getSelectedIndex();
            	if (moveMe < 0) return;
            	
                if (moveMe != this.modelRightTarget.getSize() - 1) {
                    swap(moveMe, moveMe + 1);
                    this.listRightTarget.setSelectedIndex(moveMe + 1);
                    this.listRightTarget.ensureIndexIsVisible(moveMe + 1);
                }
            }
            ReportTools.updateReportDataChange(reportPane, true);
        }
    }
    
    /**
     * Swaps the item with its neighbour below when isDown is true, or above when false, and
     * returns the new index. If that neighbour would fall outside 0..size-1, the list is left
     * alone and the original index is returned. A negative index yields -1.
     */
    private int moveDown(int moveMe, boolean isDown) {
    	if (moveMe < 0) return -1;
    	
    	int newIndex = isDown ? moveMe + 1 :moveMe - 1;
    	if (newIndex < 0 || newIndex > this.modelRightTarget.getSize() - 1) {
            return moveMe;
        }
        swap(moveMe, newIndex);
    	return newIndex;
    }
    
    /**
     * Exchanges two model entries via set, silently ignoring any index outside 0..size-1.
     */
    private void swap(int a, int b) {
        int min = 0;
        int max = this.modelRightTarget.getSize() - 1;
        if (a > max || b > max || a < min || b < min)
            return;
        Object aObject = this.modelRightTarget.getElementAt(a);
        Object bObject = this.modelRightTarget.getElementAt(b);
        this.modelRightTarget.set(a, bObject);
        this.modelRightTarget.set(b, aObject);
    }
    

}
