package com.milatec.pf.dictionary.element;

import java.util.List;

/**
 * 常用维度信息接口
 */
public interface ElementInfo {

	/**
	 * 获取维度代码.
	 * 
	 */
	public abstract String getChrCode();

	/**
	 * 获取维度ID.
	 * 
	 */
	public abstract String getChrId();

	/**
	 * 获取维度名称.
	 * 
	 */
	public abstract String getChrName();

	/**
	 * 获取目录层次.
	 * 
	 */
	public abstract int getLevelNum();

	/**
	 * 是否可设置维度.
	 * 
	 */
	public abstract boolean isLeaf();

	/**
	 * 当前维度对象是否是根.
	 *
	 * @return 当前维度对象是根时返回 true,否则返回 false.
	 */
	public abstract boolean isRoot();

	/**
	 * 获取父节点ID.
	 * 
	 */
	public abstract String getParentId();

	/**
	 * 获取孩子节点的维度信息列表.
	 * 
	 * @return 当前节点下的孩子节点列表
	 */
	public abstract List getChildren();

	/**
	 * 取得父节点的维度信息对象.
	 * 
	 * @return 父节点的维度信息对象
	 */
	public abstract ElementInfo getParent();

	/**
	 * 移除当前节点的指定的子节点.
	 * 
	 * @param childNode
	 *            需要删除的子节点
	 */
	public abstract void removeChild(ElementInfo childNode);

	/**
	 * 获取科目帐号，仅适用会计科目维度.
	 * 
	 */
	public abstract String getAccountNo();

	/**
	 * 获取科目名称，仅适用会计科目维度.
	 * 
	 */
	public abstract String getAccountName();

	/**
	 * 获取开户银行，仅适用银行账号维度.
	 * 
	 */
	public abstract String getBankName();

	/**
	 * 获取年度.
	 * 
	 */
	public abstract String getSetYear();

	/**
	 * 获取地区码.
	 * 
	 */
	public abstract String getRgCode();

	/**
	 * 获取Key
	 */
	public abstract Object getKey();

	/**
	 * 获取父Key
	 */
	public abstract Object getParentKey();
}
