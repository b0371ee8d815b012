/*
 * Callback that is handed an IAuthorityByPlatform when an authority setting changes.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.authority;

import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;

public interface AuthorityChangedListener {
    public void authorityChanged(IAuthorityByPlatform authority);
}
