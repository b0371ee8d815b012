package com.milatec.pf.reportcy.common.gui.docking.event;

import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindow;
import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindowGroup;
import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindowManager;

import java.util.EventObject;

@SuppressWarnings("serial")
public class ViewWindowGroupEvent extends EventObject {
  /**
   * Typesafe action code. Only the four constants below exist, and equals compares their int
   * codes.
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
    /** ViewWindow is added to the group */
    public final static ActionId TOOL_ADDED = new ActionId(0);
    /** ViewWindow is removed from the group */
    public final static ActionId TOOL_REMOVED = new ActionId(1);
    /** a notification that the group has been showed */
    public final static ActionId GROUP_SHOWED = new ActionId(2);
    /** a notification that the group has been hided */
    public final static ActionId GROUP_HIDED = new ActionId(3);

  }

  private static final long  serialVersionUID =  -6028203866456501444L;

	/**
	 * 事件的类型
	 */
	private ActionId actionId;

	/**
	 * ViewWindowGroupEvent的构造函数
	 * @param source ViewWindowManager对象
	 * @param actionId 事件的类型
	 * @param viewWindowGroup 产生事件的ViewWindowGroup
	 */
  public ViewWindowGroupEvent(FRDockingViewWindowManager source, ActionId actionId, FRDockingViewWindowGroup viewWindowGroup) {
    // EventObject rejects a null source with IllegalArgumentException before the group check runs.
    super(source);
		// Every event carries a group. actionId is not checked and may be null.
		if (viewWindowGroup == null) {
			throw new IllegalArgumentException("null viewWindowGroup");
    }
    this.actionId = actionId;
    this.viewWindowGroup = viewWindowGroup;
    this.viewWindow = null; // only if a ViewWindow has triggered the event
  }

	/**
	 * ViewWindowGroupEvent的构造函数
	 * @param source ViewWindowManager对象
	 * @param actionId 事件的类型
	 * @param viewWindowGroup 产生事件的ViewWindowGroup
	 * @param viewWindow 产生事件的ViewWindow
	 */
  public ViewWindowGroupEvent(FRDockingViewWindowManager source, ActionId actionId, FRDockingViewWindowGroup viewWindowGroup, FRDockingViewWindow viewWindow) {
    // Use this constructor when a specific ViewWindow triggered the event. viewWindow itself is
    // stored unchecked and may be null.
    super(source);
		if (viewWindowGroup == null) {
			throw new IllegalArgumentException("null viewWindowGroup");
    }
    this.actionId = actionId;
    this.viewWindowGroup = viewWindowGroup;
    this.viewWindow = viewWindow;
  }

  public ActionId getId() {
    return actionId;
  }

	public FRDockingViewWindowGroup getViewWindowGroup() {
    return viewWindowGroup;
  }

	public FRDockingViewWindow getViewWindow() {
    return viewWindow;
  }

  /**
   * These are transient, so serialization does not write the group or the window. On a
   * deserialized event both are null.
   */
  private transient FRDockingViewWindowGroup viewWindowGroup;
  private transient FRDockingViewWindow viewWindow;

}
