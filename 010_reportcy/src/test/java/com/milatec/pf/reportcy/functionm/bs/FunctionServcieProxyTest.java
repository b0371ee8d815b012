/*
 * Puts FunctionServcieProxy in front of a dynamic-proxy IFunctionService that records its first
 * argument and answers true, then sends it a serialized FunctionBean. The first call checks that
 * the bean the service receives was rebuilt from the bytes with its name and parameter value
 * intact. The second call swaps the parameter value for a java.io.File and expects reading to stop
 * with InvalidClassException.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionService;
import com.milatec.pf.reportcy.functionm.ui.FunctionConfig;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.ParameterBean;

import java.io.File;
import java.io.InvalidClassException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;

import junit.framework.TestCase;

/**
 * 代理只读函数 bean 所含的类: 客户端所建的带参数函数读回, 其他类被拒绝。
 */
public class FunctionServcieProxyTest extends TestCase {

	public void testFunctionBeanReadsBackOtherClassRefused() throws Exception {
		final Object[] received = new Object[1];
		FunctionServcieProxy proxy = new FunctionServcieProxy();
		// The handler stores args[0] on every call and returns Boolean.TRUE, which unboxes to true
		// for the boolean methods; the stored object is what the proxy passed on after reading the
		// bytes.
		proxy.setFunctionService((IFunctionService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IFunctionService.class }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] args) {
						received[0] = args[0];
						return Boolean.TRUE;
					}
				}));
		ParameterBean param = new ParameterBean();
		param.setName("dept");
		param.setValue("001");
		FunctionBean bean = new FunctionBean();
		bean.setFuncEName("F1");
		bean.setParameters(new LinkedList());
		bean.getParameters().add(param);
		bean.setNativeFunctionList(new ArrayList());
		// A FunctionConfig in the native function list means that class must also be accepted when
		// the bean is read back.
		bean.getNativeFunctionList().add(new FunctionConfig());

		assertTrue(proxy.insertFunctionTemplet(IoUtil.writeObjectToByteArray(bean)));
		FunctionBean read = (FunctionBean) received[0];
		assertEquals("F1", read.getFuncEName());
		assertEquals("001", ((ParameterBean) read.getParameters().get(0)).getValue());

		// The same bean is reused, so only the parameter value differs between the two calls; File
		// is Serializable, yet the proxy must refuse it.
		param.setValue(new File("x"));
		try {
			proxy.editTempletById(IoUtil.writeObjectToByteArray(bean));
			fail("java.io.File was read");
		} catch (InvalidClassException expected) {
		}
	}
}
