/*
 * Gives static access to the engine configuration service and to the list of business voucher
 * types, resolving each bean on every call through getBean.
 */
package com.milatec.pf.gl.configure;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 总账引擎配置的静态入口: 引擎配置服务和全部业务凭证类型。在服务端(有应用上下文时)取服务端的 bean,
 * 在客户端取 voucher.xml 中的 bean。
 */
public class EngineConfiguration {

	private static final String VOUCHER_XML = "com/milatec/pf/gl/interfaces/voucher.xml";

	private static Object getBean(String name) {
		// The context is checked on every call and nothing is cached here, so the same code picks
		// server beans or the voucher.xml factory depending on where it runs.
		if (SessionUtil.getApplicationContext() != null) {
			return SessionUtil.getServerBean(name);
		}
		return BeanFactoryUtil.getSpringBeanFactory(VOUCHER_XML).getBean(name);
	}

	public static EngineConfigurationService getConfig() {
		return (EngineConfigurationService) getBean("sys.engineConfigurationService");
	}

	/**
	 * 全部业务凭证类型, 每个一行: vou_type_id、vou_type_code、vou_type_name
	 */
	public static List allBvType() {
		List types = ((IBusVouTypeService) getBean("sys.busVouTypeService")).allBusVouType();
		// Rows keep the service's order. Ids become text through String.valueOf, while code and
		// name are stored as returned. An empty service list gives an empty result.
		List rows = new ArrayList();
		for (Iterator it = types.iterator(); it.hasNext();) {
			BusVouType type = (BusVouType) it.next();
			Map row = new HashMap();
			row.put("vou_type_id", String.valueOf(type.getVou_type_id()));
			row.put("vou_type_code", type.getVou_type_code());
			row.put("vou_type_name", type.getVou_type_name());
			rows.add(row);
		}
		return rows;
	}
}
