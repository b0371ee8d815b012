package com.milatec.pf.util.sec;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.intercept.web.AbstractFilterInvocationDefinitionSource;
import org.acegisecurity.intercept.web.FilterInvocationDefinitionMap;
import org.acegisecurity.intercept.web.FilterInvocationDefinitionSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

/**  
 * @about 系统权限验证
 */
public class GrantDefinitionFactory extends
		AbstractFilterInvocationDefinitionSource implements
		FilterInvocationDefinitionMap, FactoryBean {

	/**
	 * Spring factory bean that exposes itself as the FilterInvocationDefinitionSource. URLs are
	 * matched against Ant patterns in the order they were added.
	 */
	private static final Log logger = LogFactory.getLog(GrantDefinitionFactory.class);

	/**
	 * Internal holder object for the path and configuration attribute definition.
	 */
	protected class EntryHolder {
		private String antPath;
		private ConfigAttributeDefinition configAttributeDefinition;

		/**
		 * Every entry must carry a path and a definition.
		 */
		protected EntryHolder() {
			throw new IllegalArgumentException("Cannot use default constructor");
		}

		public EntryHolder(String antPath,ConfigAttributeDefinition attr) {
			this.antPath = antPath;
			this.configAttributeDefinition = attr;
		}

		/**
		 * Obtains the ant path pattern that was configured for this entry.
		 *
		 * @return the pattern
		 */
		public String getAntPath() {
			return antPath;
		}

		/**
		 * Obtains the configuration attribute definition that was configured for this entry.
		 *
		 * @return the configuration attribute definition
		 */
		public ConfigAttributeDefinition getConfigAttributeDefinition() {
			return configAttributeDefinition;
		}
	}

	private List requestMap = new Vector();

	/**
	 * When true, both the incoming URL and the patterns added afterwards are lowercased
	 * before comparison.
	 */
	private boolean convertUrlToLowercaseBeforeComparison = true;

	private PathMatcher pathMatcher = new AntPathMatcher();

	/** 
	 * 描述：返回工厂自身作为定义源
	 * @return
	 * @throws Exception
	 * @exception Exception */
	public Object getObject() throws Exception {
		// Returns this same instance, consistent with isSingleton returning true.
		return this;
	}

	public Class getObjectType() {
		return FilterInvocationDefinitionSource.class;
	}

	public boolean isSingleton() {
		return true;
	}

	/**
	 * Returns all the <code>ConfigAttributeDefinition</code>s.
	 */
	public Iterator getConfigAttributeDefinitions() {
		// The set merges duplicate definitions shared by several paths.
		Set set = new HashSet();
		Iterator iter = requestMap.iterator();
		while(iter.hasNext()) {
			EntryHolder entryHolder = (EntryHolder) iter.next();
			set.add(entryHolder.getConfigAttributeDefinition());
		}

		return set.iterator();
	}


	/**
	 * A configured URL C should be converted to lower case prior to
	 * comparison with an incoming URL U if this property is
	 * <code>true</code>.
	 *
	 * @param convertUrlToLowercaseBeforeComparison either <code>true</code> or
	 *        <code>false</code>
	 */
	public void setConvertUrlToLowercaseBeforeComparison(
			boolean convertUrlToLowercaseBeforeComparison) {
		this.convertUrlToLowercaseBeforeComparison =
			convertUrlToLowercaseBeforeComparison;
	}

	/**
	 * A configured URL C should be converted to lower case prior to
	 * comparison with an incoming URL U if this property is
	 * <code>true</code>.
	 *
	 * @return the current convertUrlToLowercaseBeforeComparison value
	 */
	public boolean isConvertUrlToLowercaseBeforeComparison() {
		return convertUrlToLowercaseBeforeComparison;
	}

	/**
	 * Returns the number of stored request maps.
	 *
	 * @return the number of stored request maps
	 */
	public int getMapSize() {
		return requestMap.size();
	}

	/**
	 * Process each key/value pair from the {@link ConfigAttributeDefinition}.
	 *
	 * @param antPath ant pattern to this categorized set of attributes
	 * @param attr attributes associated with the ant pattern
	 */
	public void addSecureUrl(String antPath,ConfigAttributeDefinition attr) {
		requestMap.add(new EntryHolder(convertUrlToLowercaseBeforeComparison ? antPath.toLowerCase() : antPath, attr));

		if (logger.isDebugEnabled()) {
			logger.debug("Added Ant path: " + antPath + "; attributes: "
					+ attr);
		}
	}

	/**
	 * After clearing, every lookup returns null until entries are added again.
	 */
	public void clearConfig()
	{
		requestMap.clear();
	}
	
	/**
	 * Allows retrieval of the <code>ConfigAttributeDefinition</code> should one of the
	 * methods of this interface have been used to load the definitions.
	 *
	 * @param url the URL to retrieve the corresponding
	 * <code>ConfigAttributeDefinition</code> for
	 *
	 * @return the attribute that applies to the HTTP URL, or <code>null</code> if
	 *         there is no applicable definition
	 */
	public ConfigAttributeDefinition lookupAttributes(String url) {
		ConfigAttributeDefinition definition = null;

		Iterator iter = requestMap.iterator();

		if (convertUrlToLowercaseBeforeComparison) {
			String originalUrl = url;
			// A null url throws NullPointerException here.
			url = url.toLowerCase();

			if (logger.isDebugEnabled()) {
				logger.debug("Converted URL to lowercase, from: '" + originalUrl
						+ "'; to: '" + url + "'");
			}
		}

		// The loop stops at the first match. The result is null when no pattern matches.
		while(iter.hasNext() && (definition == null)) {
			EntryHolder entryHolder = (EntryHolder) iter.next();
			boolean matched = pathMatcher.match(entryHolder.getAntPath(), url);

			if (logger.isDebugEnabled()) {
				logger.debug("Candidate is: '" + url + "'; pattern is "
					+ entryHolder.getAntPath() + "; matched=" + matched);
			}

			if (matched) {
				definition = entryHolder.getConfigAttributeDefinition();
			}
		}

		return definition;
	}
}
