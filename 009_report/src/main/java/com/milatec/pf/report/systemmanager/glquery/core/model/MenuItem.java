/*
 * Holds one menu entry as public fields plus accessors, and keeps an enabled flag together with
 * its display text. Any setEnabled call, including the one in the field constructor, derives
 * enabledValue from the flag. businessSystemValue is set only through its own setter.
 */
package com.milatec.pf.report.systemmanager.glquery.core.model;

import java.io.Serializable;
import java.util.Vector;

public class MenuItem implements Serializable
{

    public String getBusinessSystemValue()
    {
        return businessSystemValue;
    }

    public void setBusinessSystemValue(String businessSystemValue)
    {
        this.businessSystemValue = businessSystemValue;
    }

    public String menuCode;
    public String menuName;
    public String businessSystemCode;
    public  String businessSystemValue;
    /**
     * Starts at 0, but the initializer does not call setEnabled, so enabledValue stays null until
     * setEnabled runs.
     */
    public int enabled = 0;
    public  String enabledValue;
    public String iconURL;
    public int levelNum;
    public int isLeaf;
    /**
     * The getter hands out this live Vector, and setSubMenuItems replaces the reference outright,
     * even with null.
     */
    private Vector subMenuItems = new Vector();

    public MenuItem()
    {

    }

    /**
     * Goes through the setters so that setEnabled also fills enabledValue; businessSystemValue is
     * left null.
     */
    public MenuItem(String menuCode, String menuName,
            String businessSystemCode, int enabled, String iconURL,
            int levelNum, int isLeaf)
    {
        this.setMenuCode(menuCode);
        this.setMenuName(menuName);
        this.setBusinessSystemCode(businessSystemCode);
        this.setEnabled(enabled);
        this.setIconURL(iconURL);
        this.setIsLeaf(isLeaf);
        this.setLevelNum(levelNum);
    }

    public Vector getSubMenuItems()
    {
        return subMenuItems;
    }

    public String getBusinessSystemCode()
    {
        return businessSystemCode;
    }

    public int getEnabled()
    {
        return enabled;
    }

    public String getIconURL()
    {
        return iconURL;
    }

    public int getIsLeaf()
    {
        return isLeaf;
    }

    public int getLevelNum()
    {
        return levelNum;
    }

    public String getMenuCode()
    {
        return menuCode;
    }

    public String getMenuName()
    {
        return menuName;
    }

    public void setBusinessSystemCode(String string)
    {
        businessSystemCode = string;
    }

    public void setEnabled(int i)
    {
        enabled = i;

        // The mapping is 1 to "是", 0 to "否", and any other value to an empty string; for example,
        // setEnabled(2) leaves enabledValue as "".
        if (i == 1)
        {
            enabledValue = "是";
        } else if (i == 0)
        {
            enabledValue = "否";
        } else
        {
            enabledValue = "";
        }

    }

    public void setIconURL(String string)
    {
        iconURL = string;
    }

    public void setIsLeaf(int i)
    {
        isLeaf = i;
    }

    public void setLevelNum(int i)
    {
        levelNum = i;
    }

    public void setMenuCode(String string)
    {
        menuCode = string;
    }

    public void setMenuName(String string)
    {
        menuName = string;
    }

    public void setSubMenuItems(Vector vector)
    {
        subMenuItems = vector;
    }

    /**
     * Swing lists and combo boxes render an item through toString, so they show menuName, or
     * "null" if it is unset.
     */
    public String toString()
    {
        return menuName;
    }
}
