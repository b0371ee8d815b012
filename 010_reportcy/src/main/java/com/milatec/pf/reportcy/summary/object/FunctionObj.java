/*
 * Mutable value object for one computed item: an id, expression text, a function-or-expression
 * flag and an integer data type, all read and written through plain accessors with no checks.
 */
package com.milatec.pf.reportcy.summary.object;

public class FunctionObj {
    private  String functionId="";
    private String express="";
    private boolean isFunction=true;       //true表是函数，否则为表达式
    /**
     * Starts at 0, and no range is enforced here.
     */
    private int dataType=0;
    /**
     * Leaves the defaults in place: empty id and expression, isFunction true, dataType 0.
     */
    public FunctionObj() {
    }

    public void setFunctionId(String _FunctionId){
        this.functionId=_FunctionId;
    }
    public String getFunctionId(){
        return this.functionId;
    }

    public void setExpress(String _Express){
        this.express=_Express;
    }
    public String getExpress(){
        return this.express;
    }

    public void setIsFunction(boolean _isFunction){
        this.isFunction=_isFunction;
    }
    public boolean getIsFunction(){
        return this.isFunction;
    }

    public void setDataType(int _dataType){
        this.dataType=_dataType;
    }

    public int getDataType(){
        return this.dataType;
    }
    
}
