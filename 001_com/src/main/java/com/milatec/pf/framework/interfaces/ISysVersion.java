/*
 * Declares version lookups from the database, from properties paths and per system ID; getVersion
 * also declares IOException.
 */
package com.milatec.pf.framework.interfaces;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public interface ISysVersion {

    public List getDBVesion(List parameter)
            throws SQLException;

    public List getPropertiesPath();

    public String getVersionBySysId(String systemid);

    public List getVersion()
            throws SQLException, IOException;
}
