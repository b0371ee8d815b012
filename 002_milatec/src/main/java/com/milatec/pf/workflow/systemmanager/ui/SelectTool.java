package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * <p>select tool class</p>
 */
public class SelectTool extends AbstractTool {
	//judge if mousedown
    boolean MOUSEDOWN;
    //judge if move the shape
    boolean bMoveShape;
    //judge if move the shape handle
    boolean bMoveHandle;
  //judge if frame select
    boolean bFrameSelect;
    //now select shape
    AbstractShape curSelShape;
    //now select shape handle shape
    AbstractShape curHandleShape;
    //now select shape handle id
    int iCurHandle = -1;
   // judge the page is edited;
    boolean isEdited = false;
    //point where the mouse was pressed
    PointD downPt;
/**
 *the constructer of SelectTool
 */
    public SelectTool() {
        curSelShape = null;
        curHandleShape = null;
        bMoveShape = false;
        bFrameSelect = false;
        bMoveHandle = false;
        MOUSEDOWN = false;
        iCurHandle = -1;
    }
    /**
     * <p>mouse left click to select a shape</p>
     */
    public boolean selectShapes(PointD pt) {
    	return false;
    }
   /**
     * <p>judge whether press control key</p>
     * 
     * @param e  event
     */
    public boolean isCtrl(MouseEvent e) {
        if (e.isControlDown()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * <p>judge pt in which shape</p>
     *
     *@param pt  point
     *@return AbstractShape shape which contains point
     */
    public AbstractShape isPtInShape(PointD pt) {
        // Shapes are checked in page order and the first containing pt wins; null when none
        // contains it.
        for (int i = 0; i < panel.page.getShapeCount(); i++) {
            AbstractShape shape = panel.page.getShapeAt(i);
            if (shape.PtInShape(pt)) {
                return shape;
            }
        } 
        return null;
    }
    
    /**
     * <p>judge pt in which shape + shape handle</p>
     * <p>selected shapes are checked first, then all shapes</p>
     * @param pt  point
     */
    public void judgePtInShapeHandle(PointD pt) {
        // Reset first so that a miss leaves no handle from an earlier call.
        curHandleShape = null;
        iCurHandle = -1;
        // Selected shapes are searched first, so a selected shape's handle wins over an
        // overlapping unselected shape.
        for (int i = 0; i < panel.page.getSelShapeCount(); i++) {
            AbstractShape shape = panel.page.getSelShapeAt(i);
            if (shape.PtInShape(pt, true)) {
                for (int j = 0; j < shape.getHandCount(); j++) {
                    if (shape.PtInHandle(j, pt)) {
                        iCurHandle = j;
                        curHandleShape = shape;
                        return;
                    }
                }
            }
        }
        // Only reached when no selected shape has a handle under pt; the first match in page order
        // is kept.
        for (int i = 0; i < panel.page.getShapeCount(); i++) {
            AbstractShape shape = panel.page.getShapeAt(i);
            if (shape.PtInShape(pt, true)) {
                for (int j = 0; j < shape.getHandCount(); j++) {
                    if (shape.PtInHandle(j, pt)) {
                        iCurHandle = j;//get the point's handle id
                        curHandleShape = shape;
                        return;
                    }
                }
            }
        }
        
    }
/**
 *<p>judge whether point is in shape handle index</p>
 *@param shape
 *@param pt
 *@return 
 */
    public int isPtInHandle(AbstractShape shape, PointD pt) {
          return -1;
    }

    /**
     * <p>judge whether point is in shape selects</p>
     * @param pt point
     * @return boolean
     */
    public boolean isPtInSelects(PointD pt) {
        for (int i = 0; i < panel.page.getSelShapeCount(); i++) {
            AbstractShape shape = panel.page.getSelShapeAt(i);
            if (shape.PtInShape(pt)) {
                return true;
            }
        }
        return false;
    }
    /**
     * <p>press control key and point click code) to toggle shape selected</p>
     * @param shape
     */
    public void toggleSelectShape(AbstractShape shape) {
        panel.page.toggleSelShape(shape);
    }

    /**
     * <p>MouseDown event</p>
     *  @param e MouseEvent
     * @param pt point
     */
    public void MouseDown(MouseEvent e, PointD pt) {
        // Branch order matters: Ctrl-toggle first, then handle drag, then moving the current
        // selection, then single select, else frame select.
        this.MOUSEDOWN = true;
        this.curSelShape = this.isPtInShape(pt);// select shape which point in
        this.judgePtInShapeHandle(pt);// get now select handle id
        this.downPt = pt;// remember the pressed point
        // Ctrl with no shape under pt falls through to the other branches.
        if (this.isCtrl(e) && null != this.curSelShape) {// judge whether press control add select shape
            this.toggleSelectShape(this.curSelShape);// toggle select shape event
            this.isEdited = true;
            return;
        } else if (null != this.curHandleShape
                && this.iCurHandle != -1) {
            // Pressing a handle makes its shape the only selection, even under a multi-selection.
            this.panel.page.UnSelectAll();
            this.panel.page.Select(this.curHandleShape);
            this.bMoveHandle = true;
            this.isEdited = true;
            return;
        } else {
            // The existing selection is kept here so every selected shape moves together.
            if (this.isPtInSelects(pt)) {// point is in a selected shape
                this.bMoveShape = true;
                this.isEdited = true;
                return;
            } else if (this.curSelShape != null) {
                this.panel.page.UnSelectAll();
                this.panel.page.Select(this.curSelShape);
                this.bMoveShape = true;
                this.isEdited = true;
                return;
            } else {
                // A press on empty space clears the selection and starts frame select; isEdited is
                // not set.
                this.panel.page.UnSelectAll();
                this.bFrameSelect = true;
            }
        }
    }

    /**
     * <p>drag Mouse event</p>
     * @param pt point
     */
    public void MouseDrag(PointD pt) {
        if (this.MOUSEDOWN) { // mouse down code judge
            // Handle drags win over the other modes; MouseDown sets only one of the three flags.
            if (this.bMoveHandle && this.curHandleShape != null && iCurHandle != -1) {// select handle exist
            	this.curHandleShape.setHandlePoint(this.iCurHandle, pt);// set shape handle point
                // Only line shapes re-attach to activities while an end handle moves.
                if (this.curHandleShape.isLineShape()||this.curHandleShape.isReturnLineShape()) {// judge whether line shape select handle
                	this.ChangeAttachShape(pt);// enter attached shape
                }
            } else if (this.bMoveShape) {// whether move shape
                for (int i = 0; i < this.panel.page.getSelShapeCount(); i++) {
                    AbstractShape shape = this.panel.page.getSelShapeAt(i);
                    // MoveTo gets the previous and current points.
                    shape.MoveTo(this.downPt, pt);// move shape to point
                }
                // downPt is advanced in place so the next drag step moves only by the distance
                // since this event.
                this.downPt.x = pt.x;
                this.downPt.y = pt.y;// refresh the last drag point
            } else if (this.bFrameSelect) {
                this.panel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
            }
           }
    }

    /**
     * <p>change attached shape</p>
     * <p>if a line end handle is dragged onto an activity, change beginactivity 
     * or endactivity</p>
     * @param pt
     */
    public void ChangeAttachShape(PointD pt) {
        ActivityShape Activity = null;
        LineShape lineshape = (LineShape) this.curHandleShape;
        // Only the first and last handles re-attach; middle handles of a line keep their
        // attachment.
        if (this.iCurHandle == 0) {//first point code of judgment
            Activity = this.PtInActivityShape(pt, true);// judgement point and beginactivity
            if (null != Activity) {
                int iActivityHandle = this.PtInActivityShapeHandle(Activity,
                        pt);
                if (iActivityHandle != -1) {
                    lineshape.setBeginActivity(Activity, iActivityHandle);// code of handle position
                } else {
                    // With pt over the activity but not on one of its handles, begin handle 5 is
                    // used.
                    iActivityHandle = 5;// default handle
                    lineshape.setBeginActivity(Activity, iActivityHandle);
                }
                lineshape.getLine_info().setNODE_ID(
                        Activity.getNode_info().getNODE_ID().toString());
                lineshape.getLine_info().setNODE_NAME(
                        Activity.getNode_info().getNODE_NAME().toString());
            }
        } else if (this.iCurHandle == lineshape.getHandCount() - 1) {// end point code of judgment
            Activity = this.PtInActivityShape(pt, false);// judgement point and end activity
            if (null != Activity) {
                int iActivityHandle = this.PtInActivityShapeHandle(Activity,
                        pt);
                if (iActivityHandle != -1) {
                    lineshape.setEndActivity(Activity, iActivityHandle);// code of handle position
                } else {
                    // The end point's fallback handle is 1, not the 5 used for the begin point.
                    iActivityHandle = 1;// default handle
                    lineshape.setEndActivity(Activity, iActivityHandle);
                }
                lineshape.getLine_info().setNEXT_NODE_ID(
                        Activity.getNode_info().getNODE_ID().toString());
                lineshape.getLine_info().setNEXT_NODE_NAME(
                        Activity.getNode_info().getNODE_NAME().toString());
            }
        }
    }

    /**
     * <p>move mouse event</p>
     * @param pt
     */
    public void MouseMove(PointD pt) {
        if (!this.MOUSEDOWN) {// mouse not pressed
        	this.judgePtInShapeHandle(pt);
            // Hovering only changes the cursor; the handle state is cleared again so nothing
            // carries over to the next move.
            if (this.curHandleShape != null && iCurHandle != -1) {
                int cursor = this.curHandleShape.getCursor(this.iCurHandle);
                this.panel.setCursor(new Cursor(cursor));
                this.iCurHandle = -1;
                this.curHandleShape = null;
                return;
            } else {
                AbstractShape aShape = this.isPtInShape(pt);
                if (aShape != null) {
                    this.panel.setCursor(new Cursor(Cursor.MOVE_CURSOR));
                    return;
                }
            }
        } else {// mouse pressed
            // While the button is held, a move is handled as a drag.
            MouseDrag(pt);
            this.isEdited = true;
            if (this.bFrameSelect) {
                return;
            }
        }
        // Reached after a drag other than a frame select, or when the pointer is over neither a
        // handle nor a shape.
        this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * <p>the mouse up event</p>
     * <p>refresh shape handle point</p>
     * @param pt
     */
    public void MouseUp(PointD pt) {
        // The release point is applied as a last drag step before the gesture state is cleared.
        MouseDrag(pt);
        // curHandleShape is only set when a handle was pressed, so only a line whose handle was
        // dragged is adjusted.
        if (this.curHandleShape != null
                && (this.curHandleShape.isLineShape()||this.curHandleShape.isReturnLineShape())) {
        	((LineShape)this.curHandleShape).AdjustPoint();
        }
        // Frame select replaces the selection with the shapes inside the rectangle from press
        // point to release point.
        if (this.bFrameSelect) {
            this.getPage().UnSelectAll();
            RectangleD rect = AbstractShape.adjustRect(this.downPt.x,
                    this.downPt.y, pt.x, pt.y);// rectangle spanned by the drag
            for (int i = 0; i < this.getPage().getShapeCount(); i++) {
                AbstractShape shape = this.getPage().getShapeAt(i);
                if (shape.isShapeInRect(rect)) {
                    this.getPage().Select(shape);
                }
            }
        }
        this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Clear all per-gesture state so the next press starts from nothing.
        this.curSelShape = null;
        this.curHandleShape = null;
        this.bMoveShape = false;
        this.bFrameSelect = false;
        this.bMoveHandle = false;
        this.MOUSEDOWN = false;
        this.iCurHandle = -1;
        this.AdjustLinesPoint();// adjust line point
    }
}
