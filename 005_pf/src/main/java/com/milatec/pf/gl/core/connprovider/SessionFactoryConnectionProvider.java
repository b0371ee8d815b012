/*
 * Supplies the JDBC connection of the session factory's current Hibernate session;
 * setSessionFactory must be called first, and a current session must be available.
 */
package com.milatec.pf.gl.core.connprovider;

import com.milatec.pf.gl.core.ConnectionProvider;

import java.sql.Connection;

import org.hibernate.SessionFactory;

public class SessionFactoryConnectionProvider implements ConnectionProvider {
  public SessionFactory sessionFactory = null;

  public void setSessionFactory(SessionFactory sessionFactory) {
    this.sessionFactory = sessionFactory;
  }

  public Connection getConnection() {
    return sessionFactory.getCurrentSession().connection();
  }
}
