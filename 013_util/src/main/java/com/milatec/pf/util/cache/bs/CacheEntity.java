/*
 * Serializable record of one cache entry: the content, its storage kind, key and group, the
 * operation to hand to an observer, three timestamps, a use count and a size. Every field is a
 * plain get/set property with no checks or defaults beyond Java's zero and null.
 */
package com.milatec.pf.util.cache.bs;

import java.io.Serializable;

/**
 * 缓存实体：内容及其存储方式、键值、分组、时间和使用次数
 */
public class CacheEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// 缓存的内容（内容写到磁盘后为空）
	private Object data;

	// 存储方式：内存或磁盘（CacheTool.MENORY / CacheTool.DISK）
	private String type;

	// 键值
	private String key;

	// 分组名称
	private String groupName;

	// 交给观察者的操作：W 写入磁盘，R 删除
	private String functionType;

	// 创建时间
	private long createTime;

	// 最后访问时间
	private long visitTime;

	// 过期时间
	private long validTime;

	// 使用次数
	private int count;

	// 内容大小
	private int objSize;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(long visitTime) {
		this.visitTime = visitTime;
	}

	public long getValidTime() {
		return validTime;
	}

	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getObjSize() {
		return objSize;
	}

	public void setObjSize(int objSize) {
		this.objSize = objSize;
	}

}
