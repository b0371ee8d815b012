/*
 * An assist input whose popup lets the user pick inspection rules. The constructor installs
 * InspectTreeAssistRefModel as the reference model. Each getTree call builds a new
 * InspectTreeAssistDialog that uses the current model and search text. It sizes the dialog to
 * 400×400, centres it on screen, shows it and returns the dialog's selection.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class InspectTreeAssistInput extends FTreeAssistInput {

	private static final long serialVersionUID = 1L;

	public InspectTreeAssistInput() {
		super();
		super.setRefModel(new InspectTreeAssistRefModel());
	}
	
	public Vector getTree(String strText) {
    	Container ancestor = SwingUtilities.getWindowAncestor(this);
    	TreeAssistDialog selectTree = super.getSelectTree();
    	// This component's window decides whether the Frame or JDialog constructor is used. The
    	// owner passed in is the editor's window, cast to the same type.
    	if(ancestor instanceof Frame)
        {
    		selectTree = (TreeAssistDialog)new InspectTreeAssistDialog((Frame)(SwingUtilities.getWindowAncestor(this.getEditor())),
        			"内容选择",(TreeAssistRefModel)super.getRefModel(),strText,super.getIsCheck(),false);
        }
    	else
        {
    		selectTree = (TreeAssistDialog)new InspectTreeAssistDialog((JDialog)(SwingUtilities.getWindowAncestor(this.getEditor())),
        			"内容选择",(TreeAssistRefModel)super.getRefModel(),strText,super.getIsCheck(),false);
        }
    	
    	selectTree.pack();
    	selectTree.setFindText(strText);
    	// Setting the size after pack replaces the packed size with a fixed 400×400.
    	selectTree.setSize(400,400);
    	
    	Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
    	Dimension dimension1 = selectTree.getSize();
    	// The size is clipped to the screen so the centring below never gives a negative position.
    	// On a 1024×768 screen the dialog goes to (312,184).
    	if(dimension1.height > dimension.height)
    		dimension1.height = dimension.height;
    	if(dimension1.width > dimension.width)
    		dimension1.width = dimension.width;
    	selectTree.setLocation((dimension.width - dimension1.width) / 2, (dimension.height - dimension1.height) / 2);
        selectTree.show();
        // The selection is read right after show returns.
        return selectTree.getReturnValue();
    }

}
