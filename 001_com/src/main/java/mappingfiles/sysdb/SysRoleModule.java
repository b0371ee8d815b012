/*
 * Holds a ROLE_ID and MODULE_ID pair for one SET_YEAR, plus an optional LAST_VER string. It offers
 * three constructors: one for all four values, one for none, and one for all but LAST_VER. The
 * accessors store and return values unchanged, and toString reports only the two ID fields.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SysRoleModule implements Serializable{


    private String ROLE_ID;
    private String MODULE_ID;
    private int SET_YEAR;
    private String LAST_VER;

    public SysRoleModule(String ROLE_ID, String MODULE_ID, int SET_YEAR, String LAST_VER) {
        this.ROLE_ID = ROLE_ID;
        this.MODULE_ID = MODULE_ID;
        this.SET_YEAR = SET_YEAR;
        this.LAST_VER = LAST_VER;
    }

    public SysRoleModule() {
    }

    /**
     * Leaves LAST_VER null; SET_YEAR is 0 only when passed as 0.
     */
    public SysRoleModule(String ROLE_ID, String MODULE_ID, int SET_YEAR){
        this.ROLE_ID = ROLE_ID;
        this.MODULE_ID = MODULE_ID;
        this.SET_YEAR = SET_YEAR;
    }
    
    public String getROLE_ID() {
        return ROLE_ID;
    }

    public void setROLE_ID(String ROLE_ID) {
        this.ROLE_ID = ROLE_ID;
    }

    public String getMODULE_ID() {
        return MODULE_ID;
    }

    public void setMODULE_ID(String MODULE_ID) {
        this.MODULE_ID = MODULE_ID;
    }

    public int getSET_YEAR() {
        return SET_YEAR;
    }

    public void setSET_YEAR(int SET_YEAR) {
        this.SET_YEAR = SET_YEAR;
    }

    public String getLAST_VER() {
        return LAST_VER;
    }

    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    
    /**
     * Omits SET_YEAR and LAST_VER. For example, ROLE_ID "r" and MODULE_ID "m" print as
     * "...SysRoleModule@<hash>[ROLE_ID=r,MODULE_ID=m]" whatever the year.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("ROLE_ID", getROLE_ID())
                .append("MODULE_ID", getMODULE_ID())
                .toString();
    }
}
