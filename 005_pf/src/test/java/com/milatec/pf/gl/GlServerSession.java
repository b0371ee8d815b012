package com.milatec.pf.gl;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** The GL tests' server: the server's Spring context (built once), with admin signed in for 2026. */
public class GlServerSession {

	private static ClassPathXmlApplicationContext ctx;

	public static ClassPathXmlApplicationContext open() {
		if (ctx == null) {
			ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		}
		signIn(ctx);
		return ctx;
	}

	/** admin signed in for 2026 on a server context */
	public static void signIn(BeanFactory server) {
		SessionUtil.setApplicationContext(server);
		HashMap user = new HashMap();
		user.put("user_id", "1");
		user.put("set_year", "2026");
		SessionUtil.setType(1);
		SessionUtil.setContext(user);
	}

	/** A valid, final voucher of 2026 (COA 1) for the unit and budget source, with its CCID */
	public static FVoucherDTO voucher(String id, String billType, String money, String enId, String bsId) {
		FVoucherDTO v = new FVoucherDTO();
		v.setVou_id(id);
		v.setBilltype_code(billType);
		v.setVou_money(money);
		v.setSet_year(2026);
		v.setCoa_id("1");
		v.setEn_id(enId);
		v.setBs_id(bsId);
		v.setRcid("1");
		v.setIs_end(1);
		v.setIs_valid(1);
		List list = new ArrayList();
		list.add(v);
		((ICoa) ctx.getBean("sys.coaService")).getCcidBatch(list);
		return v;
	}
}
