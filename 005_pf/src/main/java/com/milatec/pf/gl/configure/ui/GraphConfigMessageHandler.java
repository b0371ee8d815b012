/*
 * Checks the graph configuration held by a BVTypeGraphConfigPanel and records problems in two
 * places. Per-cell problems are stored as messages on GlGraphCell instances, and graph-wide
 * problems go into exceptionMap under a shared key object. Validation walks the graph caches of
 * the bvType, acctmdl and account handlers reached through the panel's command panel.
 * isCellException reports only per-cell exception messages, not entries in exceptionMap.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GraphConfigMessageHandler {
    public static final String  ACCTML_IS_NOT_CONNECT = "图形有线尚未连接记账模板或科目";
    public static final String  BUS_VOU_TYPE_MESSAGE_NULL = "图形中有记账模板尚未填写信息";
    public static final String  GRAPH_IS_NOT_CONNECT = "尚未进行图形配置";
    public static final String  BUS_VOU_ACCOUNT_MESSAGE_NULL = "未挂接coa配置";
    
    private BVTypeGraphConfigPanel panel = null;
    
    /**
     * Maps a key object to a HashSet of message strings. Lookups use the key's equals and
     * hashCode.
     */
    private Map exceptionMap = new HashMap();
    
    /**
     * Shared static placeholder keys for exceptionMap, giving one entry for the bvType category
     * and one for the acctmdl category.
     */
    public static final BusVouAcctmdl acctmdl = new BusVouAcctmdl();
    public static final BusVouType bvType = new BusVouType();

    public GraphConfigMessageHandler(BVTypeGraphConfigPanel panel) {
        this.panel = panel;
    }
    
    /**
     * Null or empty messages are skipped, so they never create a set.
     */
    public void addException(Object obj,String expMsg){
        if(expMsg != null && !expMsg.equals("")){
            Object set = exceptionMap.get(obj);
            if(set == null){ //保持exceptionMap所维护的引用不被动摇
                set = new HashSet();
                exceptionMap.put(obj, set);
            }
            
            ((Set)set).add(expMsg);
        }
    }
    
    /**
     * Removing the last message leaves an empty set under the key, whereas the one-argument
     * overload removes the key itself.
     */
    public void removeException(Object obj,String expMsg){
        if(exceptionMap.get(obj) != null)
            ((Set)exceptionMap.get(obj)).remove(expMsg);
    }
    
    public void removeException(Object obj){
        exceptionMap.remove(obj);
    }
    
    public Map getExceptionMap(){
        return this.exceptionMap;
    }
    
    
    public void validateAccountMessage(GlGraphCell cell) {
        BusVouAccount account =(BusVouAccount) cell.getUserObject();
        // A coaId of 0 counts as missing, just like a null account.
        if (account == null || account.getCoaId() == 0) {
            cell.addExceptionMessage(BUS_VOU_ACCOUNT_MESSAGE_NULL);
        }
    }
    
    /**
     * Scans the bvType cache and looks only at cells whose view name is BVTypeView. The first type
     * with missing information adds the shared message and stops the scan. If no such type is
     * found, the whole bvType entry is removed.
     */
    public void validateAllBvTypeMessage(){
        GlGraphCell cell = null;
        BusVouType type = null;
        Iterator iterator = panel.getCommandPanel().getBvTypeHandler().getGraphCache().iterator();
        boolean flag = false;
        while(iterator.hasNext()){
            cell = (GlGraphCell)iterator.next();
            String viewName = GraphHandler.getCellViewName(cell);
            if(!viewName.equals("com.milatec.pf.gl.configure.ui.BVTypeView"))
                continue;
            
            type = (BusVouType)cell.getUserObject();
            if(validateBvTypeMessage(type)){
                flag = true;
                addException(bvType,BUS_VOU_TYPE_MESSAGE_NULL);
                break;
            }
        }
        
        if(!flag){
            removeException(bvType);
        }
    }
    
    
    /**
     * Returns true when the type has a problem: the type is null, or its code or name is null or
     * empty.
     */
    public boolean  validateBvTypeMessage(BusVouType bvType){
        if (bvType == null || bvType.getVou_type_code() == null
                || bvType.getVou_type_name() == null || "".equals(bvType.getVou_type_code()) || "".equals(bvType.getVou_type_name()))
            return true;
        return false;
    }
    
    public void validateAllAcctmdlConnect(){
        GlGraphCell cell = null;
        BusVouAcctmdl tempAcctmdl = null;
        // An empty acctmdl cache clears the acctmdl entry right away.
        if(panel.getCommandPanel().getAcctmdlHandler().getGraphCache().size() == 0){
            removeException(acctmdl);
            return;
        }
        
        Iterator iterator = panel.getCommandPanel().getAcctmdlHandler().getGraphCache().iterator();
        // Non-edge cells are skipped. Each complete edge removes the entry, and the first
        // incomplete edge adds the message and stops the scan, so the entry ends up present only
        // if some edge is incomplete. If the cache holds no edges, the earlier state is left
        // unchanged.
        while(iterator.hasNext()){
            cell = (GlGraphCell)iterator.next();
            if(!(cell instanceof GlEdge))
                continue;
            
            tempAcctmdl = (BusVouAcctmdl)cell.getUserObject();
            if(tempAcctmdl == null || tempAcctmdl.getBvType() == null || tempAcctmdl.getBusVouAccount() == null){
                addException(acctmdl,ACCTML_IS_NOT_CONNECT);
                break;
            }
        
            removeException(acctmdl);
        }
    }
    
    /**
     * The service's messages are added to the cell's existing errors. Stale errors remain unless
     * clearErrorMessage was called first.
     */
    public void validateBvTypeErrorMessage(GlGraphCell cell){
        cell.addAllErrorMessage(panel.getBusVouTypeService().validateData((BusVouType) cell.getUserObject()));
    }
    
    /**
     * Checks the bvType, acctmdl and account caches in that order, and returns true at the first
     * cell carrying any exception message.
     */
    public boolean isCellException(){
        Iterator iterator = null;
        GlGraphCell cell = null;
        iterator = panel.getCommandPanel().getBvTypeHandler().getGraphCache().iterator();
        while(iterator.hasNext()){
            cell = (GlGraphCell)iterator.next();
            if(cell.getExceptionMessage().size() > 0)
                return true;
        }
        
        iterator = panel.getCommandPanel().getAcctmdlHandler().getGraphCache().iterator();
        while(iterator.hasNext()){
            cell = (GlGraphCell)iterator.next();
            if(cell.getExceptionMessage().size() > 0)
                return true;
        }
        
        iterator = panel.getCommandPanel().getAccountHandler().getGraphCache().iterator();
        while(iterator.hasNext()){
            cell = (GlGraphCell)iterator.next();
            if(cell.getExceptionMessage().size() > 0)
                return true;
        }
        
        return false;
    }
}
