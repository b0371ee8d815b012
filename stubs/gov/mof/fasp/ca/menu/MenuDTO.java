// Stands in for the outside financial platform's menu record (gov.mof.fasp.ca.menu.MenuDTO).
package gov.mof.fasp.ca.menu;

public class MenuDTO {

    private long menuid;

    public long getMenuid() {
        return menuid;
    }
}
