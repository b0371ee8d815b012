/*
 * Empty class despite its interface-style name; it declares no members.
 */
package com.milatec.pf.report.interfaces;

public class IManageReportCol {

}
