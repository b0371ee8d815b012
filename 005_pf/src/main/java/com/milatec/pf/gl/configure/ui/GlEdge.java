/*
 * JGraph edge cell that keeps its source and target ports in plain fields. It also inherits the
 * connection and message sets of GlGraphCell.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.ExceptionMessageAble;

import org.jgraph.graph.Edge;

public class GlEdge extends GlGraphCell implements ExceptionMessageAble, Edge{
    protected Object source;

    protected Object target;

    public GlEdge() {
        this(null);
    }

    public GlEdge(Object userObject) {
        super(userObject);
    }

    public Object getSource() {
        return source;
    }

    public Object getTarget() {
        return target;
    }

    public void setSource(Object port) {
        this.source = port;
    }

    public void setTarget(Object port) {
        this.target = port;
    }

    /**
     * The copy has its source and target cleared, so a cloned edge starts unattached instead of
     * pointing at the original's ports.
     */
    public Object clone() {
        GlEdge edge = (GlEdge) super.clone();
        edge.source = null;
        edge.target = null;
        return edge;
    }
}
