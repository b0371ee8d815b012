package com.milatec.pf.reportcy.common.gui.docking.event;

import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindow;
import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindowGroup;
import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindowManager;

import java.util.EventObject;

@SuppressWarnings("serial")
public class ViewWindowManagerEvent extends EventObject {
  /**
   * Only the four constants below exist, and equals compares their int codes.
   */
  public static class ActionId {
    private final int actionId;
    private ActionId(int arg) {
      this.actionId = arg;
    }
    public int getAcitonId() {
      return actionId;
    }

    public boolean equals(Object otherObject) {
      // a quick test to see if the objects are identical
      if (this == otherObject) return true;

      if (otherObject == null) return false;
      if (getClass() != otherObject.getClass()) return false;
      ActionId other = (ActionId)otherObject;
      return actionId == other.getAcitonId();
    }

    /** Tool is Registered */
    public final static ActionId TOOL_REGISTERED = new ActionId(0);
    /** Tool is UnRegistered  */
    public final static ActionId TOOL_UNREGISTERED = new ActionId(1);
    /** ViewWindowGroup Has been Added */
    public final static ActionId GROUP_ADDED = new ActionId(2);
    /** ViewWindowGroup Has been Removed */
    public final static ActionId GROUP_REMOVED = new ActionId(3);
  }

  private static final long  serialVersionUID =  1719383277615714309L;
	/**
	 * 事件类型描述
	 */
	private final ActionId actionId;
  /**
   * Each constructor sets exactly one of these, leaving the other null. Both are transient, so
   * neither is written when the event is serialized.
   */
  private transient FRDockingViewWindow viewWindow = null;
  private transient FRDockingViewWindowGroup viewWindowGroup = null;

	/**
	 * ViewWindowManagerEvent的构造函数
	 * @param source ViewWindowManager对象
	 * @param actionId 事件的类型
	 * @param viewWindow 产生事件的ViewWindow
	 */
  public ViewWindowManagerEvent(FRDockingViewWindowManager source, ActionId actionId, FRDockingViewWindow viewWindow) {
    // EventObject throws IllegalArgumentException on a null source. actionId and viewWindow are
    // stored unchecked.
    super(source);
    this.actionId = actionId;
    this.viewWindow = viewWindow;
  }

	/**
	 * ViewWindowManagerEvent的构造函数
	 * @param source ViewWindowManager对象
	 * @param actionId 事件的类型
	 * @param viewWindowGroup 产生事件的ViewWindowGroup
	 */
  public ViewWindowManagerEvent(FRDockingViewWindowManager source, ActionId actionId, FRDockingViewWindowGroup viewWindowGroup) {
    super(source);
    this.actionId = actionId;
    this.viewWindowGroup = viewWindowGroup;
  }

  /**
   * @return a typed enumerate value obj indicating what happened
   */
  public ActionId getId() {
    return actionId;
  }

  /**
   * Null for events built with the group constructor.
   */
  public FRDockingViewWindow getViewWindow() {
    return viewWindow;
  }
	/**
	 * Null for events built with the viewWindow constructor.
	 */
	public FRDockingViewWindowGroup getViewWindowGroup() {
    return viewWindowGroup;
  }
}
