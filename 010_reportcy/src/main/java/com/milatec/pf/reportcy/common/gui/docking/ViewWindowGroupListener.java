package com.milatec.pf.reportcy.common.gui.docking;

import com.milatec.pf.reportcy.common.gui.docking.event.ViewWindowGroupEvent;

import java.util.EventListener;

/**
 * Listener for managing the details of a ViewGroup that contains a number of
 * ViewWindows.
 *
 */
public interface ViewWindowGroupListener extends EventListener {

  /**
   * Invoked when a ViewWindow is added to the group.
   */
  public void toolAdded(ViewWindowGroupEvent e);

  /**
   * Invoked when a ViewWindow is removed from the group.
   */
  public void toolRemoved(ViewWindowGroupEvent e);

  /**
   * Invoked when a group is realised on the screen.
   */
  public void groupShowed(ViewWindowGroupEvent e);

  /**
   * Invoked when a group is hidden.
   */
  public void groupHided(ViewWindowGroupEvent e);

}
