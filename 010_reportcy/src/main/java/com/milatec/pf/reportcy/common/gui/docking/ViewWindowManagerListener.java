package com.milatec.pf.reportcy.common.gui.docking;

import com.milatec.pf.reportcy.common.gui.docking.event.ViewWindowManagerEvent;

import java.util.EventListener;

/**
 * Listener interface for managing the details of adding and removing ViewWindows to
 * the ViewWindowManager. A less detailed (to deal with both ViewWindows and ViewWindowGroups),
 * ViewWindowGroup view of what is happening is also managed by ViewWindowGroupListener.
 *
 */
public interface ViewWindowManagerListener extends EventListener {

  /**
   * Invoked when a ViewWindow is registered.
   */
  public void viewWindowRegistered(ViewWindowManagerEvent e);

  /**
   * Invoked when a ViewWindow is unregistered.
   */
  public void viewWindowUnregistered(ViewWindowManagerEvent e);

  /**
	 * Invoked when a ViewWindowGroup is added into the ViewWindowManager.
   */
  public void viewWindowGroupAdded(ViewWindowManagerEvent e);

  /**
   * Invoked when a ViewWindowGroup is removed from the ViewWindowManager.
   */
  public void viewWindowGroupRemoved(ViewWindowManagerEvent e);

}
