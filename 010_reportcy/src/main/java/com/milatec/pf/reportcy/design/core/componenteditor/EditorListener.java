package com.milatec.pf.reportcy.design.core.componenteditor;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

/**
 * Receives an editor's lifecycle notifications, each carried by a ChangeEvent: start, stop and
 * cancel.
 */
public interface EditorListener extends EventListener {

	/**
	 * Reports that editing has started.
	 */
	public void editingStarted(ChangeEvent e);

	/**
	 * Reports that editing has stopped.
	 */
	public void editingStopped(ChangeEvent e);

	/**
	 * Reports that editing has been canceled.
	 */
	public void editingCanceled(ChangeEvent e);

}
