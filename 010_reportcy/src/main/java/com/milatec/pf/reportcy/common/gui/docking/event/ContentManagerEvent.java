/*
 * An event object that carries, alongside its source, the content added to or removed from a
 * content manager.
 */
package com.milatec.pf.reportcy.common.gui.docking.event;

import java.util.EventObject;

/**
 * 内容管理器中加入或移除了内容.
 */
public class ContentManagerEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final Object content;

	public ContentManagerEvent(Object source, Object content) {
		super(source);
		this.content = content;
	}

	public Object getContent() {
		return content;
	}
}
