/*
 * Concrete form of the platform authority setting, adding nothing to the base behaviour.
 */
package com.milatec.pf.reportcy.summary.object.authority;

/**
 * 默认的采用公司平台权限处理逻辑的实现类。</br>
 */
public class DefaultAuthorityByPlatform extends AbstractAuthorityByPlatform {
	private static final long serialVersionUID = 2795031881652912612L;
}
