/*
 * Adapts a JDBC DataSource to ConnectionProvider. The data source comes from a Hibernate
 * transaction manager, is passed in directly, or is supplied through the setter after the
 * no-argument constructor.
 */
package com.milatec.pf.gl.core.connprovider;

import com.milatec.pf.gl.core.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.orm.hibernate.HibernateTransactionManager;

public class DataSourceConnectionProvider implements ConnectionProvider {

  DataSource dataSourceAdaptnee = null;

  public DataSourceConnectionProvider() {
    super();
  }

  public DataSourceConnectionProvider(HibernateTransactionManager hiTxnManager) {
    this.dataSourceAdaptnee = hiTxnManager.getDataSource();
  }

  public DataSourceConnectionProvider(DataSource dataSource) {
    this.dataSourceAdaptnee = dataSource;
  }

  public void setDataSourceAdaptnee(DataSource dataSourceAdaptnee) {
    this.dataSourceAdaptnee = dataSourceAdaptnee;
  }

  public Connection getConnection() {
    try {
      // Each call asks the DataSource again, so the data source must be set first; SQLException is
      // rethrown unchecked with the original as its cause.
      return dataSourceAdaptnee.getConnection();
    } catch (SQLException e) {
      throw new RuntimeException(
          "Exceptioin when get connection from DataSource.", e);
    }
  }

}
