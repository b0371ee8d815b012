package com.milatec.pf.framework.systemmanager.message.ibs;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

/**
 * 系统消息接口 (bean sys.sysMsgService, server: service.message.SysMessageBO)
 */
public interface ISysMessage {
    /**
     * Keys of the result: "result" ("true" when messages arrived after lastTime, or when lastTime
     * is null and any message is unread), "new" ("true" when any message is unread), "newcount"
     * and "time" (the server time to pass as lastTime next).
     */
    public Map haveNewMessage(String userId, String roleId, String lastTime);

    /**
     * One page of the user's messages, msgType 0 = unread, 1 = read. Keys "total_count" (Integer)
     * and "customrow" (List of XMLData whose values are MsgCellObject).
     */
    public XMLData findMessage2(String userId, String roleId, String plusSql, FPaginationDTO page, int msgType);

    public List findMessageByMessageId(String msgId);

    /** msgs: FMessageDTO list; cancelType 1 = reading one copy marks every copy of the send read. */
    public boolean sendMessage(List msgs, int cancelType);

    public void cancelMessage(String msgId, String receiveTime, String cancelRelationId, boolean isNewMsg);

    public void deleteMessage(String msgId);

    public void updateMessage(String msgId);
}
