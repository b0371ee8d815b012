/*
 * Builds call strings of the form name(arg,arg) from a FunctionBean and its parameter list, and
 * provides small list helpers. The value form and the name form both build their argument text in
 * getParametersTxt. They differ in which function name they read and which parameter attribute
 * they print. getMethodName ignores the parameter contents and prints an empty quoted string for
 * each parameter. main runs the test routines on a sample bean that has two parameters.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 *
 * 卓越三期报表系统 引用文件.
 * com.milatec.pf.reportcy
 * common
 * com.milatec.pf.reportcy.common.util.UtilTools.java
 * 功能:获取各种字符串的工具
 *
 */
public class UtilTools {
    /**
     * 参数说明：
     * @param parameters
     * @param valueOrName ：true=按值取;false= 按名称取
     * @return
     */
    public static String getParametersTxt(List parameters,boolean valueOrName) {
        // A null list gives an empty string, so the callers produce "name()".
        if(parameters == null){
            return "";
        }
        StringBuffer sbf = new StringBuffer();
        int size = parameters.size();
        for(int i = 0; i < size; i++){
            String name = "";
            Object obj = parameters.get(i);
            // Entries that are not IParameter add nothing to the text.
            if(obj instanceof IParameter){
                IParameter param = (IParameter)obj;
                if(valueOrName){
                    Object value = param.getValue();
                    // In value mode, only an XMLData value gives text, as "XMLData:" followed by
                    // its string form; any other value, or null, leaves the piece empty.
                    if(value instanceof XMLData){
                        name = "XMLData:" + value;
                    }
                }else{
                    name = StringEx.sNull(param.getChName());
                }
                // Every piece, even an empty one, passes through fillSyhToBeginEnd before it is
                // joined, so each parameter keeps a slot in the output.
                name = StringEx.fillSyhToBeginEnd(name);
                // Pieces are joined with commas, e.g. two parameters give piece1,piece2.
                if(i == 0){
                    sbf.append(name);
                }else{
                    sbf.append(",").append(name);
                }
            }
        }
        return sbf.toString(); 
    }
    /**
     * 参数说明：
     * @param bean
     * @return
     */
    public static String getMethodNameByParamValue(FunctionBean bean) {
        if (null == bean) {
            return "";
        }
        // The value form uses getFuncName, while the name form below uses getFuncEName.
        String en = StringEx.sNull(bean.getFuncName());
        StringBuffer buf = new StringBuffer(en);
        List params= bean.getParameters();
        // A null parameter list is replaced by the empty list, giving "name()".
        params = params == null ? Collections.EMPTY_LIST : params;
        boolean valueOrName = true;
        buf.append("(");
        String parametersStr = UtilTools.getParametersTxt(params, valueOrName);
        buf.append(parametersStr);
        buf.append(")");
        return buf.toString();
    }

    /**
     * 参数说明：
     * @param bean
     * @return
     */
    public static String getMethodNameByParamName(FunctionBean bean) {
        if (null == bean) {
            return "";
        }
        String en = StringEx.sNull(bean.getFuncEName());
        StringBuffer buf = new StringBuffer(en);
        List params = bean.getParameters();
        params = params == null ? Collections.EMPTY_LIST : params;
        // false makes getParametersTxt print each parameter's getChName.
        boolean valueOrName = false;
        buf.append("(");

        String parametersStr = UtilTools.getParametersTxt(params, valueOrName);
        buf.append(parametersStr);
        buf.append(")");
        return buf.toString();
    }
    /**
     * 参数说明：
     * @param bean
     * @param isSettingEmptyParms 未使用，每个参数都填空字符串
     * @return
     */
    public static String getMethodName(FunctionBean bean,boolean isSettingEmptyParms) {
        if (bean == null) {
            return "";
        }
        String en = StringEx.sNull(bean.getFuncName());
        StringBuffer buf = new StringBuffer(en).append("(");
        List ParametersList = bean.getParameters();
        // The text depends only on the parameter count, e.g. the two-parameter test bean gives
        // funcName("",""); a null list counts as zero and gives funcName().
        final int paramSize = ParametersList == null ? 0 : ParametersList.size();
        for(int i = 0; i < paramSize; i++){
            if(i == 0){
                buf.append("\"\"");
            }else{
                buf.append(",").append("\"\"");
            }
        }
        buf.append(")");
        return buf.toString();
    }
    
    /**
     * Sample bean with two ParameterBeans, used by the test routines.
     */
    private static FunctionBean getFunctionBeanForTest(){
        FunctionBean bean = new FunctionBean();
        bean.setFuncName("函数中文名称");
        bean.setFuncEName("toString");
        List parameters = new LinkedList();
        ParameterBean b = new ParameterBean();
        b.setChName("参数名称1");
        b.setParamEnName("bb");
        parameters.add(b);
        b = new ParameterBean();
        b.setChName("参数名称2");
        b.setParamEnName("ss");
        parameters.add(b);
        
        bean.setParameters(parameters);
        return bean;
    }
    
    private static void testGetMethodName1(){
        boolean isUseSettingParams = false;
        FunctionBean bean = getFunctionBeanForTest();
        List settingParams = new LinkedList();
        ParameterBean b = new ParameterBean();
        b.setChName("函数1");
        b.setParamEnName("bb");
        settingParams.add(b);
        b = new ParameterBean();
        b.setChName("函数2");
        b.setParamEnName("ss");
        settingParams.add(b);
        b = new ParameterBean();
        b.setChName("函数3");
        b.setParamEnName("ggg");
        settingParams.add(b);
    }

    public static void testGetMethodName(){
        boolean isSettingEmptyParms = false;
        FunctionBean bean = getFunctionBeanForTest();
        // Both calls give the same text because getMethodName never reads the flag.
        String methodName = UtilTools.getMethodName(bean,isSettingEmptyParms);
        isSettingEmptyParms = true;
        methodName = UtilTools.getMethodName(bean,isSettingEmptyParms);
    }
    public static void main(String[] args) {
        testGetMethodName();
        testGetMethodName1();
    }
    /**
     * 生成指定个数的空参数列表
     * 参数说明：
     * @param size
     * @return
     */
    public static List gerenlEmptyParameters(int size){
        // A negative size gives the shared Collections.EMPTY_LIST, which rejects additions; zero
        // gives a new empty ArrayList that can be added to.
        if(size < 0){
            return Collections.EMPTY_LIST;
        }
        if(size == 0){
            return new ArrayList(0);
        }
        // Each slot holds a separate new ParameterBean, so changing one entry does not affect the
        // others.
        List list = new LinkedList();
        for(int i = 0; i < size; i++){
            list.add(new ParameterBean());
        }
        return list;
    }
    /**
     * 参数说明：
     * @param list
     * @return：空LIST或免空指针错误
     */
    public static List checkList(List list){
        // The replacement for null is the shared immutable empty list, so callers must not add to
        // the result.
        if(list == null){
            return Collections.EMPTY_LIST;
        }
        return list;
    }
    
}
