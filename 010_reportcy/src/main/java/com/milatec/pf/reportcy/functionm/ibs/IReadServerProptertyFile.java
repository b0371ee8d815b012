/*
 * Paired getters and setters for a DbProp and a user name, where only the getters declare
 * Exception.
 */
package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.object.DbProp;

public interface IReadServerProptertyFile {

	public abstract DbProp getDbPropAtServer() throws Exception;

	public abstract String getUserNameAtServerDbConnection() throws Exception;

	public abstract void setDbPropAtServer(DbProp dbProp);

	public abstract void setUserNameAtServerDbConnection(String forceUser);

}
