/*
 * Serializable bean for one node of a coded tree (code, name, id, parent id, level, year) plus
 * layout numbers, flag fields and formula text. Every field is reached only through its getter and
 * setter, and none is computed here. SqlExcute builds instances with the no-arg constructor and
 * fills only chr_code, chr_name, chr_id, parent_id, is_leaf, level_num and Count from query rows,
 * so the other fields keep their defaults there.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import java.io.Serializable;

public class RportInfo  implements Serializable{
  /**
   * Fixed so serialized instances stay readable after recompiling; changing it makes earlier
   * serialized forms fail to deserialize.
   */
  private static final long serialVersionUID = -6419148333328003875L;
  /**
   * String fields start as "" so getters return "" rather than null, unless a setter stores null,
   * as SqlExcute does when a column is SQL NULL.
   */
  private String chr_code ="";
  private String chr_name = "";
  private String chr_id = "";
  private String parent_id = "";
  /**
   * Kept as an Integer: SqlExcute.hasSub calls intValue() on it, so storing null here makes that
   * call throw NullPointerException.
   */
  private Integer level_num = new Integer(0);
  private String set_year = "";

  private int TotalRow=0;
  private int TotalCol=0;
  private int Lay=0;
  private int RowSite=0;
  private int ColSite=0;
  private int RowExp=0;
  private int ColExp=0;
  private int IsButtom =0;
  private String is_leaf ="";
  private int IsSum =0;
  /**
   * SqlExcute.getGrouplist puts the number of rows sharing one parent_id at one level here.
   */
  private int Count =0;
  private String formula ="";
  private String Sumitem ="";
  private int expseq = 0;
  private String IsCountCol="";

  public String getIsCountCol() {
		return IsCountCol;
	}

	public void setIsCountCol(String isCountCol) {
		IsCountCol = isCountCol;
	}

public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

public String getSet_year() {
	return set_year;
}

public void setSet_year(String set_year) {
	this.set_year = set_year;
}

public String getChr_code() {
    return chr_code;
  }

  public void setChr_code(String chr_code) {
    this.chr_code = chr_code;
  }

  public String getChr_name() {
    return chr_name;
  }

  public void setChr_name(String chr_name) {
    this.chr_name = chr_name;
  }

  public String getParent_id() {
    return parent_id;
  }

  public void setParent_id(String parent_id) {
    this.parent_id = parent_id;
  }

  public Integer getLevel_num() {
    return level_num;
  }

  public void setLevel_num(Integer level_num) {
    this.level_num = level_num;
  }

  /**
   * Leaves every field at its default; callers fill only what their query returns.
   */
  public RportInfo() {
  }

public int getColExp() {
	return ColExp;
}

public void setColExp(int colExp) {
	ColExp = colExp;
}

public int getColSite() {
	return ColSite;
}

public void setColSite(int colSite) {
	ColSite = colSite;
}

public int getIsButtom() {
	return IsButtom;
}

public void setIsButtom(int isButtom) {
	IsButtom = isButtom;
}

public int getIsSum() {
	return IsSum;
}

public void setIsSum(int isSum) {
	IsSum = isSum;
}

public int getLay() {
	return Lay;
}

public void setLay(int lay) {
	Lay = lay;
}

public int getRowExp() {
	return RowExp;
}

public void setRowExp(int rowExp) {
	RowExp = rowExp;
}

public int getRowSite() {
	return RowSite;
}

public void setRowSite(int rowSite) {
	RowSite = rowSite;
}

public int getTotalCol() {
	return TotalCol;
}

public void setTotalCol(int totalCol) {
	TotalCol = totalCol;
}

public int getTotalRow() {
	return TotalRow;
}

public void setTotalRow(int totalRow) {
	TotalRow = totalRow;
}

public String getChr_id() {
	return chr_id;
}

public void setChr_id(String chr_id) {
	this.chr_id = chr_id;
}

public String getSumitem() {
	return Sumitem;
}

public void setSumitem(String sumitem) {
	Sumitem = sumitem;
}

public String getFormula() {
	return formula;
}

public void setFormula(String formula) {
	this.formula = formula;
}

public int getExpseq() {
	return expseq;
}

public void setExpseq(int expseq) {
	this.expseq = expseq;
}

public String getIs_leaf() {
	return is_leaf;
}

public void setIs_leaf(String is_leaf) {
	this.is_leaf = is_leaf;
}
}
