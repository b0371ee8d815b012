package com.milatec.pf.reportcy.common.gui.docking;

import com.milatec.pf.reportcy.common.gui.docking.event.ContentManagerUIEvent;

import java.util.EventListener;

/**
 * Listener interface for listening to content manager UI events.
 *
 */
public interface ContentManagerUIListener extends EventListener {

  /**
   * Invoked when a content UI is being removed.
   */
  public boolean contentUIRemoving(ContentManagerUIEvent e);

  /**
   * Invoked when a content UI has been detached.
   */
  public void contentUIDetached(ContentManagerUIEvent e);

}
