/*
 * Declares a database type on the AbstractDatabase base, providing its own connection test and
 * connection factory.
 */
package com.milatec.pf.reportcy.data;

import com.fr.data.impl.AbstractDatabase;

import java.sql.Connection;

public class FZClientDatabase extends AbstractDatabase {

	private static final long serialVersionUID = 1129638774537546511L;

	public static void main(String[] args) {

	}

	public void testConnection() throws Exception {
		
	}

	public Connection createConnection() throws Exception {
		
		return null;
	}

}
