package com.milatec.pf.reportcy.common.gui.docking;

import com.milatec.pf.reportcy.common.gui.docking.event.ContentManagerEvent;

import java.util.EventListener;

/**
 * Listener for content being added to or removed from the content manager.
 *
 */
public interface ContentManagerListener extends EventListener {
  /**
   *  Fired whenever a new Content is added to the ContentManager
   */
  public void contentAdded(ContentManagerEvent e);
  /**
   *  Fired whenever a Content is removed from the ContentManager
   */
  public void contentRemoved(ContentManagerEvent e);
}
