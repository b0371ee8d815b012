package com.milatec.pf.framework.webservices.pendingwork;

/**
 * Mutable holder for one message category row: its type name, count and link URL, all kept as
 * strings that start empty rather than null.
 */
public class PendingWorkTypeDTO {

	// 消息类别
	private String messageTpye = "";

	// 消息条数
	private String messageCount = "";

	// 链接URL
	private String messageUrl = "";

	public String getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(String messageCount) {
		this.messageCount = messageCount;
	}

	public String getMessageTpye() {
		return messageTpye;
	}

	public void setMessageTpye(String messageTpye) {
		this.messageTpye = messageTpye;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

}
