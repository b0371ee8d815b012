/*
 * Adapts a user-defined fill function to the report engine's function interface. Each run loads
 * the class named by the templet bean's path, binds the engine's argument stack to the templet's
 * parameter objects and calls the function's execute with them. Any exception, an empty path or a
 * class that is not an IFunction yields an empty string instead of an error.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.FRCoreContext;
import com.fr.report.script.AbstractFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 
 * <p>
 * Title:对象relfect一个函数
 * </p>
 * <p>
 * Description:就是对象relfect一个函数
 * </p>
 * 
 */
public class FunctionLoader extends AbstractFunction
{
	private static final long serialVersionUID = 8120997082992099746L;

	private String functionName;

	private Object[] args;

	private FunctionTempletBean functionTempletBean;

	/**
	 * 构造函数，传入函数名和函数对应的参数
	 * 
	 * @param functionName
	 *            函数名
	 * @param args
	 *            参数
	 */
	public FunctionLoader(String functionName, Object[] args,
			FunctionTempletBean functionTempletBean)
	{
		this.functionName = functionName;
		this.args = args;
		this.functionTempletBean = functionTempletBean;
	}

	/**
	 * 初始化函数模板实体
	 * 
	 * @return
	 */
	private FunctionTempletBean getFunctionTempletBean()
	{
		// Created on demand, so a null templet passed to the constructor does not fail here.
		if (functionTempletBean == null)
		{
			functionTempletBean = new FunctionTempletBean();
		}
		return functionTempletBean;
	}

	/**
	 * 创建填报函数
	 * 
	 * @return
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	private IFunction generalFunction() throws ClassNotFoundException,
			InstantiationException, IllegalAccessException
	{
		IFunction fun = null;
		String packageName = this.getFunctionTempletBean().getTempletPath();
		// A path that StringEx.sNull turns into an empty string yields no function, and run then
		// returns an empty string without touching the stack.
		if (!"".equals(StringEx.sNull(packageName)))
		{
			Class functionClass = FRCoreContext.classForName(packageName);
			if (functionClass != null)
			{
				// A new instance is created on every run, so the function object keeps nothing
				// between calls.
				Object obj = functionClass.newInstance();
				if (obj instanceof IFunction)
				{
					fun = (IFunction) obj;
				}
			}
		}
		return fun;
	}

	/**
	 * 初始化参数
	 * 
	 * @param stack
	 *            填报函数参数数据
	 * @return
	 */
	private IParameter[] generalParams(Stack stack)
	{
		// Values are set on the parameter objects the templet bean returns, and that same array is
		// returned.
		IParameter[] params = this.getFunctionTempletBean()
				.getParameters();
		if (params != null && stack != null)
		{
			int parSize = params.length;
			int stackSize = stack.size();
			// Equal counts: popping fills the parameters in order, top of the stack into
			// params[0], leaving the stack empty.
			if (parSize == stackSize)
			{
				int index = 0;
				while (!stack.isEmpty())
				{
					Object param = stack.pop();
					params[index].setValue(param);
					index++;
				}
			}
			else if (parSize > stackSize)
			{
				// 将stack的参数转换到list中
				List listObj = new ArrayList(stackSize);
				// Copies without popping, top of the stack first. Example: three parameters and a
				// stack with a at index 0 and b on top give the list [b, a], so the parameters
				// become b, a and an empty string.
				for (int i = stackSize - 1; i >= 0; i--)
				{
					listObj.add(stack.elementAt(i));
				}
				for (int i = 0; i < parSize; i++)
				{
					if (i < listObj.size())
					{
						params[i].setValue(listObj.get(i));
					}
					else
					{
						params[i].setValue("");
					}
				}
			}
			else if (parSize < stackSize)
			{
				// More arguments than parameters: the stack is still emptied, and values beyond
				// the last parameter are discarded.
				int index = 0;
				while (!stack.isEmpty())
				{
					Object param = stack.pop();
					if (index < parSize)
					{
						params[index].setValue(param);
					}
					index++;
				}
			}
		}
		return params;
	}

	/*
	 * @see com.fr.report.script.AbstractFunction#run(java.util.Stack)
	 */
	public Object run(Stack stack)
	{
		Object result = null;
		try
		{
			IFunction fun = generalFunction();
			if (fun != null)
			{
				IParameter[] param = generalParams(stack);
				result = fun.execute(param);
			}
		}
		catch (Exception ex)
		{
			if (Log.isDebugEnabled())
			{
				StringBuffer TXT = new StringBuffer();
				TXT.append("").append("");
				Log.logger.debug(TXT, ex);
			}
			ex.printStackTrace();
		}
		// A null result, including after any caught exception, is returned as an empty string.
		return (result == null ? "" : result);
	}
}
