package com.milatec.pf.util.interfaces;

/**
 * <p>Title: define a observeder to deal with session invalidated</p>
**/
public interface ISessionValidObsever {

	/**
	 * Takes no arguments, so observers must keep any state they need to react.
	 */
	public void sessionUnvalid();
	
}
