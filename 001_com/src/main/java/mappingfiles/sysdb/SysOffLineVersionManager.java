/*
 * Keeps one offline script version record as a serializable bean, with a getter and setter per
 * column and no logic.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 离线脚本版本 (SYS_OFFLINE_VERSION_MANAGER).
 */
public class SysOffLineVersionManager implements Serializable {

	private String VERSION_ID;
	private String VERSION_CODE;
	private String VERSION_NAME;
	private String SYS_ID;
	/**
	 * LAST_VER_NUM is a Long, so version numbers can go beyond the int range. It reads null until
	 * set, so comparing two versions needs a null check before unboxing.
	 */
	private Long LAST_VER_NUM;
	/**
	 * VERSION_URL is plain text and is never parsed here.
	 */
	private String VERSION_URL;

	public SysOffLineVersionManager() {
	}

	public String getVERSION_ID() {return VERSION_ID;}

	public void setVERSION_ID(String VERSION_ID) {this.VERSION_ID = VERSION_ID;}

	public String getVERSION_CODE() {return VERSION_CODE;}

	public void setVERSION_CODE(String VERSION_CODE) {this.VERSION_CODE = VERSION_CODE;}

	public String getVERSION_NAME() {return VERSION_NAME;}

	public void setVERSION_NAME(String VERSION_NAME) {this.VERSION_NAME = VERSION_NAME;}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

	public Long getLAST_VER_NUM() {return LAST_VER_NUM;}

	public void setLAST_VER_NUM(Long LAST_VER_NUM) {this.LAST_VER_NUM = LAST_VER_NUM;}

	public String getVERSION_URL() {return VERSION_URL;}

	public void setVERSION_URL(String VERSION_URL) {this.VERSION_URL = VERSION_URL;}

}
