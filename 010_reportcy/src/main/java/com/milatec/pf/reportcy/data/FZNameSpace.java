package com.milatec.pf.reportcy.data;

import com.milatec.pf.reportcy.functionm.bs.FunctionNameSpace;
import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;
import com.fr.report.script.function.SUM;

import java.util.List;

/**
 * 自定义函数空间
 */
public class FZNameSpace extends FunctionNameSpace {
	
	/**
	 * 获取自定义函数
	 * @param funcName 函数名称
	 * @param value 参数
	 * @return 
	 */
	public Object getMethod(String funcName,Object[] value){
		if(funcName.equals("SUM2"))
			return new SUM();//自定义函数，SUM函数
		else
			return Primitive.NULL;
	}

	/** 
	 * 如果要自定义函数,重写这个函数.
     * getAbstractFunction
	 * @param name AddIn的名字
	 * @return AbstractFunction
	 */
	public AbstractFunction getAbstractFunction(String name, Object[] any) {
		return null;
	}
	
    /**
     * 如果要自定义函数，重写这个函数，返回AbstractFunction的集合
     * @return List 
     */
	public List getFunctionNameList(){
		return null;
	}
}
