/*
 * Creates new workflow shapes of one fixed kind with the mouse. A press builds the shape at the
 * point, adds it to the page and makes it the only selection. Drags move one handle of it, and for
 * line kinds a release binds the end to an activity under the pointer. While a line is drawn,
 * MouseMove and MouseDrag clear and then set the page's highlighted activity handle to show where
 * the line would attach. MouseDown must come first, since it fills CurShape, curHandle and
 * MOUSEDOWN, which MouseDrag and MouseUp read; MouseUp clears them again and then runs
 * AdjustLinesPoint.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.event.MouseEvent;

/**
 * <p>shape tool class</p>
 */

public class ShapeTool extends AbstractTool {

    /**
     * Shape built by the current press; null before the first press and after each release.
     */
    AbstractShape CurShape;//now select shape
    /**
     * Handle of CurShape that follows the pointer while dragging, -1 when none; MouseDown sets 4
     * for activity kinds and 2 for line kinds.
     */
    int curHandle = -1;//now select shape handle
    /**
     * Kind of shape this tool creates, one of the constants below, fixed by the constructor.
     */
    private int iShapeType;
    public final static  int ACTIVITY_SHAPE = 0;
    public final static  int LINE_SHAPE = 1;//ordinary line
    public final static  int RETURNLINE_SHAPE = 2;//return line
    public final static  int BEGIN_ACTIVITY_SHAPE = 3;
    public final static  int END_ACTIVITY_SHAPE = 4;

    PointD downPt;// point where the mouse was pressed
    boolean MOUSEDOWN;// judge whether mouse down

    /**
     * <p>Constructor</p>
     * <p>create initial shape tool</p>
     */
    public ShapeTool(int ShapeType) {
        this.iShapeType = ShapeType;
        this.MOUSEDOWN = false;
        this.CurShape = null;
    }

