/*
 * Holds one serializable record pairing a role id with a menu id, plus an int year and a version
 * string, each readable and writable through a getter and setter pair.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SysRoleMenu implements Serializable{
	
	private String ROLE_ID;
	private String MENU_ID;
	private int SET_YEAR;
	private String LAST_VER;
	
	public SysRoleMenu(String ROLE_ID, String MENU_ID, int SET_YEAR, String LAST_VER){
	this.ROLE_ID = ROLE_ID;
	this.MENU_ID = MENU_ID;
	this.SET_YEAR = SET_YEAR;
	this.LAST_VER = LAST_VER;
	}

	/**
	 * Leaves the string fields null and SET_YEAR zero until the setters run.
	 */
	public SysRoleMenu(){
		
	}
	
	/**
	 * LAST_VER stays null with this constructor.
	 */
	public SysRoleMenu(String ROLE_ID, String MENU_ID, int SET_YEAR){
		this.ROLE_ID =  ROLE_ID;
		this.MENU_ID = MENU_ID;
		this.SET_YEAR = SET_YEAR;
	}

	public String getROLE_ID() {return ROLE_ID;}
	
	public void setROLE_ID(String ROLE_ID) {this.ROLE_ID = ROLE_ID;}

	public String getMENU_ID() {return MENU_ID;}
	
	public void setMENU_ID(String MENU_ID) {this.MENU_ID = MENU_ID;}
	
	public int getSET_YEAR() {return SET_YEAR;}
	
	public void setSET_YEAR(int SET_YEAR) {this.SET_YEAR = SET_YEAR;}
	
	public String getLAST_VER() {return LAST_VER;}
	
	public void setLAST_VER(String LAST_VER) {this.LAST_VER = LAST_VER;}
	
	/**
	 * Prints only ROLE_ID and MENU_ID, so SET_YEAR and LAST_VER never appear in the output.
	 */
	public String toString() {
		return new ToStringBuilder(this)
			.append("ROLE_ID", getROLE_ID())
			.append("MENU_ID", getMENU_ID())
			.toString();
		}
	
}
