/*
 * Formula function that computes nothing: run returns a StringBuffer holding the method name given
 * to the constructor, followed by the call arguments in parentheses and separated by commas.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * <p>Title: </p>
 * <p>Description: 通用函数调用类</p>
 */
public class DefaultAbstractFunctionClient
    extends AbstractFunction {
	private String methodName = null;
	public DefaultAbstractFunctionClient(String methodName){
		this.methodName = methodName;
	}
    /**
     * 从公式调用该函数的处理方法
     * @param args Stack 调用函数时候传入的参数
     */
    public Object run(Stack args) {
    	// Reads the arguments by index from the bottom of the stack without popping; the first is
    	// appended as it is, and later ones pass through StringEx.sNull.
    	StringBuffer strBuf = new StringBuffer(
				StringEx.sNull(methodName)).append("(");
        Object o = null;
        int size = args.size();
        for (int i = 0; i < size; i++) {
            o = args.elementAt(i);
            if (i == 0) {
            	strBuf.append(o);
			} else {
				strBuf.append(",").append(StringEx.sNull(o));
			}
        }
		strBuf.append(")");
		return strBuf;
    }
}
