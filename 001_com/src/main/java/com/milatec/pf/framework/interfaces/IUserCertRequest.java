/*
 * Certificate request contract in which create, update and delete each take an XMLData payload and
 * return an untyped Map.
 */
package com.milatec.pf.framework.interfaces;

import com.milatec.pf.util.XMLData;

import java.util.Map;

public interface IUserCertRequest
{

    public abstract Map createCA(XMLData data);

    public abstract Map updateCA(XMLData data);

    public abstract Map deleteCA(XMLData data);
}
