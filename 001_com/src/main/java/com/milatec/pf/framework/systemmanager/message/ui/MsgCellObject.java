/*
 * Holds one message-list cell's text together with its read and sender-column flags. Only the read
 * flag can change after construction.
 */
package com.milatec.pf.framework.systemmanager.message.ui;

import java.io.Serializable;

/**
 * 消息列表的一个单元格: 显示的值, 该消息是否已读, 以及是否为发送人列 (发送人列显示图标).
 * 由服务端 SysMessageBO 生成, 经远程调用传到客户端.
 */
public class MsgCellObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;
    private boolean readed;
    private boolean sendUser;

    public MsgCellObject(String value, boolean readed, boolean sendUser) {
        this.value = value;
        this.readed = readed;
        this.sendUser = sendUser;
    }

    public String getValue() {
        return value;
    }

    public boolean isReaded() {
        return readed;
    }

    /**
     * The read flag is the only mutable state, so a cell can be marked read in place.
     */
    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public boolean isSendUser() {
        return sendUser;
    }

    /**
     * A null value shows as an empty string instead of the text null.
     */
    public String toString() {
        return value == null ? "" : value;
    }
}
