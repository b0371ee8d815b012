/*
 * Declares cache switches for element sets, element sources, results and lazy loading, each as a
 * boolean getter/setter pair. It also declares a settable cached element list and a check of
 * whether one code is cached.
 */
package com.milatec.pf.dictionary.element;

import java.util.List;

public interface ElementConfigurationService {

	public boolean isElementSetCache();
	public void setElementSetCache(boolean elementSetCache);

	public boolean isElementSourceCache();
	public void setElementSourceCache(boolean elementSourceCache);

	public boolean isNeedResultCache();
	public void setNeedResultCache(boolean needResultCache);

	public void setCachedEleList(List cachedEleList);
	public List getCachedEleList();
	
	public boolean isLazyLoadCache();
	public void setLazyLoadCache(boolean lazyLoadCache);
	
	public boolean isEleCached(String eleCode);
}
