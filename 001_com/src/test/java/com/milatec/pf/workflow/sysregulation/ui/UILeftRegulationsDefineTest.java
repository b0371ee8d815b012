/*
 * Checks that UILeftRegulationsDefine, opened with a null first argument, fills table_list from
 * the regulation service. The test puts a stub bean factory into BeanFactoryUtil's static
 * factoryMap under the regulation XML path. A Swing timer then reads and disposes the modal
 * dialog, and the finally block restores the map so later tests see the old factory.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.sysregulation.ibs.ISysRegulationConf;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import javax.swing.Timer;

import junit.framework.TestCase;

import org.springframework.beans.factory.support.StaticListableBeanFactory;

/**
 * 参数名选择 lists the elements, two rows each, then user, module and role id.
 */
public class UILeftRegulationsDefineTest extends TestCase {

	/**
	 * Opened without a table name, the dialog still lists the elements.
	 */
	public void testElementListWithoutTableName() throws Exception {
		// These statics are set before construction and are never reset afterwards, so later tests
		// in the same JVM still see them.
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("set_year", "2026");
		Global.clientContext.setAttribute("module_id", "M001010080");
		final XMLData ele = new XMLData();
		ele.put("ele_code", "EN");
		ele.put("ele_name", "单位");
		StaticListableBeanFactory rules = new StaticListableBeanFactory();
		rules.addBean("sys.sysRegulationSetService", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ISysRegulationConf.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only getEles returns data, a list holding the single element EN; every
						// other interface method gets an empty list.
						return method.getName().equals("getEles") ? Collections.singletonList(ele) : Collections.EMPTY_LIST;
					}
				}));
		Field f = BeanFactoryUtil.class.getDeclaredField("factoryMap");
		f.setAccessible(true);
		String path = "com/milatec/pf/workflow/sysregulation/conf/SysRegulation.xml";
		// put returns the factory already cached for this path, or null when there was none; it is
		// kept so the finally block can put it back.
		Object old = ((Map) f.get(null)).put(path, rules);
		// A one-slot array lets the anonymous listener write the count; it stays -1 if the dialog
		// is never seen, which fails the assertion.
		final int[] rows = { -1 };
		// the dialog is modal: read its list once it shows, then close it (and any warning before it)
		Timer closer = new Timer(300, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (!windows[i].isShowing())
						continue;
					if (windows[i] instanceof UILeftRegulationsDefine)
						rows[0] = ((FTable) read(windows[i], "table_list")).getData().size();
					// Disposing the window ends the modal wait inside the constructor, so the try
					// block can finish.
					windows[i].dispose();
				}
			}
		});
		closer.start();
		try {
			new UILeftRegulationsDefine(null, "4");
		} finally {
			closer.stop();
			((Map) f.get(null)).remove(path);
			if (old != null)
				((Map) f.get(null)).put(path, old);
		}
		// With one stubbed element, the dialog is expected to list five rows.
		assertEquals(5, rows[0]);
	}

	private static Object read(Object owner, String name) {
		try {
			// getDeclaredField sees only fields declared on the runtime class itself, not
			// inherited ones; any reflection failure is rethrown unchecked.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
