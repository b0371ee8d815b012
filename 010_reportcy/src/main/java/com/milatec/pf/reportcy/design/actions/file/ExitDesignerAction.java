package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.event.ActionEvent;

public class ExitDesignerAction extends UpdateAction {


	private static final long serialVersionUID = -2963163741338303082L;

	/**
	 * Takes no pane, because exiting applies to the whole designer.
	 */
	public ExitDesignerAction() {
		super();

		setName(DesignInter.getLocText("M_File-Exit")); //$NON-NLS-1$
		setMnemonic('x');
	}

	/**
	 * Exit is delegated to DesignerHelper with the current designer frame.
	 */
	public void actionPerformed(ActionEvent evt) {
		DesignerHelper.exit(DesignerContext.getDesignerFrame());
	}

}
