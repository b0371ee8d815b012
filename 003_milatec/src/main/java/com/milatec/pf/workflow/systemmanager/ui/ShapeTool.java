/*
 * Provides a drawing tool that creates one fixed kind of workflow shape on a page through a mouse
 * press, drag and release. MouseDown builds the shape at the press point, adds it to the page,
 * selects it and records which handle the drag will move. MouseDrag moves that handle, and for
 * transition lines it highlights the activity and handle under the pointer. MouseUp attaches a
 * line's end to the activity it was released over and resets the state. The fields CurShape,
 * curHandle and MOUSEDOWN carry state between these calls, so drags and hovers do nothing unless a
 * MouseDown came first.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.event.MouseEvent;

public class ShapeTool extends AbstractTool {
    // 活动图形类型
	public final static int ACTIVITY_SHAPE = 0;

	// 线图形类型
	public final static int LINE_SHAPE = 1;
	
	// 完成退回操作
	public final static int RETURNLINE_SHAPE = 2;

	// 虚拟开始结点
	public final static int BEGIN_ACTIVITY_SHAPE = 3;

	// 虚拟结束结点
	public final static int END_ACTIVITY_SHAPE = 4;

	//图形类型
	private int iShapeType;

	//当前图形对象
	AbstractShape CurShape;

	//当前控制点
	int curHandle = -1;

	//鼠标按下点
	PointD downPt;

	/**
	 * Set true by MouseDown and false by MouseUp; MouseDrag moves a handle only while it is true.
	 */
	boolean MOUSEDOWN;

	/**
	 * 构造函数.
	 * 
	 * @param ShapeType
	 *            图形类型
	 */
	public ShapeTool(int ShapeType) {
		this.iShapeType = ShapeType;
		this.MOUSEDOWN = false;
		this.CurShape = null;
	}

	public void MouseMove(PointD pt) {
		// The highlight is cleared on every move and set again below only when a handle is hit, so
		// a stale highlight disappears once the pointer leaves an activity.
		getPage().setActivityShape(null, -1);
		// 建立转换线时才控制活动光标动态显示状态
		switch (iShapeType) {
		case LINE_SHAPE:
		case RETURNLINE_SHAPE:
			// This acts only between MouseDown, which sets curHandle, and MouseUp, which resets it
			// to -1.
			if ((curHandle != -1) && (CurShape != null)) {
				LineShape lineshape = (LineShape) CurShape;
				ActivityShape Activity = null;
				// Handle 0 is the line's start and handle getHandCount()-1 is its end; with 3
				// handles, curHandle 2 takes the end branch. Any other handle searches for no
				// activity.
				if (curHandle == 0) {
					Activity = PtInActivityShape(pt, true);
				} else if (curHandle == (lineshape.getHandCount() - 1)) {
					Activity = PtInActivityShape(pt, false);
				}
				if (Activity != null) {
					// 获得当前活动活动点的编号
					int iActivityHandle = PtInActivityShapeHandle(Activity, pt);
					if (iActivityHandle != -1) {
						getPage().setActivityShape(Activity, iActivityHandle);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * find the appropriate shape
	 */
	public static AbstractShape newShape(int shapetype) {
		// 根据图形类型产生相应的图形对象
		switch (shapetype) {
		// Unknown type codes return null, so callers must check the result.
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
	 * find the appropriate shape
	 */
	public static AbstractShape newShapeForConvertWKF(int shapetype,String node_id) {
		// 根据图形类型产生相应的图形对象
		switch (shapetype) {
		// Only the activity, begin and end shapes take node_id; both line kinds are built without
		// one.
		case ACTIVITY_SHAPE:
			return new ActivityShape(node_id);
		case LINE_SHAPE:
			return new LineShape();
		case RETURNLINE_SHAPE:
			return new ReturnLineShape();
		case BEGIN_ACTIVITY_SHAPE:
			return new BeginActivityShape(node_id);
		case END_ACTIVITY_SHAPE:
			return new EndActivityShape(node_id);
		default:
			return null;
		}
	}

	public void MouseDown(MouseEvent e, PointD pt) {
		MOUSEDOWN = true;
		downPt = pt;
		// 下面的创建图形过程较长，关键部分分别为1. 产生相应的图形对象
		// 2. 记录当前的控制点编号
		// 3. 如果是线段，初始化线段两端结点
		switch (iShapeType) {
		case ACTIVITY_SHAPE:
			CurShape = new ActivityShape(pt);
			// Block shapes start at the press point, and the following drag moves handle 4 from
			// there.
			curHandle = 4;
			break;
		case LINE_SHAPE: {
			CurShape = new LineShape(pt);
			curHandle = 2;
			// 获得当前活动投影图形
			ActivityShape beginActivity = PtInActivityShape(pt, true);
			// A line started outside any activity keeps no begin activity and no NODE_ID.
			if (beginActivity != null) {
				// 获得当前活动活动点的编号
				int iActivityHandle = PtInActivityShapeHandle(beginActivity, pt);
				if (iActivityHandle != -1) {
					// 目标图形根据实画块目的点编号调整适当位置
					((LineShape) CurShape).setBeginActivity(beginActivity, iActivityHandle);
				} else {
					// 没有指定的目的点，则统一到投影转换点
					iActivityHandle = 5;
					((LineShape) CurShape).setBeginActivity(beginActivity, iActivityHandle);
				}
				((LineShape) CurShape).getLine_info().setNODE_ID(beginActivity.getNode_info().getNODE_ID().toString());
			}
			break;
		}
		case RETURNLINE_SHAPE: {
			CurShape = new ReturnLineShape(pt);
			curHandle = 2;
			// 获得当前活动投影图形
			ActivityShape beginActivity = PtInActivityShape(pt, true);
			if (beginActivity != null) {
				// 获得当前活动活动点的编号
				int iActivityHandle = PtInActivityShapeHandle(beginActivity, pt);
				if (iActivityHandle != -1) {
					// 目标图形根据实画块目的点编号调整适当位置
					((ReturnLineShape) CurShape).setBeginActivity(beginActivity, iActivityHandle);
				} else {
					// 没有指定的目的点，则统一到投影转换点
					iActivityHandle = 1;
					((LineShape) CurShape).setBeginActivity(beginActivity, iActivityHandle);
				}
				((ReturnLineShape) CurShape).getLine_info().setNODE_ID(beginActivity.getNode_info().getNODE_ID().toString());
			}
			break;
		}
		case BEGIN_ACTIVITY_SHAPE: {
			CurShape = new BeginActivityShape(pt);
			curHandle = 4;
			break;
		}
		case END_ACTIVITY_SHAPE: {
			CurShape = new EndActivityShape(pt);
			curHandle = 4;
			break;
		}
		}
		// CurShape is still null here only when iShapeType matched no case; then the page is left
		// unchanged.
		if (CurShape != null) {
			getPage().addShape(CurShape);
			// Clearing the selection first leaves the new shape as the only selected one.
			getPage().UnSelectAll();
			getPage().Select(CurShape);
		}
	}

	public void MouseDrag(PointD pt) {
		if (MOUSEDOWN && (CurShape != null) && (curHandle != -1)) {
			// 更新图形当前结点的坐标
			CurShape.setHandlePoint(curHandle, pt);
			getPage().setActivityShape(null, -1);
			// 只需要在建立转换线的时候寻找当前活动投影图形
			switch (iShapeType) {
			case LINE_SHAPE:
			case RETURNLINE_SHAPE: {
				// 获得当前活动投影图形
				ActivityShape endActivity = PtInActivityShape(pt, false);
				if (endActivity != null) {
					// 获得当前活动活动点的编号
					int iActivityHandle = PtInActivityShapeHandle(endActivity, pt);
					// Over an activity but off its handles, the highlight falls back to handle 5
					// for return lines and handle 1 for ordinary lines.
					if (iActivityHandle != -1) {
						// 目标图形根据实画块目的点编号调整适当位置
						getPage().setActivityShape(endActivity, iActivityHandle);
					} else {
						// 没有指定的目的点，则统一到投影转换点
						iActivityHandle = (iShapeType == RETURNLINE_SHAPE) ? 5 : 1;
						getPage().setActivityShape(endActivity, iActivityHandle);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	public void MouseUp(PointD pt) {
		switch (iShapeType) {
		case LINE_SHAPE: {
			LineShape lineshape = (LineShape) CurShape;
			// 获得当前活动投影图形
			ActivityShape endActivity = PtInActivityShape(pt, false);
			if (endActivity != null) {
				// A line released over its own start activity gets no end activity or
				// NEXT_NODE_ID.
				if (lineshape.getBeginActivity() != endActivity) {
					// 获得当前活动活动点的编号
					int iActivityHandle = PtInActivityShapeHandle(endActivity, pt);
					if (iActivityHandle != -1) {
						// 目标图形根据实画块目的点编号调整适当位置
						((LineShape) CurShape).setEndActivity(endActivity, iActivityHandle);
					} else {
						// 没有指定的目的点，则统一到投影转换点
						iActivityHandle = 1;
						// This branch only sets the highlight; the end is attached just below with
						// the fallback handle 1.
						getPage().setActivityShape(endActivity, iActivityHandle);
					}
					// This runs for both branches, so the end is always attached with whichever
					// handle was chosen above.
					lineshape.setEndActivity(endActivity, iActivityHandle);
					((LineShape) CurShape).getLine_info().setNEXT_NODE_ID(endActivity.getNode_info().getNODE_ID().toString());
					// 下面的代码判断目前是否存在完全同样的转换线
					if (getPage().isExistsSameLineShape((LineShape) CurShape)) {
						// The duplicate check runs after NEXT_NODE_ID is set, so it compares both
						// ends. A duplicate is removed from the page and deselected.
						MessageBox.msgBox(Global.mainFrame, "存在相同流转线!",2);
						getPage().getShapes().remove(CurShape);
						getPage().UnSelectAll();
					}
				}
			}
			break;
		}
			case RETURNLINE_SHAPE:{
				
				// Return lines follow the same end-attach steps as ordinary lines but skip the
				// duplicate check.
				LineShape lineshape = (LineShape) CurShape;
			
				// 获得当前活动投影图形
				ActivityShape endActivity = PtInActivityShape(pt, false);
				if (endActivity != null ) {
					if(lineshape.getBeginActivity()!=endActivity){

					// 获得当前活动活动点的编号
					int iActivityHandle = PtInActivityShapeHandle(endActivity, pt);
					if (iActivityHandle != -1) {
						// 目标图形根据实画块目的点编号调整适当位置
						((LineShape) CurShape).setEndActivity(endActivity,iActivityHandle);
					} else {
						// 没有指定的目的点，则统一到投影转换点
						iActivityHandle = 5;
						getPage().setActivityShape(endActivity, iActivityHandle);
					}
					// The end is attached here, using handle 5 when no specific handle was hit.
					lineshape.setEndActivity(endActivity, iActivityHandle);
					((LineShape) CurShape).getLine_info().setNEXT_NODE_ID(endActivity.getNode_info().getNODE_ID().toString());
				}
				}
				break;
		}
		}
		// 重置当前绘制状态
		CurShape = null;
		// With these reset, later drags and hovers are ignored until the next MouseDown.
		MOUSEDOWN = false;
		curHandle = -1;
		// 见到拽动图形块以后一系列连接线的点需要调整
		AdjustLinesPoint();
	}
}