    /**
     * <p>mouse move event</p>
     * @param pt point
     */
    public void MouseMove(PointD pt) {
        // The highlight is cleared first on every move, so it stays only while a line end hovers
        // over an activity handle.
        this.getPage().setActivityShape(null, -1);
        switch (this.iShapeType) {
        case LINE_SHAPE:
        case RETURNLINE_SHAPE:
            // Both are set only between MouseDown and MouseUp, which resets them, so this branch
            // works only while a line is being drawn.
            if (this.curHandle != -1 && this.CurShape != null) {// shape handle exist
                LineShape lineshape = (LineShape) this.CurShape;
                ActivityShape Activity = null;
                // Only the first and last handles are line ends; any middle handle leaves Activity
                // null and nothing is highlighted.
                if (this.curHandle == 0) {//point in beginActivity
                    Activity = this.PtInActivityShape(pt, true);
                } else if (this.curHandle == lineshape.getHandCount() - 1) {//point in endActivity
                    Activity = this.PtInActivityShape(pt, false);
                }
                if (Activity != null) {
                    int iActivityHandle = this.PtInActivityShapeHandle(
                            Activity, pt);
                    // Unlike MouseDrag, no fallback handle is highlighted here when the point
                    // misses every handle of the activity.
                    if (iActivityHandle != -1) {
                        this.getPage().setActivityShape(Activity,
                                iActivityHandle);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * <p>create a new shape</p>
     * @param shapetype
     * @return AbstractShape
     */
    public static AbstractShape newShape(int shapetype) {
        // Maps a kind constant to an empty shape of that kind; an unknown value gives null.
        switch (shapetype) {
        case ACTIVITY_SHAPE:
            return new ActivityShape();
        case LINE_SHAPE:
            return new LineShape();
        case RETURNLINE_SHAPE:
            return new ReturnLineShape();
        case BEGIN_ACTIVITY_SHAPE:
            return new BeginActivityShape();
        case END_ACTIVITY_SHAPE:
            return new EndActivityShape();
        default:
            return null;
        }
    }

    /**
     * <p>mouse down event</p>
     * @param e MouseEvent
     * @param pt point
     */
    public void MouseDown(MouseEvent e, PointD pt) {
        this.MOUSEDOWN = true;//init mousedown
        this.downPt = pt;//remember the pressed point
        // An unknown kind builds nothing here; CurShape is then still null from the last release,
        // so nothing is added below.
        switch (this.iShapeType) {
        case ACTIVITY_SHAPE: 
            this.CurShape = new ActivityShape(pt);
            // Handle 4 is the one MouseDrag moves to the pointer for activity kinds.
            this.curHandle = 4;
            break;
        case LINE_SHAPE:
            this.CurShape = new LineShape(pt);//初始只有begin point
            this.curHandle = 2;//只有有begin和beginpoint
            // If the press lands on an activity, the line's start is bound to it, at the handle
            // under the point or handle 5 when none is hit, and the line info takes that
            // activity's node id.
            ActivityShape beginActivity = this.PtInActivityShape(pt, true);
            if (beginActivity != null) {
                int iActivityHandle = this.PtInActivityShapeHandle(
                        beginActivity, pt);
                if (iActivityHandle != -1) {
                    ((LineShape) this.CurShape).setBeginActivity(beginActivity,
                            iActivityHandle);
                } else {
                    iActivityHandle = 5;
                    ((LineShape) this.CurShape).setBeginActivity(beginActivity,
                            iActivityHandle);
                }
                ((LineShape) this.CurShape).getLine_info().setNODE_ID(
                        beginActivity.getNode_info().getNODE_ID().toString());
            }
            break;
        case RETURNLINE_SHAPE:
            this.CurShape = new ReturnLineShape(pt);
            this.curHandle = 2;//只有有begin和beginpoint
            // Same steps as a plain line, but the fallback start handle is 1 rather than 5.
            beginActivity = this.PtInActivityShape(pt, true);
            if (beginActivity != null) {
                int iActivityHandle = this.PtInActivityShapeHandle(
                        beginActivity, pt);
                if (iActivityHandle != -1) {
                    ((ReturnLineShape) this.CurShape).setBeginActivity(
                            beginActivity, iActivityHandle);
                } else {
                    iActivityHandle = 1;
                    ((LineShape) this.CurShape).setBeginActivity(beginActivity,
                            iActivityHandle);
                }
                ((ReturnLineShape) this.CurShape).getLine_info().setNODE_ID(
                        beginActivity.getNode_info().getNODE_ID().toString());
            }
            break;
        case BEGIN_ACTIVITY_SHAPE:
            this.CurShape = new BeginActivityShape(pt);
            this.curHandle = 4;
            break;
        case END_ACTIVITY_SHAPE:
            this.CurShape = new EndActivityShape(pt);
            this.curHandle = 4;
            break;

        default:
            break;
        }
        // The new shape joins the page and becomes the single selection.
        if (this.CurShape != null) {
            this.getPage().addShape(this.CurShape);// add shape
            this.getPage().UnSelectAll();// clear shape select
            this.getPage().Select(this.CurShape);// a new shape and select
        }
    }

    /**
     * <p>mouse drag event</p>
     * @param pt point
     */
    public void MouseDrag(PointD pt) {
        // Does nothing unless a press built a shape; each drag moves curHandle to the pointer and
        // then refreshes the end-activity highlight for line kinds.
        if (this.MOUSEDOWN && this.CurShape != null && this.curHandle != -1) {
        	this.CurShape.setHandlePoint(this.curHandle, pt);// set handle position
            this.getPage().setActivityShape(null, -1);
            switch (this.iShapeType) {
            case LINE_SHAPE:
            case RETURNLINE_SHAPE:
                // The end side is checked (false) because the handle dragged on a new line is
                // treated as its end.
                ActivityShape endActivity = this.PtInActivityShape(pt, false);
                if (endActivity != null) {
                    int iActivityHandle = this.PtInActivityShapeHandle(
                            endActivity, pt);
                    if (iActivityHandle != -1) {
                        this.getPage().setActivityShape(endActivity,
                                iActivityHandle);
                    } else {
                        // Off a handle, the fallback end handle used on release is highlighted
                        // as the attach point: 5 for return lines, 1 otherwise.
                        iActivityHandle = (this.iShapeType == RETURNLINE_SHAPE) ? 5 : 1;
                        this.getPage().setActivityShape(endActivity,
                                iActivityHandle);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * <p>modify mouse up event</p>
     * <p>attached the shape</p>
     * @param pt point
     */
    public void MouseUp(PointD pt) {
        // Only line kinds do work on release; other shapes keep what the last drag set.
        switch (this.iShapeType) {
        case LINE_SHAPE:
            LineShape lineshape = (LineShape) this.CurShape;
            ActivityShape endActivity = this.PtInActivityShape(pt, false);//activity under the end point
            // A line whose end falls off every activity, or on its own start activity, is not
            // bound to an end activity here.
            if (endActivity != null
                    && lineshape.getBeginActivity() != endActivity) {
                int iActivityHandle = this.PtInActivityShapeHandle(
                        endActivity, pt);
                // Example: if no handle of the activity is hit, iActivityHandle becomes 1 and the
                // call below binds the end to handle 1 of endActivity.
                if (iActivityHandle != -1) {
                    ((LineShape) this.CurShape).setEndActivity(endActivity,
                            iActivityHandle);
                } else {
                    iActivityHandle = 1;
                    this.getPage().setActivityShape(endActivity,
                            iActivityHandle);
                }
                lineshape.setEndActivity(endActivity, iActivityHandle);
                ((LineShape) this.CurShape).getLine_info()
                    .setNEXT_NODE_ID(endActivity.getNode_info().getNODE_ID().toString());
            }
            break;
        case RETURNLINE_SHAPE:
            lineshape = (LineShape) this.CurShape;
            endActivity = this.PtInActivityShape(pt, false);
            if (endActivity != null
                    && lineshape.getBeginActivity() != endActivity) {
                int iActivityHandle = this.PtInActivityShapeHandle(
                        endActivity, pt);
                if (iActivityHandle != -1) {
                    ((LineShape) this.CurShape).setEndActivity(endActivity,
                            iActivityHandle);
                } else {
                    // Return lines fall back to end handle 5, the reverse of plain lines, which
                    // use 1.
                    iActivityHandle = 5;
                    this.getPage().setActivityShape(endActivity,
                            iActivityHandle);
                }
                lineshape.setEndActivity(endActivity, iActivityHandle);
                ((LineShape) this.CurShape).getLine_info()
                    .setNEXT_NODE_ID(endActivity.getNode_info().getNODE_ID().toString());
            }
            break;
        default:
            break;
        }
        
        // Clearing this state ends the gesture, so MouseDrag and the line branch of MouseMove stay
        // idle until the next press.
        this.CurShape = null;
        this.MOUSEDOWN = false;
        this.curHandle = -1;
        this.AdjustLinesPoint();//adjust line point
    }
}
