/*
 * Combines com.fr XMLable with Serializable and adds writing XML into a StringBuffer that the
 * caller supplies.
 */
package com.milatec.pf.reportcy.common.ifun.io;

import com.fr.base.XMLable;

import java.io.Serializable;

public abstract interface IXMLAble extends XMLable, Serializable
{
  public abstract void asXML(StringBuffer paramStringBuffer);
}
