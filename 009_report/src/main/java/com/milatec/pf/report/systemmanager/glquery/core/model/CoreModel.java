/*
 * A Serializable request and reply carrier: MenuHandle fills ids or item, then reads lists from
 * the reply.
 */
package com.milatec.pf.report.systemmanager.glquery.core.model;

import com.milatec.pf.report.systemmanager.reportengine.model.Model;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class CoreModel extends Model implements Serializable
{

    public List lists;

    public List ids = new Vector();

    public Object item;

    public Object tempObj;
}
