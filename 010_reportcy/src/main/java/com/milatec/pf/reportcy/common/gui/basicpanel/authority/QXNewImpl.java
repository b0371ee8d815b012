/*
 * Extends the QxImpl authority panel so that each click on its type or CCID radio buttons makes a
 * new AuthorityByPlatformBean, lets the inherited update fill it from the current choices, and
 * hands it to the AuthorityChangedListener given at construction.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.authority;

import com.milatec.pf.reportcy.common.gui.basicpanel.QxImpl;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.object.AuthorityByPlatformBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class QXNewImpl extends QxImpl {

	private static final long serialVersionUID = 6811355690775176696L;

	private AuthorityChangedListener changedListener = null;

	public QXNewImpl(AuthorityChangedListener listener) {
		super();
		changedListener = listener;
	}

	/**
	 * The listener is called without a null check, so the constructor must receive one before any
	 * button fires.
	 */
	private final ActionListener authorityListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			IAuthorityByPlatform old = new AuthorityByPlatformBean();
			update(old);
			changedListener.authorityChanged(old);
		}
	};

	/**
	 * The CCID panels are replaced with CCIDNewPanel after the base setup, so their own button
	 * wiring registers the shared listener.
	 */
	protected void init() {
		super.init();
		ccidA_OrgQX = new CCIDNewPanel();
		ccidB_UserRoleQX = new CCIDNewPanel();
	}

	public void initComponents() {
		super.initComponents();
		rbType_UserRoleQX.addActionListener(authorityListener);
		rbType_CompQX.addActionListener(authorityListener);
		rbType_empty.addActionListener(authorityListener);
	}

	class CCIDNewPanel extends QxImpl.CCIDPanel {

		private static final long serialVersionUID = 2037274431381642742L;

		public CCIDNewPanel() {
			super();
		}

		public void initComponents() {
			super.initComponents();
			rbCCID_empty.addActionListener(authorityListener);
			rbCCID_has.addActionListener(authorityListener);
			rbCCID_none.addActionListener(authorityListener);
		}

	}
}
