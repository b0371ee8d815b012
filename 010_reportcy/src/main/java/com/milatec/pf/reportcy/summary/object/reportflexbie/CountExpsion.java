/*
 * Measures expanded column and row extents from RportInfo nodes. Both Colexp overloads add to the
 * field Count, which is never reset, so repeated calls on one instance keep accumulating. Rowexp
 * asks ISqlExcute whether a node has children.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import java.util.ArrayList;

public class CountExpsion {

  private int Count = 0;

	/**
	 * 递归算出动态列范围是的长度
	 * @param list
	 * @param nodelist
	 * @param lay
	 * @param lay_b
	 * @param cellLength
	 * @param totalLength
	 * @return int
	 * @throws Exception
	 */
	public int Colexp(ArrayList list,ArrayList nodelist, int lay, int lay_b, int cellLength, int totalLength)throws Exception {
		try {
			if (nodelist.size() == 0) {
				this.Count = cellLength;
			} else {
				for (int i = 0; i < nodelist.size(); i++) {
					RportInfo rp = (RportInfo) nodelist.get(i);
					// Each pass scans level lay_b+1, from the deepest level upward. A node whose
					// chr_id was recorded as the parent of an already counted node is skipped.
					// With lay 0 and lay_b 2, levels 3 and then 2 are scanned.
					if ((rp.getLevel_num().intValue() == lay_b + 1)	&& (!(list.contains(rp.getChr_id())))) {
						if (rp.getIsSum() == 1) {
							this.Count = Count+totalLength;
						} else {
							this.Count = Count + cellLength;
						}
						list.add(rp.getParent_id());
						}
				}
			}
			lay_b--;
			if (lay_b > lay) {
				Colexp(list,nodelist, lay, lay_b, cellLength, totalLength);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.Count;
	}
	/**
	 * 直接算出动态列范围的长度
	 * @param nodelist
	 * @param cellLength
	 * @param totalLength
	 * @return
	 */
	public int Colexp(ArrayList nodelist,int cellLength, int totalLength)throws Exception {
		try{
          if(nodelist.size()==0){
          	 this.Count = cellLength;
          }else{
          	for(int i=0; i<nodelist.size(); i++){
              RportInfo rp = (RportInfo)nodelist.get(i);
              if(rp.getIsSum() == 1){
          	     this.Count = this.Count+totalLength;
               }
               // Sum nodes add totalLength, non-sum leaves add cellLength, and inner nodes add
               // nothing. One sum node and two leaves with cellLength 2 and totalLength 1 add 5.
               if(rp.getIsSum() != 1 && (rp.getIs_leaf()).equals("1")){
              	this.Count = this.Count+cellLength;
               }
          	}
          }
		}catch(Exception e){
			e.printStackTrace();
		}
		return this.Count;
	}

	/**
	 * 传入rp算出扩展的行范围
	 * @param rp
	 * @param lay
	 * @param endLevel
	 * @param sql
	 * @param rowSpan
	 * @return
	 */
	public int Rowexp(RportInfo rp,int lay,int endLevel, String sql, int rowSpan)throws Exception{
      int r=0;
      boolean hassub = false;
      ISqlExcute exe = SqlExcuteFactory.getInstance();
      try{
    	  hassub = exe.hasSub(rp,sql);
      	   if (hassub) {
      	   	    r= 1;
      	   }else{
      	   	// For example, endLevel 3, lay 1 and rowSpan 1 give 2. A failed query leaves 0.
      	   	r = (endLevel-lay + rowSpan - 1);
      	   }
      }catch(Exception e){
      	e.printStackTrace();
      }
       return r;
	}
  /**
   * 取出表格范围内所有动态列的长度
   * @param nodelist
   * @return
   * @throws Exception
   */
	public int TotalColExp(ArrayList nodelist)throws Exception{
		int Colexp = 0;
		for(int i=0; i<nodelist.size(); i++){
			RportInfo rp = (RportInfo)nodelist.get(i);
		     if(rp.getLevel_num().intValue() == 1){
		     	Colexp = Colexp + rp.getColExp();
		     }
		}
		return Colexp;
	}

}
