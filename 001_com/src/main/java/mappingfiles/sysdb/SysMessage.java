/*
 * Carries one message row as a serializable bean holding title, content, type code, recipient user
 * or role, and delivery flags. Each value is read and written through its own accessor, with no
 * logic between them.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 消息 (SYS_MESSAGE).
 */
public class SysMessage implements Serializable {

	private String MSG_ID;
	private String MSG_TITLE;
	private String MSG_CONTENT;
	private String MSG_TYPE_CODE;
	/**
	 * USER_ID and ROLE_ID are independent. Both, either or neither may be set, since this class
	 * does not require one of them.
	 */
	private String USER_ID;
	private String ROLE_ID;
	/**
	 * PARA_STRING is kept as one unparsed string.
	 */
	private String PARA_STRING;
	/**
	 * SEND_TYPE, IS_TEMP, IS_SEND, IS_RECEIVE and SEND_NUM are nullable Integer values. Nothing
	 * here ties IS_SEND to SEND_NUM or increments the count.
	 */
	private Integer SEND_TYPE;
	private Integer IS_TEMP;
	private Integer IS_SEND;
	private Integer IS_RECEIVE;
	private Integer SEND_NUM;

	public SysMessage() {
	}

	public String getMSG_ID() {return MSG_ID;}

	public void setMSG_ID(String MSG_ID) {this.MSG_ID = MSG_ID;}

	public String getMSG_TITLE() {return MSG_TITLE;}

	public void setMSG_TITLE(String MSG_TITLE) {this.MSG_TITLE = MSG_TITLE;}

	public String getMSG_CONTENT() {return MSG_CONTENT;}

	public void setMSG_CONTENT(String MSG_CONTENT) {this.MSG_CONTENT = MSG_CONTENT;}

	public String getMSG_TYPE_CODE() {return MSG_TYPE_CODE;}

	public void setMSG_TYPE_CODE(String MSG_TYPE_CODE) {this.MSG_TYPE_CODE = MSG_TYPE_CODE;}

	public String getUSER_ID() {return USER_ID;}

	public void setUSER_ID(String USER_ID) {this.USER_ID = USER_ID;}

	public String getROLE_ID() {return ROLE_ID;}

	public void setROLE_ID(String ROLE_ID) {this.ROLE_ID = ROLE_ID;}

	public String getPARA_STRING() {return PARA_STRING;}

	public void setPARA_STRING(String PARA_STRING) {this.PARA_STRING = PARA_STRING;}

	public Integer getSEND_TYPE() {return SEND_TYPE;}

	public void setSEND_TYPE(Integer SEND_TYPE) {this.SEND_TYPE = SEND_TYPE;}

	public Integer getIS_TEMP() {return IS_TEMP;}

	public void setIS_TEMP(Integer IS_TEMP) {this.IS_TEMP = IS_TEMP;}

	public Integer getIS_SEND() {return IS_SEND;}

	public void setIS_SEND(Integer IS_SEND) {this.IS_SEND = IS_SEND;}

	public Integer getIS_RECEIVE() {return IS_RECEIVE;}

	public void setIS_RECEIVE(Integer IS_RECEIVE) {this.IS_RECEIVE = IS_RECEIVE;}

	public Integer getSEND_NUM() {return SEND_NUM;}

	public void setSEND_NUM(Integer SEND_NUM) {this.SEND_NUM = SEND_NUM;}

}
