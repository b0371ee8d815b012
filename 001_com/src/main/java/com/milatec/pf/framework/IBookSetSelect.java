/*
 * Chooses a book set for a login and exposes its name and code.
 */
package com.milatec.pf.framework;

public interface IBookSetSelect {
	public boolean select(LoginInfo loginInfo);
	public String getBookSet();
	public String getBookSetName();
	public String getBookSetCode();
}
