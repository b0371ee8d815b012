/*
 * Declares generic data access driven by SQL strings: executing a statement for an int result,
 * querying with or without positional parameters, converting between map and list forms, and
 * saving or deleting records given as maps.
 */
package com.milatec.pf.exchange.client.interfaces;

import java.util.List;
import java.util.Map;

public interface IExchangeGeneralDAO {

    public int executeBySql(String sql);

    public java.util.List findBySql(String sql, Object[] queryParameter);

    public java.util.List findBySql(String sql);

    public List findBySqlByUpper(String sql);

    public Map getHibernateMap(Map map) throws Exception;

    public List getClientMap(List objectList) throws Exception;

    public List getClientMap(String sql) throws Exception;

    public String saveorUpdate(Map map_out) throws Exception;

    public void delete(Map map_out) throws Exception;
}
