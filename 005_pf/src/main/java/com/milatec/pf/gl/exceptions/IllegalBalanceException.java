/*
 * Exception that carries the balance state behind a rejected posting, so a handler can compare the
 * balance already held with the temporary one a transaction produced, together with the element
 * and permission info involved. The state arrives either through the four-argument constructor or
 * through the setters, and the getters return whatever was last stored.
 */
package com.milatec.pf.gl.exceptions;

import com.milatec.pf.gl.balance.CtrlRecordDTO;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.util.FBaseDTO;

public class IllegalBalanceException extends GlException {

	// 已存在的余额
	private CtrlRecordDTO existsBalance = null;
	// 交易生成的临时余额
	private CtrlRecordDTO tempBalance = null;
	
	/**
	 * Stays null unless the four-argument constructor or setCcidInfo supplies it.
	 */
	private FBaseDTO ccidInfo = null;
	/**
	 * 获取科目要素权限信息DTO
	 * @return
	 */
	public FBaseDTO getCcidInfo() {
		return ccidInfo;
	}

	/**
	 * 设置科目要素权限信息DTO
	 * @param ccidInfo
	 */
	public void setCcidInfo(FBaseDTO ccidInfo) {
		this.ccidInfo = ccidInfo;
	}


	/**
     * 获取已存在余额
     * @return CtrlRecordDTO
     */
    public CtrlRecordDTO getExistsBalance()
    {
        return existsBalance;
    }

    /**
     * 设置已存在余额
     * @param existsBalance CtrlRecordDTO
     */
    public void setExistsBalance(CtrlRecordDTO existsBalance)
    {
        this.existsBalance = existsBalance;
    }
	
	/**
	 * Stores both balances and the element info exactly as passed; it sets no message of its own.
	 */
	public IllegalBalanceException(BusVouAccount account,
			CtrlRecordDTO existsBalance, CtrlRecordDTO tempBalance,FBaseDTO ccidInfo) {
		this.existsBalance = existsBalance;
		this.tempBalance = tempBalance;
		this.ccidInfo = ccidInfo;
	}
	
	/**
	 * Message-only constructors leave both balances and ccidInfo null, so code reading the getters
	 * after catching this must check for null.
	 */
	public IllegalBalanceException(String message) {
		super(message);
	}
	
	public IllegalBalanceException(String message, Exception cause) {
		super(message, cause);
	}

	/**
	 * 获取临时余额
	 * @return
	 */
	public CtrlRecordDTO getTempBalance() {
		return tempBalance;
	}

	/**
	 * 设置临时余额
	 * @param tempBalance
	 */
	public void setTempBalance(CtrlRecordDTO tempBalance) {
		this.tempBalance = tempBalance;
	}
}
