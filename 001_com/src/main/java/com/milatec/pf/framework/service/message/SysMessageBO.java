/*
 * Reads and writes user-to-user messages in sys_message through dao, so setDao must run before any
 * other call. haveNewMessage counts unread rows, findMessage2 pages a user's read or unread list
 * into MsgCellObject cells, and sendMessage inserts one row per DTO with the session user as
 * sender. cancelMessage and updateMessage mark rows read by setting is_receive to 1 and recording
 * receive_time. All times are strings from now().
 */
package com.milatec.pf.framework.service.message;

import com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage;
import com.milatec.pf.framework.systemmanager.message.ui.MsgCellObject;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FMessageDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户之间的系统消息 (表 sys_message: user_id 为接收人, send_user_id 为发送人, is_receive 为已读标志).
 */
public class SysMessageBO implements ISysMessage {

    /**
     * The left join keeps a message whose sender has no user row, with a null send_user_name.
     */
    private static final String SELECT = "select m.msg_id, m.msg_title, m.msg_content, m.send_user_id, u.user_name as send_user_name,"
            + " m.sent_time, m.receive_time, m.cancel_relation_id, m.is_receive from sys_message m"
            + " left join sys_usermanage u on u.user_id = m.send_user_id";

    private GeneralDAO dao = null;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe to share.
     * The fixed-width pattern makes text order match time order, which the sent_time>? comparison
     * relies on.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Turns a missing or null column into null rather than the text "null".
     */
    private static String str(Map row, String key) {
        Object v = row.get(key);
        return v == null ? null : v.toString();
    }

    /**
     * The first row's column "num" is read, so every count query passed here must alias its count
     * as num; an empty result counts as 0.
     */
    private int count(String sql, Object[] params) {
        List l = dao.findBySql(sql, params);
        return l.isEmpty() ? 0 : Integer.parseInt(str((Map) l.get(0), "num"));
    }

    /**
     * unread counts all unread, sent messages. arrived counts only those sent after lastTime, and
     * equals unread when no lastTime is given. Example: 3 unread messages, one sent after
     * lastTime, gives result "true", new "true", newcount "1". The returned time is taken before
     * either count runs.
     */
    public Map haveNewMessage(String userId, String roleId, String lastTime) {
        String time = now();
        int unread = count("select count(1) as num from sys_message where user_id=? and is_receive=0 and sent_time is not null",
                new Object[] { userId });
        int arrived = unread;
        if (lastTime != null && !lastTime.equals("")) {
            arrived = count("select count(1) as num from sys_message where user_id=? and is_receive=0 and sent_time>?",
                    new Object[] { userId, lastTime });
        }
        Map result = new HashMap();
        // All values in the map are strings, including the booleans, which become "true" or
        // "false".
        result.put("result", String.valueOf(arrived > 0));
        result.put("new", String.valueOf(unread > 0));
        result.put("newcount", String.valueOf(arrived));
        result.put("time", time);
        return result;
    }

    /**
     * msgType 1 selects read messages (is_receive 1); any other value selects unread ones. plusSql
     * is appended as-is after the fixed conditions, so it must begin with "and".
     */
    public XMLData findMessage2(String userId, String roleId, String plusSql, FPaginationDTO page, int msgType) {
        String sql = SELECT + " where m.user_id=? and m.sent_time is not null and m.is_receive=?"
                + (plusSql == null ? "" : plusSql) + " order by m.sent_time desc";
        Object[] params = new Object[] { userId, new Integer(msgType == 1 ? 1 : 0) };
        // The total counts the unpaged query, so it gives the full size of the list, not the size
        // of the page.
        int total = count("select count(1) as num from (" + sql + ")", params);
        if (page != null && page.getRows() > 0) {
            // Oracle rownum paging. A page below 1 counts as page 1. With 20 rows per page, page 3
            // keeps rownum up to 60 and r above 40, which is rows 41 to 60. A null page or a row
            // count of 0 or less returns every row.
            int currPage = page.getCurrpage() < 1 ? 1 : page.getCurrpage();
            sql = "select * from (select rownum r, d.* from (" + sql + ") d where rownum <= "
                    + (currPage * page.getRows()) + ") where r > " + ((currPage - 1) * page.getRows());
        }
        List rows = new ArrayList();
        for (Iterator it = dao.findBySql(sql, params).iterator(); it.hasNext();) {
            Map row = (Map) it.next();
            // A message counts as read only when is_receive reads "1"; the flag is passed into
            // every cell of the row.
            boolean readed = "1".equals(str(row, "is_receive"));
            XMLData cells = new XMLData();
            cells.put("msg_id", new MsgCellObject(str(row, "msg_id"), readed, false));
            cells.put("fromuser", new MsgCellObject(str(row, "send_user_name"), readed, true));
            cells.put("fromuserid", new MsgCellObject(str(row, "send_user_id"), readed, false));
            cells.put("msg_title", new MsgCellObject(str(row, "msg_title"), readed, false));
            cells.put("msg_content", new MsgCellObject(str(row, "msg_content"), readed, false));
            cells.put("sent_time", new MsgCellObject(str(row, "sent_time"), readed, false));
            cells.put("receive_time", new MsgCellObject(str(row, "receive_time"), readed, false));
            cells.put("cancel_relation_id", new MsgCellObject(str(row, "cancel_relation_id"), readed, false));
            rows.add(cells);
        }
        XMLData result = new XMLData();
        result.put("total_count", new Integer(total));
        result.put("customrow", rows);
        return result;
    }

