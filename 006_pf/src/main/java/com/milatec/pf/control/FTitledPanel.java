/*
 * An FPanel subclass that adds a setTitledBorder method with an empty body.
 */
package com.milatec.pf.control;

public class FTitledPanel extends FPanel
{
	private static final long serialVersionUID = 2041446982767208654L;

	public void setTitledBorder()
	{
	}

}
