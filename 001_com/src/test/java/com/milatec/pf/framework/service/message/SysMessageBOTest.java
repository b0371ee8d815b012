/*
 * Sends one message to user 1 through SysMessageBO on a seeded H2 database, with the session's
 * user_id set to the same user. haveNewMessage then reports it as new, and findMessage2 lists it
 * when the last argument is 0. After cancelMessage, haveNewMessage reports nothing new, and
 * findMessage2 lists the message when the last argument is 1.
 */
package com.milatec.pf.framework.service.message;

import com.milatec.pf.framework.systemmanager.message.ui.MsgCellObject;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FMessageDTO;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * 消息: a message sent to a user is new and unread for him until he reads it, then it is listed
 * with the read ones.
 */
public class SysMessageBOTest extends TestCase {

	public void testSentMessageIsReadOnce() throws Exception {
		SysMessageBO bo = new SysMessageBO();
		bo.setDao(H2TestDAO.create("sysmsg", "001_schema", "001_seed"));
		SessionUtil.getUserInfoContext().setAttribute("user_id", "1");
		FMessageDTO msg = new FMessageDTO();
		msg.setUser_id("1");
		msg.setMsg_title("会议");
		msg.setMsg_content("下午三点");
		msg.setMsg_type_code("0");
		assertTrue(bo.sendMessage(Collections.singletonList(msg), 0));
		assertEquals("true", ((Map) bo.haveNewMessage("1", null, null)).get("new"));

		List unread = (List) bo.findMessage2("1", null, null, null, 0).get("customrow");
		assertEquals(1, unread.size());
		// Each cell of a customrow entry is an MsgCellObject, and getValue gives the id that
		// cancelMessage takes.
		String msgId = ((MsgCellObject) ((XMLData) unread.get(0)).get("msg_id")).getValue();
		bo.cancelMessage(msgId, null, null, true);
		assertEquals("false", ((Map) bo.haveNewMessage("1", null, null)).get("new"));
		assertEquals(1, ((List) bo.findMessage2("1", null, null, null, 1).get("customrow")).size());
	}
}
