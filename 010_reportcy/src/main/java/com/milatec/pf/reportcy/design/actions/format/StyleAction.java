package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.stylecache.StyleCacheUtil;
import com.fr.cell.ReportPane;
import com.fr.dialog.StyleDialog;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class StyleAction extends UndoableAction
{
	
	private static final long serialVersionUID = 4405161044666540984L;

	/**
	 * Null when built through the shorter constructors; passed through unchanged to the style
	 * cache.
	 */
	private IStyleCacheAble styleCatchAble;
	
	public StyleAction() {
		this(null);
	}

	public StyleAction(ReportPane reportPane) {
		this(reportPane,null);
	}
	
	public StyleAction(ReportPane reportPane,IStyleCacheAble styleCatchAble) {
		super();
		this.setName(DesignInter.getLocText("M_Format-Format_Style"));
		this.setMnemonic('S');
        this.setSmallIcon(DesignUtils.getIcon("/images/m_format/formatcell.png"));
		this.setReportPane(reportPane);
		this.styleCatchAble = styleCatchAble;
	}
	
    /**
     * Executes the action. Opens the style dialog for the current selection.
     *
     * @param evt the event to respond to
     * @param reportPane the report pane to act on
     */
    public boolean executeAction(EventObject evt,ReportPane reportPane) {        		    	    
        StyleDialog styleDialog = StyleDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        styleDialog.populate(reportPane);
        styleDialog.setVisible(true);
        // Read after setVisible returns; only OK lets the dialog's changes be applied.
        int returnValue = styleDialog.getReturnValue();                         
        if (returnValue == JOptionPane.OK_OPTION) {
        	// The style is cached only when the dialog reports a successful update; every other
        	// path returns false.
        	if(styleDialog.update(reportPane)) {
        		StyleCacheUtil.cacheSelectedElementStyle(reportPane,this.styleCatchAble);
        		return true;
        	} else {
        		return false;
        	}
        } else {
        	return false;
        }
    }

    /**
     * Updates the status of the action.
     */
    public void update() {
    	super.update();
    }

}
