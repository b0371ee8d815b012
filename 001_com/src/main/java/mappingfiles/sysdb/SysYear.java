package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 业务年度 (SYS_YEAR). Shown by its YEAR_NAME in the year boxes.
 */
public class SysYear implements Serializable {

	private Integer SET_YEAR;
	private String YEAR_NAME;
	private Integer ENABLED;
	private Integer INIT_FLAG;
	private String START_DATE;
	private String END_DATE;
	private String LAST_VER;
	private String YEAR_STATUS;

	public SysYear() {
	}

	public Integer getSET_YEAR() {return SET_YEAR;}

	public void setSET_YEAR(Integer SET_YEAR) {this.SET_YEAR = SET_YEAR;}

	public String getYEAR_NAME() {return YEAR_NAME;}

	public void setYEAR_NAME(String YEAR_NAME) {this.YEAR_NAME = YEAR_NAME;}

	public Integer getENABLED() {return ENABLED;}

	public void setENABLED(Integer ENABLED) {this.ENABLED = ENABLED;}

	public Integer getINIT_FLAG() {return INIT_FLAG;}

	public void setINIT_FLAG(Integer INIT_FLAG) {this.INIT_FLAG = INIT_FLAG;}

	public String getSTART_DATE() {return START_DATE;}

	public void setSTART_DATE(String START_DATE) {this.START_DATE = START_DATE;}

	public String getEND_DATE() {return END_DATE;}

	public void setEND_DATE(String END_DATE) {this.END_DATE = END_DATE;}

	public String getLAST_VER() {return LAST_VER;}

	public void setLAST_VER(String LAST_VER) {this.LAST_VER = LAST_VER;}

	public String getYEAR_STATUS() {return YEAR_STATUS;}

	public void setYEAR_STATUS(String YEAR_STATUS) {this.YEAR_STATUS = YEAR_STATUS;}

	public String toString() {return YEAR_NAME != null ? YEAR_NAME : String.valueOf(SET_YEAR);}

}
