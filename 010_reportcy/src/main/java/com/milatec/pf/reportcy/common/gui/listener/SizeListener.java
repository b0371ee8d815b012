/*
 * Contract for an object that can recompute its component size and exposes a replaceable
 * ComponentListener.
 */
package com.milatec.pf.reportcy.common.gui.listener;

import java.awt.event.ComponentListener;

public interface SizeListener {
	public void updateComponentSize();
	public ComponentListener getComponentListener();
	public void setComponentListener(ComponentListener listener);
}
