package com.milatec.pf.gl.core.daosupport;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * <p>sql 属性参数设置</p>
 */
public interface PreparedStatementParamSetter {

	/**
	 * @param knownPreparedStatement
	 */
	void setter(PreparedStatement knownPreparedStatement, int startParamIndex) throws SQLException;

	/**
	 * 指定的语句包含的参数个数
	 * @return int
	 */
	int size();

}
