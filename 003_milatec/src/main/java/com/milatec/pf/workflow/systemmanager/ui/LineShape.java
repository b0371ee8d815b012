/*
 * Models a polyline connector between two ActivityShapes, with its points, its two attachment ends
 * and a condition record. Handles are numbered over the points: even handle 2k is point k, and odd
 * handle 2k+1 is the midpoint of segment k. Dragging an odd handle only records ptDrag, and
 * AdjustPoint later inserts it as a new corner and removes collinear middle points. Serialize
 * writes and reads fields in one fixed order, keeping attached activities as IDs rather than
 * references.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeCondition;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class LineShape extends AbstractShape {

	private static final long serialVersionUID = -5487019867625877455L;

	public int beginActivity_shapId;			//开始连接Shape_ID
	public int endActivity_shapId;			//结束连接Shape_ID

	public int beginHandle;						//开始连接点Handle索引
	public int endHandle;						//结束连接点Handle索引

	public ActivityShape beginActivity;		//开始连接Shape
	public ActivityShape endActivity;			//结束连接Shape

	public int dragHandle;				//拖动的句柄
	public PointD ptDrag = null;			//拖动后的点坐标

	/**
	 * Every new line starts with condition ID "#" and routing type "001" set in the constructors.
	 */
	public DTOWfNodeCondition line_info = new DTOWfNodeCondition() ;		//直线所代表的意义信息
	
	public List<PointD> points = new ArrayList<PointD>();		//直线点集合

	//缺省构造函数
	public LineShape(){
		
		beginHandle = -1;				//开始连接点Handle索引
		endHandle = -1;				//结束连接点Handle索引
	
		beginActivity = null;		//开始连接Shape
		endActivity = null;		//结束连接Shape

		dragHandle = -1;			//拖动的句柄
		ptDrag = null;				//拖动后的点坐标
		
		shapeVer = 1;				//形状版本号
		shapeID = -1;					//形状ID

		line_info.setCONDITION_ID("#");
		line_info.setROUTING_TYPE("001");
	}
	
	/**
	 * Adds two copies of pt, giving a zero-length segment whose end can then be dragged out; that
	 * is 2 points and 3 handles.
	 */
	public LineShape(PointD pt){
		
		addPoint(new PointD(pt.x,pt.y));
		addPoint(new PointD(pt.x,pt.y));

		beginHandle = -1;				//开始连接点Handle索引
		endHandle = -1;				//结束连接点Handle索引

		beginActivity = null;		//开始连接Shape
		endActivity = null;		//结束连接Shape

		dragHandle = -1;			//拖动的句柄
		ptDrag = null;				//拖动后的点坐标
		
		shapeVer = 1;				//形状版本号
		shapeID = -1;					//形状ID
		
		line_info.setCONDITION_ID("#");
		line_info.setROUTING_TYPE("001");
	}
	
	/**
	 * Throws ClassCastException unless shape is a LineShape. Points are copied as new PointD
	 * objects, but the activity links, drag state and line_info are not copied.
	 */
	public LineShape(AbstractShape shape){
		super(shape);
		LineShape Shape = (LineShape)shape;
		
		//设置点坐标
		for(int i=0;i<Shape.getPointCount();i++)
		{
			addPoint(new PointD(Shape.getPoint(i)));
		}
		
		shapeVer = 1;
		shapeID = -1;
	}
	
	//获取开始连接图形ID
	public int getbeginActivityID(){
		if(beginActivity != null)
			return beginActivity.shapeID;
	    else
	    	return -1;
	}
	
	//获取结束连接图形ID
	public int getendActivityID(){
		if(endActivity!=null)
			return endActivity.shapeID;
		else
			return -1;
	}
    
	//获取Shape的拷贝
	public IShape getCopy(){
			return new LineShape(this);
	}

	//获取Shape名称
	public int getShape(){
			return 1;
	}
	
	//存储或读取当前对象
	@Override
	public void Serialize(Archive ar){
		// The loading branch must read values in exactly the order the storing branch writes them,
		// or every later field is misread.
		super.Serialize(ar);
		
		if (ar.isStoring)
		{
			//记录开始点连接ID
			if(beginActivity == null)
				ar.write(-1);
			else
				ar.write(beginActivity.shapeID);
			
			//记录结束点连接ID
			if(endActivity == null)
				ar.write(-1);
			else
				ar.write(endActivity.shapeID);
			
			ar.write(beginHandle);
			ar.write(endHandle);

			//拖拽句柄
			if(dragHandle == -1 || ptDrag == null)
				ar.write(-1);
			else{
				ar.write(dragHandle);
				ar.writePointD(ptDrag);
			}
			
			//点集合
			if(points.size()>0){

				ar.write(points.size());

				for(int i=0;i<points.size();i++){

					PointD pt= points.get(i);
					ar.writePointD(pt);
				}
			}
			else
				ar.write(0);
			
			// A failure here is printed and swallowed, so the method still returns normally.
			try {
				ar.writeObj(line_info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else   // Loading code
		{
			// Loading fills only these ID fields; beginActivity and endActivity are left as they
			// were.
			beginActivity_shapId = ar.read();
			endActivity_shapId = ar.read();

			beginHandle = ar.read();
			endHandle = ar.read();
			
			//拖拽句柄
			dragHandle = ar.read();
			ptDrag = null;
			if(dragHandle != -1){
				ptDrag = ar.readPointD();
			}
			
			//点集合
			PointD pt;
			int iPointCount=ar.read();
			points.clear();
			if(iPointCount>0)
			{	
				for(int i=0;i<iPointCount;i++){
					pt=ar.readPointD();
					points.add(pt);
				}
			}
			
			try {
				line_info = (DTOWfNodeCondition) ar.readObj();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//增加一点,单位(像素)
	public void addPoint(PointD pt){
		
		points.add(pt);
	}
	
	//获得点数量
	public int getPointCount(){
		
		return points.size();
	}

	//获得点的位置
	public PointD getPoint(int i){
		return points.get(i);
	}
	
	//设置开始连接Shape对象
	public void setBeginActivity(ActivityShape Shape,int beginHandle){
		
		this.beginActivity = Shape;
		this.beginHandle = beginHandle;
	}
	
	//获取开始连接Shape对象
	public ActivityShape getBeginActivity(){
		return beginActivity;
	}
	
	//设置结束连接Shape对象
	public void setEndActivity(ActivityShape Shape,int endHandle){
		
		this.endActivity = Shape;
		this.endHandle = endHandle;
	}
	
	//获取结束连接Shape对象
	public ActivityShape getEndActivity(){
		return endActivity;
	}

	//点数据的位移转换
	public PointD OffsetPoint(PointD pt,double cx,double cy)
	{
	     PointD p= new PointD(pt);

	     p.x += cx;
	     p.y += cy;

	     return p;
	}
	
	//点数据旋转角度变换
	public PointD RotatePoint(PointD pt,double angle)
	{
		 PointD p= new PointD();
	     double cosa = Math.cos(angle);
	     double sina = Math.sin(angle);
	     p.x = pt.x*cosa - pt.y*sina;
	     p.y = pt.x*sina + pt.y*cosa;
	     
	     return p;
	}
	
	//获取箭头点
	public PointD getArrowPoint(PointD p1,PointD p2,int i){
	
		PointD pointResult;
		
		double cx = p2.x-p1.x;
		double cy = p2.y-p1.y;
		// Multiplying by PI/180 here and by 180/PI at the call to RotatePoint cancels out, so the
		// rotation uses atan2's angle in radians.
		double angle=Math.atan2(cy,cx) * Math.PI / 180.0;
		double r = Math.sqrt(cx*cx + cy*cy);
		
		//修正直线长度以绘制箭头
		PointD p0=new PointD(r-5.0,0.0);
		if(i>0)
			p0.y = 3.0;
		else
			p0.y = -3.0;

		//以当前点为原点,进行箭头绘制点坐标的计算
		p0=RotatePoint(p0,angle*180.0/Math.PI);
		p0=OffsetPoint(p0,p1.x,p1.y);	//箭头顶点
		pointResult = new PointD(p0.x,p0.y);

		return pointResult;
	}
	
	//绘制箭头
	public void drawArrow(Graphics2D g){
		
		// Paints after the line and before the handles, so each layer lies over the one before.
		render.drawArrow(g,this);
	}
	
	//绘制直线
	public void drawLine(Graphics2D g){
		
		render.drawLine(g,this);
	}
	
	//绘制其余部分
	public void drawOther(Graphics2D g,boolean bSelect){
		
		//绘制句柄
		if(bSelect)
		{
			DrawHandles(g);	
			
			//绘制开始句柄
			if(beginActivity!=null && beginHandle != -1)
				beginActivity.DrawActivityHandle(g,beginHandle);
			
			//绘制结束句柄
			if(endActivity!=null && endHandle != -1)
				endActivity.DrawActivityHandle(g,endHandle);
		}	
	}

	//绘制流程图
	public void draw(Graphics2D g,boolean bSelect){
		drawLine(g);
		drawArrow(g);
		drawOther(g,bSelect);
	}
	
	//绘制句柄
	public void DrawHandles(Graphics2D g){

		for(int i=0;i<getHandCount();i++)
		{
			PointD pt = getHandlePoint(i);
			// Even handles are real points and odd handles are segment midpoints.
			if(i%2 == 0)
				render.drawAbstract(g, pt, this);
			else
				DrawXHandle(g,pt);
		}
	}
	
	//绘制线段中点句柄
	public void DrawXHandle(Graphics2D g,PointD pt)
	{
		render.drawLineXHandle(g,pt,this);
	}

	//获取句柄的个数
	public int getHandCount(){
		// Gives 2n-1, for example 3 points make 5 handles; an empty list gives -1.
		return points.size()*2 - 1;
	}

	//是否在图形区域内
	public boolean PtInShape(PointD pt,boolean bHandleRegion){
		
		int count = getHandCount();
		
		// Tests each pair of consecutive handles, so both halves of every segment are checked.
		// With fewer than two points the loop never runs and the result is false.
		int i=1;
		PointD pt1,pt2;
		pt1 = getHandlePoint(0);
		for(;i<count;i++){
			 
			pt2 = getHandlePoint(i);
			
			if(PtInLine(pt1,pt2,pt))
				return true;
			
			pt1 = pt2;
		}
		
		return false;
	
	}
	
	public void setHandlePoint(int ihandle,PointD pt){
		
		// Moves the stored point itself, so anyone holding that PointD sees the change.
		if(ihandle%2 == 0){
			ihandle/=2;
			PointD ptInner = points.get(ihandle);
			ptInner.x = pt.x;
			ptInner.y = pt.y;
		}else{
			//记录拖出的新点
			dragHandle = ihandle;
			ptDrag = new PointD(pt.x,pt.y);
		}
	}
	
	//获取句柄的点
	public PointD getHandlePoint(int ihandle){
	
		if(ihandle >= getHandCount() || ihandle<0)
			return null;
		
		PointD ptInner;
		if(ihandle%2 == 0){
			ihandle/=2;
			ptInner = points.get(ihandle);
		}
		else{
			if(dragHandle == ihandle)
				return ptDrag;
			
			// Handle 3 gives irealpoint 1, the midpoint of points 1 and 2.
			int irealpoint = (ihandle-1)/2;		//实际点针
			
			PointD pt1 = points.get(irealpoint);
			PointD pt2 = points.get(irealpoint+1);
			
			ptInner=new PointD((pt1.x+pt2.x)/2,(pt1.y+pt2.y)/2);
		}
		return ptInner;
	}
	
	//移动图形
	public void Offset(double cx,double cy){
		
		int count = points.size();
		for(int i=0;i<count;i++)
		{
			PointD pt = points.get(i);
			// ptDrag is not shifted with the points.
			pt.x += cx;
			pt.y += cy;
		}
	}
	
	//与Activity连接
	public void AttchActivity(){

		//处理起点连接
		if(beginActivity != null && beginHandle != -1){
			
			// Copies coordinates into the existing first and last points rather than replacing the
			// objects.
			PointD pt = beginActivity.getHandlePoint(beginHandle);
			PointD pt0    = points.get(0);
			pt0.x=pt.x;
			pt0.y=pt.y;
		}
		
		//处理终点连接
		if(endActivity != null && endHandle != -1){
			
			PointD pt = endActivity.getHandlePoint(endHandle);
			int count = points.size();
			PointD pt0=points.get(count-1);
			pt0.x=pt.x;
			pt0.y=pt.y;
		}
	}
	
	//调整直线点,主要实现三点以上在同一直线上的,直接去除中间点
	public void AdjustPoint(){
		
		//首先添加新拖出的点
		if(dragHandle != -1 && ptDrag != null){
			
			// Handle 2k+1 lies on segment k, so the new point goes at index k+1; for example
			// handle 1 goes between points 0 and 1.
			points.add(dragHandle/2+1,ptDrag);
			dragHandle = -1;
			ptDrag = null;
		}
		
		int ncount = points.size();
		
		//处理中间删除点,由尾部开始处理
		//最后的点一定是要保留的
		PointD pt1,pt2;
		// Needs at least two points, or get(ncount-2) throws.
		pt1 = points.get(ncount-1);
		pt2 = points.get(ncount-2);
		
		for(int i=ncount-3;i>=0;i--){
			
			PointD pt3 = points.get(i);
			
			// Removes pt2 when it lies on the line from pt1 to pt3. For points A,B,C with B on AC,
			// i=0 removes index 1 and leaves A,C. The first and last points are never removed.
			if(PtInLine(pt1,pt3,pt2)){
				
					//首尾点是必须保留的
					points.remove(i+1);
					pt2 = pt3;
			}
			else{
					
					pt1 = pt2;
					pt2 = pt3;
			}	
		}
	}
	
	public DTOWfNodeCondition getLine_info() {
		return line_info;
	}

	public void setLine_info(DTOWfNodeCondition line_info) {
		this.line_info = line_info;
	}
	
}
