/*
 * An event object that carries, alongside its source, the content a content manager UI is about to
 * remove or has detached.
 */
package com.milatec.pf.reportcy.common.gui.docking.event;

import java.util.EventObject;

/**
 * 内容管理器界面中的内容将被移除或已分离.
 */
public class ContentManagerUIEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final Object content;

	public ContentManagerUIEvent(Object source, Object content) {
		super(source);
		this.content = content;
	}

	public Object getContent() {
		return content;
	}
}
