/*
 * Runs SQL and HQL against the data source behind a Hibernate SessionFactory. setSessionFactory
 * must be called first, since it also builds the HibernateTemplate that most methods use. SQL
 * without a year runs on the connection of the template's session. SQL with a year opens its own
 * connection, possibly from a per-year source, and closes it. Map-based save and delete turn the
 * map into an entity through MyBeanUtils.populate, and query rows come back as XMLData.
 */
package com.milatec.pf.util.dao.springdao;

import com.milatec.pf.util.MyBeanUtils;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.datasource.MultiDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * 通用数据访问：在配置的SessionFactory（其数据源）上执行SQL和HQL。
 * SQL查询的每行为一个XMLData，键为小写的列名（别名），值为列值的字符串（空值为null，二进制列为byte[]）。
 * 带年度的方法使用该年度的数据源（数据源为MultiDataSource时），否则使用当前数据源。
 */
public class GeneralDAO {

	private SessionFactory sessionFactory;
	private HibernateTemplate hibernateTemplate;

	public GeneralDAO() {
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
		// The template and the factory are replaced together, so both always refer to the same
		// factory.
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	public HibernateTemplate getHibernateTemplate() {
		return hibernateTemplate;
	}

	/**
	 * 取得当前事务的Session（没有时新开一个），用完调用closeSession
	 */
	public Session getSession() {
		// Passing true lets SessionFactoryUtils open a new session when none is bound;
		// releaseSession in closeSession closes only a session that is not bound to a transaction.
		return SessionFactoryUtils.getSession(sessionFactory, true);
	}

	public void closeSession(Session session) {
		SessionFactoryUtils.releaseSession(session, sessionFactory);
	}

	public Object execute(HibernateCallback action) {
		return hibernateTemplate.execute(action);
	}

	public List findBySql(String sql) {
		return findBySql(sql, null);
	}

	public List findBySql(final String sql, final Object[] params) {
		return (List) hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// The connection belongs to the session, so query closes only its statement and
				// result set, never the connection.
				return query(session.connection(), sql, params);
			}
		});
	}

	public int executeBySql(String sql) {
		return executeBySql(sql, null);
	}

	public int executeBySql(final String sql, final Object[] params) {
		return ((Integer) hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// The count is boxed because the callback must return an Object.
				return new Integer(update(session.connection(), sql, params));
			}
		})).intValue();
	}

	public List findByHql(String hql) {
		return hibernateTemplate.find(hql);
	}

	public List findByHql(String hql, Object[] params) {
		return hibernateTemplate.find(hql, params);
	}

	/**
	 * 取得某年度数据库的连接（调用者关闭）
	 */
	public Connection getConnectionByYear(int year) throws SQLException {
		DataSource ds = SessionFactoryUtils.getDataSource(sessionFactory);
		// For any other DataSource the year is ignored and the default source is used.
		if (ds instanceof MultiDataSource)
			ds = ((MultiDataSource) ds).getDataSourceWithYear(year);
		return ds.getConnection();
	}

	public List findBySqlWithYear(int year, String sql) throws SQLException {
		return findBySqlWithYear(year, sql, null);
	}

	public List findBySqlWithYear(int year, String sql, Object[] params) throws SQLException {
		Connection conn = getConnectionByYear(year);
		try {
			return query(conn, sql, params);
		} finally {
			// This connection was opened here rather than taken from a session, so it is closed
			// here, even when the query fails.
			JdbcUtils.closeConnection(conn);
		}
	}

	public void executeBySqlWithYear(int year, String sql) throws SQLException {
		executeBySqlWithYear(year, sql, null);
	}

	public void executeBySqlWithYear(int year, String sql, Object[] params) throws SQLException {
		Connection conn = getConnectionByYear(year);
		try {
			update(conn, sql, params);
		} finally {
			JdbcUtils.closeConnection(conn);
		}
	}

	/**
	 * 保存或修改：实体类名取 table_name，属性取其它键（见 MyBeanUtils.populate）
	 */
	public void saveorUpdate(Map data) {
		hibernateTemplate.saveOrUpdate(toEntity(data));
	}

	/**
	 * 删除：实体类名取 table_name，属性（含主键）取其它键
	 */
	public void delete(Map data) {
		hibernateTemplate.delete(toEntity(data));
	}

	public void save(Object entity) {
		hibernateTemplate.save(entity);
	}

	public void saveOrUpdate(Object entity) {
		hibernateTemplate.saveOrUpdate(entity);
	}

	public Object load(Class entityClass, String id) {
		return hibernateTemplate.load(entityClass, id);
	}

	public void refresh(Object entity, LockMode lockMode) {
		hibernateTemplate.refresh(entity, lockMode);
	}

	public void flush() {
		hibernateTemplate.flush();
	}

	private static Object toEntity(Map data) {
		try {
			return MyBeanUtils.populate(data);
		} catch (Exception e) {
			// Reflection and conversion failures are rethrown unchecked, so callers of
			// saveorUpdate and delete need not declare Exception.
			throw new IllegalArgumentException("不能由数据生成实体 " + data.get("table_name") + ": " + e);
		}
	}

	private static List query(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = prepare(conn, sql, params);
		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			int columns = meta.getColumnCount();
			List rows = new ArrayList();
			while (rs.next()) {
				XMLData row = new XMLData();
				for (int i = 1; i <= columns; i++) {
					int type = meta.getColumnType(i);
					// Binary columns keep their bytes; every other column, numbers and dates
					// included, is read as a string, and SQL NULL becomes null.
					boolean binary = type == Types.BLOB || type == Types.BINARY || type == Types.VARBINARY
							|| type == Types.LONGVARBINARY;
					// getColumnLabel returns the alias, so select user_id as ID gives the key
					// "id"; when two columns share a label, the later one overwrites the earlier.
					row.put(meta.getColumnLabel(i).toLowerCase(), binary ? (Object) rs.getBytes(i) : rs.getString(i));
				}
				rows.add(row);
			}
			return rows;
		} finally {
			// Both close calls accept null and swallow close errors, so a failed executeQuery
			// still closes the statement.
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
		}
	}

	private static int update(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = prepare(conn, sql, params);
		try {
			return ps.executeUpdate();
		} finally {
			JdbcUtils.closeStatement(ps);
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		boolean prepared = false;
		try {
			for (int i = 0; params != null && i < params.length; i++) {
				// Nulls are bound as VARCHAR because setObject cannot infer a type from null.
				// Indexes are 1-based, so params[0] binds to the first ?.
				if (params[i] == null)
					ps.setNull(i + 1, Types.VARCHAR);
				else
					ps.setObject(i + 1, params[i]);
			}
			prepared = true;
			return ps;
		} finally {
			// If binding fails, the statement is closed here because the caller never receives it;
			// on success the caller owns it and must close it.
			if (!prepared)
				JdbcUtils.closeStatement(ps);
		}
	}
}
