package com.milatec.pf.report.dao;

/**
 *
 * <p>Title: 引擎相关</p>
 */

public class EngineDAO {

}
