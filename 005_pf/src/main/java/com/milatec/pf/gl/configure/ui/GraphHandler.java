/*
 * Abstract base for handlers that each manage one kind of graph cell on a BVTypeGraphConfigPanel.
 * createGraph makes a fixed 100 by 50 cell centred on a point, tags it with the subclass's view
 * class name for GPCellViewFactory, and adds a port. paintGraph inserts the cell into the panel's
 * graph and records it in graphCache. In recover mode it instead takes the first selected tree
 * object as the user object and calls the subclass's recoverGraph. createAcctmdlGraph joins a
 * bvType cell and an account cell with an edge whose direction follows the acctmdl's
 * isPlusAccountBalance. The static helpers find an edge's BVTypeView or AccountView end by view
 * name.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.AccountEntry;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.util.UiUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

public abstract class GraphHandler {
    private static final int GRAPH_HEIGHT = 50;
    private static final int GRAPH_WEIDTH = 100;
    /**
     * The cells this handler has painted. getGraphCache returns the live set, which
     * GraphConfigMessageHandler walks, and setGraphCache replaces it entirely.
     */
    private Set graphCache = new HashSet();
    private Object userObject = null;
    BVTypeGraphConfigPanel panel = null;
    /**
     * Switches paintGraph between interactive drawing and rebuilding from saved data. It stays set
     * until setRecover is called again.
     */
    private boolean isRecover = false;
    
    public void setRecover(boolean isRecover) {
		this.isRecover = isRecover;
	}

	public GraphHandler(BVTypeGraphConfigPanel panel) {
        this.panel = panel;
    }
    
    public abstract String getViewName();
    
    public abstract Color getGraphColor();
    
    public abstract void createGraphDialog(JFrame parent,Object userObject,BVTypeGraphConfigPanel panel);
    
    public abstract Object createCell();
    
    public abstract void deleteGraph(Object cell);
    
    public void paintAfterOperate(GlGraphCell cell){}
    
    public Set getGraphCache() {
        return graphCache;
    }
    
    public void addGraphCache(Object cell){
        graphCache.add(cell);
    }
    
    public void removeGraphCache(Object cell){
        graphCache.remove(cell);
    }
    
    public void clearGraphCache(){
        graphCache.clear();
    }
    
    
    public abstract boolean isContaintsCell(Object cell);
 
    public void setGraphCache(Set graphCache) {
        this.graphCache = graphCache;
    }
    
    /**
     * The point is treated as the cell's centre. For example, (300, 200) gives bounds starting at
     * (250, 175) that are 100 wide and 50 high. addPort gives the cell a default port so edges can
     * attach to it.
     */
    public Object createGraph(double xPoint,double yPoint){
        DefaultGraphCell cell = (DefaultGraphCell) createCell(); 
        GPCellViewFactory.setViewClass(cell.getAttributes(), getViewName());
        Point point = calculateGraphVertex(xPoint,yPoint,GRAPH_HEIGHT);
        
        GraphConstants.setBounds(cell.getAttributes(),new Rectangle2D.Double(point.getX(), point.getY(), GRAPH_WEIDTH, GRAPH_HEIGHT));
        GraphConstants.setGradientColor(cell.getAttributes(), getGraphColor());
        GraphConstants.setOpaque(cell.getAttributes(), true);
        cell.addPort();
        return cell;
    }
    
    
    public void paintGraph(int xPoint,int yPoint){
        GlGraphCell cell = (GlGraphCell) createGraph(xPoint,yPoint); 
        // Recover mode needs a non-empty tree selection, because get(0) reads its first element.
        if(isRecover) {
        	cell.setUserObject(panel.getTreePanel().getTree().getSelectionObject().get(0));
        }
        
        // A cell that the subclass reports as already present is discarded and never inserted or
        // cached. In normal mode the button is still enabled.
        if(!isContaintsCell(cell)){
        	panel.getGraph().getGraphLayoutCache().insert(cell);
        	// recoverGraph runs after the cell is in the layout cache and before it is added to
        	// graphCache and given its exception state.
        	if(isRecover) {
                recoverGraph(cell);
            }
            
            addGraphCache(cell);
            paintAfterOperate(cell);
            panel.initObjectException(cell);
        }
        
        if(!isRecover){
        	panel.getCommandPanel().setButtonEnable(getViewName(), true);
        }
    }
    
    public abstract void initGraphCellException(GlGraphCell vertex);
    
    /**
     * Builds the edge through the acctmdl handler at (0, 0), then links the acctmdl to a matching
     * account entry. A fresh port is added to each cell's children on every call, so each edge
     * gets its own pair of ports. The points computed for the edge's view are copied into its
     * attributes before insertion.
     */
    protected GlEdge createAcctmdlGraph(GlGraphCell bvTypecell,GlGraphCell accountCell,BusVouAcctmdl acctmdl){
        GlEdge edge = (GlEdge) panel.getCommandPanel().getAcctmdlHandler().createGraph(0, 0);
        edge.setUserObject(acctmdl);
        
        recoverAccountEntry((BusVouType)bvTypecell.getUserObject(),acctmdl);
        
        DefaultPort bvTypePort = new DefaultPort();
        bvTypePort.setParent(bvTypecell);
        List children = bvTypecell.getChildren();
        children.add(bvTypePort);
        
        DefaultPort accountPort = new DefaultPort();
        accountPort.setParent(accountCell);
        children = accountCell.getChildren();
        children.add(accountPort);
        
        // When isPlusAccountBalance is true the edge runs from the bvType cell to the account
        // cell; otherwise it runs the other way.
        if(acctmdl.isPlusAccountBalance()){
            edge.setSource(bvTypePort);
            edge.setTarget(accountPort); 
        }else{
            edge.setSource(accountPort);
            edge.setTarget(bvTypePort);  
        }
        
        bvTypePort.addEdge(edge);
        accountPort.addEdge(edge);
        Map nested = GraphConstants.createAttributes(new CellView[]{panel.getGraph().getGraphLayoutCache().getMapping(edge, true)},null);
        GraphConstants.setPoints(edge.getAttributes(), (List)((Map)nested.get(edge)).get("points"));
        panel.getGraph().getGraphLayoutCache().insert(edge);
        return edge;
    }
    
    
    /**
     * For each account entry of the voucher type, replaces the acctmdl with the same account id by
     * the given acctmdl and points that acctmdl at the entry. A null list means there is nothing
     * to link.
     */
    public void recoverAccountEntry(BusVouType bvType,BusVouAcctmdl acctmdl){
        List list = panel.getAccountEntryByVouType(bvType);
        if(list == null)
            return;
        
        Iterator iterator = list.iterator();
        AccountEntry entry = null;
        BusVouAcctmdl tempAcctmdl = null;
        while(iterator.hasNext()){
            entry = (AccountEntry)iterator.next();
            Iterator tempIt = entry.getAcctmdlList().iterator();
            while(tempIt.hasNext()){
                tempAcctmdl = (BusVouAcctmdl)tempIt.next();
                if(tempAcctmdl.getBusVouAccount().getAccountId().equals(acctmdl.getBusVouAccount().getAccountId())){
                    acctmdl.setAccountEntry(entry);
                    
                    entry.getAcctmdlList().remove(tempAcctmdl);
                    entry.getAcctmdlList().add(acctmdl);
                    
                    // The break leaves the inner loop right after the list is changed, which stops
                    // the iterator from being used on the modified list. The outer loop continues,
                    // so if several entries match, the acctmdl keeps the last matching entry.
                    break;
                }
            }
        }
    }
    
    public abstract void recoverGraph(GlGraphCell vertex);
    
    /**
     * Removes the cell from the cache, then lets the subclass delete its data, then removes the
     * cell from the graph.
     */
    public void removeGraph(Object cell){
        removeGraphCache(cell);
        deleteGraph(cell);
        panel.getGraph().getGraphLayoutCache().remove(new Object[]{cell});
    }
    
    
    public Point calculateGraphVertex(double xPoint,double yPoint,int height){
        // Half of the width and height use integer division, so a height of 51 gives 25. intValue
        // truncates toward zero, so x = 10.7 gives -39.
        return new Point(new Double(xPoint - GRAPH_WEIDTH/2).intValue(),new Double(yPoint - height/2).intValue());
    }
    
    /**
     * Subtracts half the window size from half of the width and height UiUtil reports. For
     * example, if those are 1280 by 1024, a 400 by 300 window gets (440, 362).
     */
    public static Point calculateDialogVertex(int winXLength,int winYLength){
        return new Point(new Double(UiUtil.getScreenDivWidth(1.0)/2 - winXLength/2).intValue(),new Double(UiUtil.getScreenDivHeight(1.0)/2 - winYLength/2).intValue());
    }
    

    public int getGraphHeight() {
        return GRAPH_HEIGHT;
    }
    
    public int getGraphWeidth() {
        return GRAPH_WEIDTH;
    }
    
    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }
    
    public Object getUserObject(){
        return this.userObject;
    }
    
    public static String getCellViewName(GlGraphCell cell){
        // Returns the view class name stored by setViewClass, or null if it was never set.
        return (String)cell.getAttributes().get(GPCellViewFactory.VIEW_CLASS_KEY);
    }

    /**
     * Checks the source port's parent first and then the target's. It returns null if neither
     * end's parent has the AccountView name.
     */
    public static GlGraphCell getAccountGraph(GlEdge edge){
        GlGraphCell tempCell = null;
        if(edge.getSource() != null){ 
            tempCell = (GlGraphCell)((DefaultPort)edge.getSource()).getParent();
            if(tempCell != null && getCellViewName(tempCell).equals("com.milatec.pf.gl.configure.ui.AccountView"))
                return tempCell;
        }
        
        if(edge.getTarget() != null){
            tempCell = (GlGraphCell)((DefaultPort)edge.getTarget()).getParent();
            if(tempCell != null && getCellViewName(tempCell).equals("com.milatec.pf.gl.configure.ui.AccountView"))
                return tempCell;
        }
        
        return null;
    }
    
    /**
     * Works the same way as getAccountGraph but matches the BVTypeView name.
     */
    public static GlGraphCell getBvTypeGraph(GlEdge edge){
        GlGraphCell tempCell = null;
        if(edge.getSource() != null){ 
            tempCell = (GlGraphCell)((DefaultPort)edge.getSource()).getParent();
            if(tempCell != null && getCellViewName(tempCell).equals("com.milatec.pf.gl.configure.ui.BVTypeView"))
                return tempCell;
        }
        
        if(edge.getTarget() != null){
            tempCell = (GlGraphCell)((DefaultPort)edge.getTarget()).getParent();
            if(tempCell != null && getCellViewName(tempCell).equals("com.milatec.pf.gl.configure.ui.BVTypeView"))
                return tempCell;
        }
        
        return null;
    }
    
    public abstract GlGraphCell getGraphByUserObject(Object userObject);
}