    public List findMessageByMessageId(String msgId) {
        List result = new ArrayList();
        for (Iterator it = dao.findBySql(SELECT + " where m.msg_id=?", new Object[] { msgId }).iterator(); it.hasNext();) {
            Map row = (Map) it.next();
            Map msg = new HashMap();
            msg.put("msg_id", str(row, "msg_id"));
            msg.put("msg_title", str(row, "msg_title"));
            msg.put("msg_content", str(row, "msg_content"));
            msg.put("fromuser", str(row, "send_user_name"));
            msg.put("fromuserid", str(row, "send_user_id"));
            msg.put("sent_time", str(row, "sent_time"));
            String receiveTime = str(row, "receive_time");
            // Only receive_time is turned from null into ""; the other fields may still be null.
            msg.put("receive_time", receiveTime == null ? "" : receiveTime);
            msg.put("cancel_relation_id", str(row, "cancel_relation_id"));
            result.add(msg);
        }
        return result;
    }

    public boolean sendMessage(List msgs, int cancelType) {
        // The sender is the user_id of the current session's user info, so this needs a live
        // session context.
        String sender = (String) SessionUtil.getUserInfoContext().getAttribute("user_id");
        String time = now();
        // With cancelType 1, every message of this call shares one relation id, so cancelMessage
        // can later mark all of them read at once; other values store null.
        String relation = cancelType == 1 ? UUIDRandom.generate() : null;
        for (Iterator it = msgs.iterator(); it.hasNext();) {
            FMessageDTO msg = (FMessageDTO) it.next();
            // Each row is stored as sent (is_send 1), unread (is_receive 0), with send_num 1 and
            // the same sent_time.
            dao.executeBySql("insert into sys_message (msg_id, msg_title, msg_content, msg_type_code, user_id, role_id,"
                    + " send_user_id, sent_time, is_send, is_receive, send_num, cancel_relation_id) values (?,?,?,?,?,?,?,?,1,0,1,?)",
                    new Object[] { UUIDRandom.generate(), msg.getMsg_title(), msg.getMsg_content(), msg.getMsg_type_code(),
                            msg.getUser_id(), msg.getRole_id(), sender, time, relation });
        }
        // Returns true whenever it returns; a failing insert ends the method with an exception
        // instead.
        return true;
    }

    public void cancelMessage(String msgId, String receiveTime, String cancelRelationId, boolean isNewMsg) {
        // Nothing happens unless the message is new.
        if (!isNewMsg)
            return;
        if (cancelRelationId != null && !cancelRelationId.equals("")) {
            // Marks every still-unread message in the relation group as read, including copies
            // sent to other users. Without a relation id, only msgId is marked.
            dao.executeBySql("update sys_message set is_receive=1, receive_time=? where cancel_relation_id=? and is_receive=0",
                    new Object[] { now(), cancelRelationId });
        } else {
            updateMessage(msgId);
        }
    }

    public void deleteMessage(String msgId) {
        // The row is deleted whether it has been read or not.
        dao.executeBySql("delete from sys_message where msg_id=?", new Object[] { msgId });
    }

    public void updateMessage(String msgId) {
        // The is_receive=0 condition keeps the first receive_time, so calling this again on a read
        // message changes nothing.
        dao.executeBySql("update sys_message set is_receive=1, receive_time=? where msg_id=? and is_receive=0",
                new Object[] { now(), msgId });
    }
}
