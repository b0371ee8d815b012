package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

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
	 * Exit closes the designer frame as its close box does: the frame's window listener asks
	 * DesignerHelper.exit to close the reports and then disposes the frame.
	 */
	public void actionPerformed(ActionEvent evt) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
	}

}
