/*
 * Graph cell that carries three HashSets beside its JGraph user object: connected cells, exception
 * messages and error messages. The getters return the live sets, so code such as
 * GraphConfigMessageHandler reads and changes them directly. Because they are sets, adding a
 * message or cell twice keeps one copy.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.ExceptionMessageAble;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jgraph.graph.DefaultGraphCell;

public class GlGraphCell extends DefaultGraphCell implements ExceptionMessageAble{
    private Set connectGraph = new HashSet();
    private Set exceptionMessage = new HashSet();
    private Set errorMessage = new HashSet();
    
    public GlGraphCell() {
        this(null);
    }

    public GlGraphCell(Object userObject) {
        super(userObject);
    }
    
    
    /**
     * A null cell is ignored here, so the connection set never gains a null through this method.
     */
    public void addConnectGraph(DefaultGraphCell cell){
        if(cell != null)
            connectGraph.add(cell);
    }
    
    public void removeConnectGraph(DefaultGraphCell cell){
        connectGraph.remove(cell);
    }
    
    
    public Set getConnectGraph(){
        return connectGraph;
    }
    
    public void removeExceptionMessage(String exceptionMessage){
        this.exceptionMessage.remove(exceptionMessage);
    }
    
    public void addExceptionMessage(String exceptionMessage){
        this.exceptionMessage.add(exceptionMessage);
    }
    
    public Set getExceptionMessage(){
        return exceptionMessage;
    }
    
    
    /**
     * Error messages accumulate across calls until clearErrorMessage empties the set. A null
     * collection makes addAll throw.
     */
    public void addAllErrorMessage(Collection errorMessage){
        this.errorMessage.addAll(errorMessage);
    }
    
    public void clearErrorMessage(){
        errorMessage.clear();
    }
    
    public Set getErrorMessage(){
        return errorMessage;
    }
    
}
