/*
 * Holds the shapes of a workflow diagram together with the selection, rulers, zoom scale and flow
 * metadata, and draws, edits and persists them. Serialize writes or reads, in one fixed order, the
 * parameter list, page geometry, every shape tagged with its type, the selected shape IDs, an
 * activity handle pair and the flow DTO, then the rulers and scale. getBytes and setBytes run it
 * through an Archive, and SaveFile and OpenFile add a check byte and a length prefix around those
 * bytes. addShape keeps shape IDs unique, because selection, line endpoint links and node codes
 * all refer to shapes by ID. The conversion helpers map panel pixels to page units using the ruler
 * offsets and the scale.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.workflow.systemmanager.dto.DTOModuleNode;
import com.milatec.pf.workflow.systemmanager.dto.DTORoleNode;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfFlow;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNode;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeActionInspect;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeCondition;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeTollyActionType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Page implements Serializable {
	private static final long serialVersionUID = 2389329235372987350L;
	/**
	 * When false, draw skips painting the two rulers.
	 */
	boolean drawRule=true;
	int pageVer;
	public UndoRedo undoRedo = new UndoRedo();
	public static int Scroll_Width = 15;
	/**
	 * Paint order: draw paints shapes from first to last, so later entries appear on top; the
	 * sendTo methods reorder this list.
	 */
	private List Shapes = new ArrayList(); //..AbstractShape
	/**
	 * Holds references to members of Shapes, so removeSelects can remove them from Shapes; Select
	 * adds without checking for duplicates.
	 */
	private List SelShapes = new ArrayList(); //..AbstractShape
    private List paraList = new ArrayList();
    
	double left;
	double top;
	double width;
	double height;
	HRuler hRuler;
	VRuler vRuler;
	Scale scale;
	public static int DPI = 72;
	public static int CHECK_CODE=100;
	
	
	/**
	 * Activity whose handle draw paints last, and only when the handle index is not -1; both are
	 * set together by setActivityShape.
	 */
	ActivityShape tempActivity=null;
	int iActivityhandle=-1;
	/**
	 * Cached by draw for drawPanelRect, so they hold the size from the most recent draw call.
	 */
	int PanelWidth,PanelHeight;
	
	public DTOWfFlow flow_info = new DTOWfFlow();
	
	/**
	 * The page starts 800 units wide and 1.3 times as tall (1040), with both ruler offsets at
	 * zero.
	 */
	public Page() {
		pageVer = 1;
		left = 0;
		top = 0;
		width = 800;
		height = 1.3 * width;
		hRuler = new HRuler();
		vRuler = new VRuler();
		scale = new Scale();
		hRuler.nOffsetX = 0;
		vRuler.nOffsetY = 0;
		
		flow_info.setWF_NAME("缺省工作流");
		
		
		
	}
	
	/**
	 * The storing and loading branches must stay mirror images: any field added to one must be
	 * added to the other at the same position, or every later read is misaligned.
	 */
	public void Serialize(Archive ar) {
		if (ar.isStoring) {
			
			try {
				ar.writeObj(paraList);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ar.write(pageVer);
			ar.write(left);
			ar.write(top);
			ar.write(width);
			ar.write(height);
			// Each shape is preceded by its type code so that loading can create the right
			// subclass through ShapeTool.newShape before the shape reads its own fields.
			int shapecount = getShapeCount();
			ar.write(shapecount);

			for (int i = 0; i < shapecount; i++) {
				AbstractShape Shape = getShapeAt(i);
				ar.write(Shape.getShape());
				Shape.Serialize(ar);
			}

			// Selection is stored as shape IDs rather than objects and is resolved only after
			// every shape has been rebuilt.
			int selcount = getSelShapeCount();
			ar.write(selcount);
			for (int j = 0; j < selcount; j++) {
				AbstractShape Shape = getSelShapeAt(j);
				ar.write(Shape.shapeID);
			}
			
			// Two ints are written in both cases, -1 and -1 when no activity is set, so the
			// reading side always consumes the same count.
			if(tempActivity!=null){
				int tempShapeID=tempActivity.shapeID;
				ar.write(tempShapeID);
				ar.write(iActivityhandle);
			}else{
				ar.write(-1);
				ar.write(-1);
			}
			
			//写附加的工作流信息
			try {
				ar.writeObj(flow_info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			
			try {
				paraList = (ArrayList)ar.readObj();
			} catch (Exception e1) {
				// 读不出参数列表时回退读取位置
				ar.reset();
			}
			
			pageVer = ar.read();
			left = ar.readDouble();
			top = ar.readDouble();
			width = ar.readDouble();
			height = ar.readDouble();
			// Clearing first means saved IDs that are unique and positive survive addShape
			// unchanged, which the selection IDs and the line endpoint IDs read afterwards depend
			// on.
			removeAll();
			int shapecount = ar.read();
			for (int i = 0; i < shapecount; i++) {
				int ShapeType = ar.read();
				AbstractShape Shape = ShapeTool.newShape(ShapeType);
				Shape.Serialize(ar);
				addShape(Shape);
			}

			UnSelectAll();
			int selcount = ar.read();
			for (int j = 0; j < selcount; j++) {
				int shapeID = ar.read();
				AbstractShape Shape = getShapeByID(shapeID);
				Select(Shape);
			}
			
			// The stored activity ID is read only to advance the stream; tempActivity stays null
			// after loading while the handle index is restored.
			tempActivity=null;
			ar.read();
			iActivityhandle=ar.read();
			//对Line进行后处理
			for(int i=0;i<getLineList().size();i++){
				LineShape lineShape=(LineShape) getLineList().get(i);
				if(lineShape.beginActivity_shapId!=-1){
					lineShape.beginActivity=(ActivityShape) getShapeByID(lineShape.beginActivity_shapId);
				}
				if(lineShape.endActivity_shapId!=-1){
					lineShape.endActivity=(ActivityShape) getShapeByID(lineShape.endActivity_shapId);
				}
			}
			 
			
			// If the flow DTO cannot be read, a fresh DTOWfFlow replaces it, without the default
			// name the constructor sets.
			try {
				flow_info = (DTOWfFlow)ar.readObj();
			} catch (Exception e) {
				e.printStackTrace();
				flow_info = new DTOWfFlow();
			}
		
		}
		hRuler.Serialize(ar);
		vRuler.Serialize(ar);
		scale.Serialize(ar);
	}
	
	 
	/**
	 * 先读一个字节作为长度字符串的字节数，再读出该长度的十进制字符串并转换成整数
	 * 
	 * @param filestream
	 * @throws IOException
	 */
	private int readLength(FileInputStream filestream) throws IOException {
		byte[] bLen = null;
		int iLength;
		iLength = filestream.read();
		bLen = new byte[iLength];
		filestream.read(bLen);
		String str = new String(bLen);
		return Integer.parseInt(str);
	}

	/**
	 * 把长度转成十进制字符串，先写一个字节表示其字节数，再写入该字符串
	 * 
	 * @param filestream
	 * @throws IOException
	 */
	private void writeLength(FileOutputStream filestream, int length)
			throws IOException {

		// Example: 1024 is written as the byte 4 followed by the four characters 1024; a decimal
		// int has at most 11 characters, so the count fits the single byte that write(int) stores.
		byte[] bLen = String.valueOf(length).getBytes();
		filestream.write(bLen.length);
		filestream.write(bLen);
	}
	

	/**
	 * Expects the layout SaveFile writes: the CHECK_CODE byte, the length prefix, then the archive
	 * bytes. Returns false when the first byte differs or when an I/O error occurs, and prints the
	 * error.
	 */
	public boolean OpenFile(String filename){
		FileInputStream filestream=null;
	    try{
			 filestream=new FileInputStream(filename);
			 
			 int checkcode = filestream.read();
		     if(checkcode==CHECK_CODE){
				 int length = readLength(filestream);
				 byte []b=new byte[length];
	             filestream.read(b,0,length);
				 filestream.close();
				 setBytes(b);
			     return true;
		     }
		     return false;
		 } catch (FileNotFoundException e) {
			 
			e.printStackTrace();
		 } catch (IOException e) {
			
			e.printStackTrace();
		 } finally {
			 if (filestream != null) {
				 try {
					 filestream.close();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 }
		 }
		 return false;
	}
	
	/**
	 * The whole page is serialized before the file is opened, so a serialization failure happens
	 * before any file is created.
	 */
	public boolean SaveFile(String filename){
	    byte[] b= getBytes();
	    int length = b.length;
	    FileOutputStream filestream = null;
		try {
			filestream = new FileOutputStream(filename);
			
			filestream.write(CHECK_CODE);
		    writeLength(filestream, length);
			filestream.write(b);
			filestream.flush();
			filestream.close();
			return true;
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} finally {
			if (filestream != null) {
				try {
					filestream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Serializes the whole page into a new Archive and returns its bytes; setBytes feeds such
	 * bytes back through the same Serialize.
	 */
	public byte[] getBytes(){
		 Archive ar=new Archive();
		 ar.OpenForOutput();
		 Serialize(ar);
		 byte []b=ar.getBytes();
		 ar.close();
		 return b;
	}
	
	/**
	 * A null array leaves the page unchanged.
	 */
	public void setBytes(byte[]b){
	     Archive ar=new Archive();
	     if(b!=null){
	     ar.OpenForInput(b);
	     Serialize(ar);
	     ar.close();
	     }
	}
	
	/**
	 * 获取节点的List列表
	 * @return AbstractShape 的实例
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getActivityList(){
		ArrayList alist = new ArrayList();
		int shapecount = getShapeCount();
		for (int i = 0; i < shapecount; i++) {
			AbstractShape Shape = getShapeAt(i);
			// 0、3、4 为节点类型
			if (Shape.getShape() == 0 ||  
				Shape.getShape() == 3 ||
				Shape.getShape() == 4) 
				alist.add(Shape);
		}
		return alist;
	}
	
	/**
	 * 获取连接线的List列表
	 * @return LineShape 的实例
	 */
	public ArrayList getLineList(){
		ArrayList alist = new ArrayList();
		int shapecount = getShapeCount();
		for (int i = 0; i < shapecount; i++) {
			AbstractShape Shape = getShapeAt(i);
			// 1、2 为连接线类型
			if (Shape.getShape() == 1 ||  
				Shape.getShape() == 2) 
				alist.add(Shape);
		}
		return alist;
	}
	
	/**
	 * The clipboard receives the selected shape objects, and removeSelects then takes them out of
	 * the page; Paste later works on copies made with getCopy.
	 */
	public void Cut(){
		Clipboard.clear(Clipboard.SHAPEOBJ);
		for(int i=0;i<getSelShapeCount();i++)
			Clipboard.addObj(Clipboard.SHAPEOBJ, getSelShapeAt(i));
		removeSelects();
	}
	public void Copy(){
		Clipboard.clear(Clipboard.SHAPEOBJ);
		for(int i=0;i<getSelShapeCount();i++)
			Clipboard.addObj(Clipboard.SHAPEOBJ,getSelShapeAt(i));
	}
	/**
	 * Each clipboard entry is copied. Activity copies get a new NODE_ID from the sequence, and
	 * that ID is pushed into their module, role, tolly and inspect records. Their box is then
	 * moved so its top-right corner sits at popupPt with the same size. Every copy is finally
	 * nudged by 5 device pixels and added through addShape, which gives it a unique ID.
	 */
	public void Paste(PointD popupPt){
		int count=Clipboard.getObjCount(Clipboard.SHAPEOBJ);
		for(int i=0;i<count;i++){
		   AbstractShape shapeobj=(AbstractShape) Clipboard.getObj(Clipboard.SHAPEOBJ,i);
		   AbstractShape shapeobj1=(AbstractShape)shapeobj.getCopy();
		   if (shapeobj1.isActivityShape() ||  
			   shapeobj1.isBeginActivityShape() ||
			   shapeobj1.isEndActivityShape()) {
			   ActivityShape act=(ActivityShape)shapeobj1;
			   
			   act.getNode_info().setNODE_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
			   
			   // This second generated ID is the one propagated to the node's child records below.
			   String node_id = UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID");
		  	   DTOWfNode nodeInfo = act.getNode_info();
		  	   nodeInfo.setNODE_ID(node_id);
			   
			   if (null != nodeInfo.getModule_list() && 0 != nodeInfo.getModule_list().size()){
				   
				   ArrayList module_list = (ArrayList)nodeInfo.getModule_list();
				   DTOModuleNode tempMap = null;
				   
				   Iterator it = module_list.iterator();
				   while(it.hasNext()){
					   tempMap = (DTOModuleNode)it.next();
					   tempMap.setNODE_ID(node_id);
				   }
			   }
			   
			   if (null != nodeInfo.getRole_list() && 0 != nodeInfo.getRole_list().size()){
				   
				   ArrayList role_list = (ArrayList)nodeInfo.getRole_list();
				   DTORoleNode tempRole = null;
				   
				   Iterator itRole = role_list.iterator();
				   while(itRole.hasNext()){
					   tempRole = (DTORoleNode)itRole.next();
					   tempRole.setNODE_ID(node_id);
				   }
			   }
			   
			   if (null != nodeInfo.getTolly_list() && 0 != nodeInfo.getTolly_list().size()){
				   ArrayList tolly_list = (ArrayList)nodeInfo.getTolly_list();
				   DTOWfNodeTollyActionType tempTolly = null;
				   Iterator itTolly = tolly_list.iterator();
				   while(itTolly.hasNext()){
					   tempTolly = (DTOWfNodeTollyActionType)itTolly.next();
					   tempTolly.setNODE_ID(node_id);
				   }			   
			   }
			   
			   if (null != nodeInfo.getInspect_list() && 0 != nodeInfo.getInspect_list().size()){
				   ArrayList inspect_list = (ArrayList)nodeInfo.getInspect_list();
				   DTOWfNodeActionInspect tempInspect = null;
				   Iterator itInspect = inspect_list.iterator();
				   while(itInspect.hasNext()){
					   tempInspect = (DTOWfNodeActionInspect)itInspect.next();
					   tempInspect.setNODE_ID(node_id);
				   }			   
			   }  		 
			// Example: a box with left 10, right 110, top 20 and bottom 70, pasted at (300, 200),
			// becomes left 200, right 300, top 200 and bottom 250.
			double length=(act.right-act.left);
				double heigth=(act.bottom-act.top);
				act.right=popupPt.x;
				act.top=popupPt.y;
				act.left=popupPt.x-length;
				act.bottom=popupPt.y+heigth;
			
		   }
		  
		   // A copy without a render gets a DefaultRender, because draw calls the shape's own
		   // draw.
		   if(shapeobj1.getRender()==null){
			   shapeobj1.setRender(new DefaultRender());  
		   }
		   // The 5-pixel offset is converted to page units, for example 2.5 units at scale 2.
		   shapeobj1.Offset(DPToLP(5),DPToLP(5));
		   addShape(shapeobj1);
		   
		}
	}
	/**
	 * The comparisons are strict, so a point lying exactly on the border counts as outside.
	 */
	public boolean PtInRect(RectangleD rect,PointD pt){
		if(rect.x<pt.x && rect.x+rect.width>pt.x && rect.y<pt.y 
			&& rect.y+rect.height>pt.y) return true;
		return false;
	}
	
	public void setActivityShape(ActivityShape activity,int ihandle){
		tempActivity=activity;
		iActivityhandle=ihandle;
	}
	
	/**
	 * Removal from Shapes goes through List.removeAll, which matches by equals; the selection is
	 * then emptied.
	 */
	public void removeSelects(){
		Shapes.removeAll(SelShapes);
		UnSelectAll();
	}
	
	public void removeAll(){
		UnSelectAll();
		Shapes.clear();
	}
	
	public void Select(AbstractShape shape){
		SelShapes.add(shape);
	}
	
	/**
	 * Returns the first selected shape whenever any are selected, unlike getSelected, which
	 * requires exactly one.
	 */
	public AbstractShape getSelShape(){
		if(getSelShapeCount()>0) return (AbstractShape) SelShapes.get(0);
		return null;
	}
	
	/**
	 * Selects the last shape in the list, which is the one painted on top.
	 */
	public void Select(){
		if(Shapes.size()>0) SelShapes.add(Shapes.get(Shapes.size()-1));
	}
	
	/**
	 * Matches by identity and removes only the first occurrence.
	 */
	public void UnSelect(AbstractShape shape1){
		for(int i=0;i<getSelShapeCount();i++){
			if(getSelShapeAt(i)==shape1){
				SelShapes.remove(i);
				break;
			}
		}
	}
	
	public void UnSelectAll(){
		SelShapes.clear();
	}
	
	
	/**
	 * Removes the shape if it is selected by identity, otherwise adds it.
	 */
	public void toggleSelShape( AbstractShape shape1){
		for(int i=0;i<getSelShapeCount();i++){
			if(getSelShapeAt(i)==shape1){
				SelShapes.remove(i);
				return;
			}
		}
		SelShapes.add(shape1);
	}
	
	public int getSelShapeCount(){
		return SelShapes.size();
	}
	
	public AbstractShape getSelShapeAt(int i){
		return (AbstractShape) SelShapes.get(i);
	}
	
	/**
	 * True when another line already joins the same source and target node IDs, compared ignoring
	 * case. It returns false for a non-line, for missing line info, or when either ID is null or
	 * empty, and it skips the shape itself by identity.
	 */
	public boolean isExistsSameLineShape(AbstractShape iShape){
		if(iShape==null) return false;
		if(iShape instanceof LineShape){
			LineShape lineShape = (LineShape)iShape;
			DTOWfNodeCondition nodeCondition = lineShape.getLine_info();
			if(nodeCondition==null)return false;
			String next_node_id = nodeCondition.getNEXT_NODE_ID();
			String node_id = nodeCondition.getNODE_ID();
			if(next_node_id==null || node_id==null
					|| next_node_id.equals("")||node_id.equals(""))return false;
			if(Shapes==null)return false;
			for(int i=0;i<Shapes.size();i++){
				Object obj = Shapes.get(i);
				if(iShape==obj || obj==null)continue;
				if(obj instanceof LineShape){
					LineShape oldLineShape = (LineShape)obj;
					DTOWfNodeCondition oldNodeCondition = oldLineShape.getLine_info();
					if(oldNodeCondition==null)continue;
					String old_next_node_id = oldNodeCondition.getNEXT_NODE_ID();
					String old_node_id = oldNodeCondition.getNODE_ID();
					if(next_node_id.equalsIgnoreCase(old_next_node_id)
							&& node_id.equalsIgnoreCase(old_node_id))
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * An ID of -1, or a positive ID already in use, becomes max+1. Example: with existing IDs 3
	 * and 7, a new shape with ID 3 gets 8. An ID of zero or another negative value is kept as
	 * given.
	 */
	public void addShape(AbstractShape iShape){
		if(iShape.shapeID==-1){
			iShape.shapeID=getNewestShapeID();
		}else if(iShape.shapeID>0){
			//判断该id是否存在，如果存在则重新赋值
			AbstractShape innerShape = getShapeByID(iShape.shapeID);
			if(innerShape!=null){
				iShape.shapeID=getNewestShapeID();
			}				
		}
		
		// Activity shapes use their shape ID, as a string, as the node code, so a renumbered shape
		// also gets a new code.
		if (iShape.isActivityShape() ||  
			iShape.isBeginActivityShape() ||
			iShape.isEndActivityShape()) {
			ActivityShape acti=(ActivityShape)iShape;
			acti.node_info.setNODE_CODE(String.valueOf(iShape.shapeID));
		}
		
		Shapes.add(iShape);
		// The back reference lets the shape reach its page.
		iShape.page=this;
	}
	//regenerate shape id
	public int getNewestShapeID(){
		int shapeID=0;
		int shapecount = getShapeCount();
		for (int i = 0; i < shapecount; i++) {
			AbstractShape Shape = getShapeAt(i);
			shapeID=Math.max(shapeID,Shape.shapeID);
		}
		return shapeID+1;
		
	}
	
	/**
	 * Linear search that returns the first match, or null when no shape has the ID.
	 */
	public AbstractShape getShapeByID(int shapeID){
		int shapecount = getShapeCount();
		for (int i = 0; i < shapecount; i++) {
			AbstractShape Shape = getShapeAt(i);
			if(Shape.shapeID==shapeID) return Shape;
		}
		return null;
	}
	
	public int getShapeCount(){
		return Shapes.size();
	}
	public AbstractShape getShapeAt(int i){
		return (AbstractShape) Shapes.get(i);
	}
	
	/**
	 * Called after draw applies the translate and scale, so these coordinates are in page units.
	 */
	public void drawPage( Graphics2D g ){
		g.setColor(Color.white);
		g.fillRect((int)left, (int)top, (int)width, (int)height);
		g.setColor(Color.BLACK);
		g.drawRect((int)left, (int)top, (int)width, (int)height);
	}
	
	/**
	 * Fills the whole panel gray as the background behind the page.
	 */
	public void drawPanelRect( Graphics2D g ){
		g.setColor(Color.GRAY);
        g.drawRect(0,0,PanelWidth ,PanelHeight);
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, PanelWidth,PanelHeight);	
	}
	
	
	/**
	 * Device position of the page origin: the ruler offset, plus the ruler width, plus a 3-pixel
	 * margin, on each axis.
	 */
	public PointD getOrigPoint(){
		return new PointD(hRuler.nOffsetX + Ruler.WIDTH + 3,
				  vRuler.nOffsetY + Ruler.WIDTH + 3);
	}
	
	/**
	 * The scrollable area is three times the page size, 2400 by 3120 with the default 800-unit
	 * width.
	 */
	public RectangleD getScrollRange(){
		RectangleD rect = new RectangleD();
		rect.x = 0.0;
		rect.y = 0.0;
		rect.width = ( 3 *width );
		rect.height = ( 3 *height );
		return rect;
	}
	
	/**
	 * Draws the flow name 20 units right of and 15 units below the page corner, or an empty string
	 * when there is no name.
	 */
	public void drawWfName(Graphics2D g){
		String name = "";
    	if(flow_info.getWF_NAME()!=null && !flow_info.getWF_NAME().toString().equals("")){
    		name = flow_info.getWF_NAME().toString();
    	}		
		g.drawString(name,(int)(left+20),(int)(top+15)) ; 
	}
	
	/**
	 * Paints the background first, then the page under the translate and scale. It undoes the
	 * transform to draw the rulers in device pixels and reapplies it. It then paints all shapes,
	 * the selected ones again with the highlight flag, the activity handle and the name. The
	 * translate and scale remain applied when it returns.
	 */
	public void draw( Graphics2D g, int PanelWidth, int PanelHeight ){
		this.PanelWidth=PanelWidth;
		this.PanelHeight=PanelHeight;

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		drawPanelRect(g);
		PointD pt = getOrigPoint();
		g.translate((int)pt.x,(int)pt.y);
		g.scale(scale.dRate, scale.dRate);
		drawPage(g);

		g.scale(1 / scale.dRate, 1 / scale.dRate);
		g.translate(-(int)pt.x,-(int)pt.y);
		if(drawRule){
			hRuler.draw(g, PanelWidth );
			vRuler.draw(g, PanelHeight);
		}
		
			

		g.translate((int)pt.x,(int)pt.y);
		g.scale(scale.dRate, scale.dRate);

		for (int i = 0; i < Shapes.size(); i++) {
			AbstractShape shape = (AbstractShape) Shapes.get(i);
			if(shape.canDraw){
				if(shape.getRender()==null){
					System.out.println(shape);
				}
				shape.draw( g,false);
			}
		}

		for (int i = 0; i < SelShapes.size(); i++) {
			IShape shape = (IShape) SelShapes.get( i );
			AbstractShape abstractShape=(AbstractShape)shape;
			if(abstractShape.canDraw){
				abstractShape.draw(g, true);
			}
		}
		
		if(tempActivity!=null && iActivityhandle != -1)
			tempActivity.DrawActivityHandle(g,iActivityhandle);
		
		String name = "";
    	if(flow_info.getWF_NAME()!=null && !flow_info.getWF_NAME().toString().equals("")){
    		name = flow_info.getWF_NAME().toString();
    	}		
		g.drawString(name,(int)(left+20),(int)(top+15)) ; 
	}
	
	/**
	 * Example: with the origin at (40, 40) and scale 2, pixel (140, 90) maps to page point (50,
	 * 25).
	 */
	public PointD DPToLP(Point pt){
		PointD ptOrig = getOrigPoint();
		PointD p = new PointD(pt);
		p.x = pt.x - ptOrig.x;
		p.y = pt.y - ptOrig.y;
		p.x /= scale.dRate;
		p.y /= scale.dRate;
		return p;
	}
	
	/**
	 * Inverse of DPToLP(Point); the result is truncated to whole pixels.
	 */
	public Point LPToDP(PointD pt) {
		PointD ptOrig = getOrigPoint();
		PointD p = new PointD(pt);
		p.x *= scale.dRate;
		p.y *= scale.dRate;
		p.x += ptOrig.x;
		p.y += ptOrig.y;
		return new Point((int) p.x, (int) p.y);
	}
	
	/**
	 * Converts a length only, so the origin offset does not apply.
	 */
	public double DPToLP(int length){
		return length / scale.dRate;
	}
	

	public int LPToDP(double length){
		return (int)(length * scale.dRate);
	}
	
	/**
	 * Converts the two opposite corners and rebuilds width and height from them, so both the
	 * origin and the scale apply.
	 */
	public RectangleD DPToLP(Rectangle rect){
		Point pt1 = new Point(rect.x,rect.y);
		Point pt2 = new Point(rect.x+rect.width,rect.y+rect.height);
		PointD pt11 = DPToLP(pt1);
		PointD pt22 = DPToLP(pt2);
		return new RectangleD(pt11.x, pt11.y, pt22.x - pt11.x, pt22.y
				- pt11.y);
	}
	
	public Rectangle LPToDP(RectangleD rect) {
		PointD pt1 = new PointD(rect.x,rect.y);
		PointD pt2 = new PointD(rect.x+rect.width,rect.y+rect.height);
		Point pt11 = LPToDP(pt1);
		Point pt22 = LPToDP(pt2);
		return new Rectangle(pt11.x, pt11.y, pt22.x - pt11.x, pt22.y
				- pt11.y);
	}
	
	
	public void setScale( double dRate){
		scale.dRate = dRate;
	}
	
	public double getScale(){
		return scale.dRate;
	}
	
	/**
	 * Moves the page on screen, since getOrigPoint adds these ruler offsets.
	 */
	public void OffsetPage(double cx, double cy){
		hRuler.nOffsetX += cx;
		vRuler.nOffsetY += cy;
	}
	
	/**
	 * The scroll value is measured from the far end of the range: with the default width, cx 2400
	 * gives offset 0 and cx 0 gives offset 2400; getScrollPageX returns the same value back.
	 */
	public void ScrollPageX(double cx){
		RectangleD rect = getScrollRange();
		double max = rect.width + rect.x; 
		hRuler.nOffsetX = max - cx;		
	}
	
	public double getScrollPageX(){
		RectangleD rect = getScrollRange();
		double max = rect.width + rect.x; 
		return (max - hRuler.nOffsetX);		
	}
	
	public double getScrollPageY(){
		RectangleD rect = getScrollRange();
		double max = rect.height + rect.y; 
		return (max - vRuler.nOffsetY);		
	}

	public void ScrollPageY(double cy){
		RectangleD rect = getScrollRange();
		double max = rect.height + rect.y; 
		vRuler.nOffsetY = max - cy;		
	}


	/**
	 * Moving to the end of the list makes the shape paint last, so it appears on top.
	 */
	public void sendToTop(AbstractShape shape){
		int iIndex = Shapes.indexOf(shape);
		if(iIndex != -1){
			Shapes.remove(iIndex);
			Shapes.add(shape);
		}	
	}

	public void sendToBottom(AbstractShape shape){
		int iIndex = Shapes.indexOf(shape);
		if(iIndex != -1){
			Shapes.remove(iIndex);
			Shapes.add(0,shape);
		}	
	}

	/**
	 * Moves the shape one place later in paint order. Example: with [a, b, S, d, e], S is removed
	 * and reinserted at index 3, giving [a, b, d, S, e]; the last shape stays last.
	 */
	public void sendToPrevious(AbstractShape shape){
		int iIndex = Shapes.indexOf(shape);
		if(iIndex != -1){
			Shapes.remove(iIndex);
			Shapes.add(Math.min(iIndex+1, Shapes.size()),shape);
		}	
	}

	/**
	 * Moves the shape one place earlier in paint order; a shape already at index 0 is left as is.
	 */
	public void sendToNext(AbstractShape shape){
		int iIndex = Shapes.indexOf(shape);
		if(iIndex != -1 && iIndex > 0){
			Shapes.remove(iIndex);
			Shapes.add(iIndex-1,shape);
		}	
	}
	
	/**
	 * Returns a shape only when exactly one is selected.
	 */
	public AbstractShape getSelected(){
		if(SelShapes.size() == 1){
			return (AbstractShape)SelShapes.get(0);
		}
		return null;
	}
	
    /**
     * Returns the live selection list, so changes made by the caller affect the page.
     */
    public List getAllSelected(){
    	return SelShapes;
    }
    
	public DTOWfFlow getFlow_info() {
		return flow_info;
	}

	public void setFlow_info(DTOWfFlow flow_info) {
		this.flow_info = flow_info;
	}
	
	/**
	 * Gives every shape the same render instance.
	 */
	public void setRender(IShapeRender render){
		for(int i=0;i<Shapes.size();i++){
			AbstractShape ab=(AbstractShape)Shapes.get(i);
			ab.setRender(render);
		}
	}

	public boolean isDrawRule() {
		return drawRule;
	}

	public void setDrawRule(boolean drawRule) {
		this.drawRule = drawRule;
	}
	public List getParaList() {
		return paraList;
	}

	public void setParaList(List paraList) {
		this.paraList = paraList;
	}

	/**
	 * Returns the live list; setShapes replaces it without assigning IDs or page back references
	 * as addShape does.
	 */
	public List getShapes() {
		return Shapes;
	}

	public void setShapes(List shapes) {
		Shapes = shapes;
	}
}
