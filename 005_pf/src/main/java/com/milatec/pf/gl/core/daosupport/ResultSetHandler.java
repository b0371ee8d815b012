package com.milatec.pf.gl.core.daosupport;

import java.sql.ResultSet;

/**
 * Description : ResultSet row data process, as a iterator.
 */
public interface ResultSetHandler {

	/**
	 * Handles the row the result set is on. SQLException cannot be thrown, so implementations must
	 * wrap it.
	 */
	public Object resultSetRowHandle(ResultSet rs);

}
