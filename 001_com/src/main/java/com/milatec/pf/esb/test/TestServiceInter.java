/*
 * Adds no members to IService and serves only as a distinct type.
 */
package com.milatec.pf.esb.test;

import com.milatec.pf.esb.IService;

public interface TestServiceInter extends IService
{

}
