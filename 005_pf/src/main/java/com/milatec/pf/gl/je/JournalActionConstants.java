/*
 * Three control levels numbered 0 to 2, running from no control through warning to enforced
 * control.
 */
package com.milatec.pf.gl.je;

public interface JournalActionConstants{
	public static final int CTRL_LEVEL_NONE=0;
	
	public static final int CTRL_LEVEL_WARN=1;
	
	public static final int CTRL_LEVEL_CTRL=2;

}
