/*
 * Builds JGraph vertex and edge views by reflection, loading the class named under VIEW_CLASS_KEY
 * in the cell's attribute map. A vertex view gets its cell and, if its own class declares a
 * setData method, the cell's user object. An edge view gets filled line ends, a black line colour
 * and its cell, and an AcctmdlView also gets the panel given to the constructor. If loading,
 * instantiating or casting fails, vertices fall back to the inherited default view and edges to a
 * plain EdgeView. A cell therefore needs setViewClass on its attributes before the graph asks for
 * its view.
 */
package com.milatec.pf.gl.configure.ui;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.Map;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.VertexView;

public class GPCellViewFactory extends DefaultCellViewFactory{
    public static final String VIEW_CLASS_KEY = "viewClassKey";
    /**
     * Writes the view class name under VIEW_CLASS_KEY, where both create methods and
     * GraphHandler.getCellViewName read it back.
     */
    public static final void setViewClass(Map map, String viewName) {
      map.put(VIEW_CLASS_KEY, viewName);
    }
    
    /**
     * Stays null when the no-argument constructor is used, and in that case an AcctmdlView edge
     * receives a null main panel.
     */
    private BVTypeGraphConfigPanel panel = null;
    
    public GPCellViewFactory() {
        super();
    }
    
    public GPCellViewFactory(BVTypeGraphConfigPanel panel) {
        super();
        this.panel = panel;
    }
    
    protected VertexView createVertexView(Object v) {
        DefaultGraphCell cell = null;
        VertexView view = null;
        try {
        	cell = (DefaultGraphCell)v; 
        	Map attributes = cell.getAttributes();
        	String className = (String)attributes.get(VIEW_CLASS_KEY);
            view = (VertexView)Thread.currentThread().getContextClassLoader().loadClass(className).newInstance();
            view.setCell(v);
          
            // getDeclaredMethods sees only methods declared on the view's own class, so an
            // inherited setData is not found. Only the first method named setData is invoked, and
            // the same view is returned whether or not one is found.
            Method[] method = view.getClass().getDeclaredMethods();
			for (int i = 0; i < method.length; i++) {
				if (method[i].getName().equals("setData")) {
					method[i].invoke(view, new Object[] { cell.getUserObject() });
					return view;
				}
			}

            return view;
          } catch(Exception ex) {
            return super.createVertexView(v);
          }
    }
    
    /**
     * The cast to GlEdge sends any other edge type into the catch block, which prints the stack
     * trace and returns a plain EdgeView.
     */
    protected EdgeView createEdgeView(Object v) {
        GlEdge cell = null;
        EdgeView view = null;
        try {
        	cell = (GlEdge)v; 
        	Map attributes = cell.getAttributes();
	        String className = (String)attributes.get(VIEW_CLASS_KEY);
	        view = (EdgeView)Thread.currentThread().getContextClassLoader().loadClass(className).newInstance();
	        GraphConstants.setEndFill(view.getAttributes(), true);
	        GraphConstants.setLineColor(view.getAttributes(), Color.BLACK);
	        view.setCell(v);
	        if (view instanceof AcctmdlView) {
	        	((AcctmdlView) view).setMainPanel(panel);
	        }
            
	        return view;
        } catch(Exception ex) {
            ex.printStackTrace();
            return new EdgeView(v);
          }
    }

}
