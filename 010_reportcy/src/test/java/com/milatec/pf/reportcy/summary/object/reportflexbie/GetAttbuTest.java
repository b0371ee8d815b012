package com.milatec.pf.reportcy.summary.object.reportflexbie;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.milatec.pf.util.Global;

import junit.framework.TestCase;

/**
 * A bottom node copied count times is marked as the count column in its first entry only.
 */
public class GetAttbuTest extends TestCase {

	public void testOnlyFirstCopyIsCountColumn() throws Exception {
		int loginmode = Global.loginmode;
		Global.loginmode = 1; // the constructor then asks no client service bean
		GetAttbu att;
		try {
			att = new GetAttbu();
		} finally {
			Global.loginmode = loginmode;
		}
		att.exe = (ISqlExcute) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ISqlExcute.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return Collections.singletonList("001");
					}
				});
		RportInfo node = new RportInfo();
		node.setChr_code("001");
		node.setIsButtom(1);
		ArrayList nodes = new ArrayList();
		nodes.add(node);
		List list = att.GetProperty(nodes, 2, "select 1");
		assertEquals(2, list.size());
		assertEquals("1", ((RportInfo) list.get(0)).getIsCountCol());
		assertEquals("0", ((RportInfo) list.get(1)).getIsCountCol());
	}
}
