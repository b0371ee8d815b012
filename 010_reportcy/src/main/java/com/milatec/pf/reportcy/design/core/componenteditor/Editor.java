/*
 * Base for value-editing panels. Subclasses supply getValue and setValue and call the protected
 * fire methods when editing starts, stops or is canceled. Listeners are kept in an
 * EventListenerList under the EditorListener type. Each fire call takes a snapshot array and sends
 * every listener its own ChangeEvent whose source is this editor.
 */
package com.milatec.pf.reportcy.design.core.componenteditor;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * 编辑一个值的组件. 子类提供取值和设值; 编辑的开始, 结束和取消通知 EditorListener.
 */
public abstract class Editor extends JPanel {

	private final EventListenerList editorListeners = new EventListenerList();

	/**
	 * Default alignment used only by editors that do not forward it to a child component.
	 */
	private int horizontalAlignment = javax.swing.SwingConstants.LEFT;

	public Editor() {
	}

	public abstract Object getValue();

	public abstract void setValue(Object value);

	/**
	 * 水平对齐; 显示值的子类覆盖它, 把对齐交给其组件.
	 */
	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public void addEditorListener(EditorListener listener) {
		// Adding the same listener twice registers it twice, so it is notified twice; each remove
		// takes out one registration.
		editorListeners.add(EditorListener.class, listener);
	}

	public void removeEditorListener(EditorListener listener) {
		editorListeners.remove(EditorListener.class, listener);
	}

	protected void fireEditingStarted() {
		// getListeners returns a new array, so a listener that adds or removes listeners during
		// dispatch does not change this round.
		EditorListener[] listeners = editorListeners.getListeners(EditorListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].editingStarted(new ChangeEvent(this));
		}
	}

	protected void fireEditingStopped() {
		EditorListener[] listeners = editorListeners.getListeners(EditorListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].editingStopped(new ChangeEvent(this));
		}
	}

	protected void fireEditingCanceled() {
		EditorListener[] listeners = editorListeners.getListeners(EditorListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].editingCanceled(new ChangeEvent(this));
		}
	}
}
