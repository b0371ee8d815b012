/*
 * Contract for a code combination with a numeric ccid, coa ID, MD5 and an int status compared
 * against the STATUS constants; clone is public.
 */
package com.milatec.pf.dictionary.coa;

/**
 * 科目对应要素编码组合
 */
public interface CodeCombination extends Cloneable {
    public static final long CCID_NULL = -1;
    public static final int STATUS_CONFLICT_NONE = -1;//科目编码定义和要素组合正常
    public static final int STATUS_EXISTS_IN_DB = 2;//数据库中已经存在冲突科目

    long getCcid();

    String getCoaId();

    String getMd5();

    void setMd5(String md5);

    void setCcid(long ccid);

    int getStatus();

    void setStatus(int status);

    Object clone();
}
