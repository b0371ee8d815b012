package com.milatec.pf.reportcy.summary.object.reportflexbie;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;

public final class GetAttbu {
	/**
	 * Created once per instance, when the object is constructed.
	 */
	ISqlExcute exe = SqlExcuteFactory.getInstance();
	/**
	 * 按chr_code顺序取出底层节点，并按count复制
	 * @param nodelist
	 * @param count
	 * @param sql
	 * @return
	 */
	public ArrayList GetProperty(ArrayList nodelist, int count,String sql) throws Exception{
		ArrayList list = new ArrayList();
		List Sqllist = exe.orderList("chr_code", sql);
		int exp = 1;
		for(int i=0; i<Sqllist.size(); i++){
			String chr_code = (String)Sqllist.get(i);
			for(int j=0; j<nodelist.size(); j++){
				RportInfo rp = (RportInfo)nodelist.get(j);
				// Sum nodes are added once each, in the order they are met while searching for the
				// next code.
				if(rp.getIsSum()==1 && !(list.contains(rp))){
					list.add(rp);
				}else if((rp.getChr_code().equals(chr_code)) && (rp.getIsButtom() == 1)){
					// Bottom nodes are numbered from 1 in chr_code order.
					rp.setExpseq(exp++);
					for(int k=0; k<count; k++){
						// The first entry is the node itself, marked "1"; each later entry is a
						// copy of it, marked "0".
						RportInfo report = k == 0 ? rp : (RportInfo) SerializationUtils.clone(rp);
						if(k==0){
							report.setIsCountCol("1");
						}else{
							report.setIsCountCol("0");
						}
						list.add(report);
					}
					break;
				}
			}
		}
		return list;
	}
/**
 * 算出底开子的总长度
 * @param nodelist
 * @param l
 * @return
 * @throws Exception
 */
	public static int GetButtomCount(List nodelist, int l)throws Exception {
		// Adds l for each bottom node.
		int buttomlength =0;
		for(int i=0; i<nodelist.size(); i++){
			RportInfo rp = (RportInfo)nodelist.get(i);
			if(rp.getIsButtom() == 1){
				buttomlength =buttomlength + l;
			}
		}
		return buttomlength;
	}
	/**
	 * 获取底开子的总长度从而计算出主表体的列数，
	 * @param dataList
	 * @param expanLength 当前展开列的长度
	 * @param totallength 合计列的长度
	 * @return int
	 * @throws Exception
	 */
	public static int getBottomLength(List dataList,int expanLength, int totallength)throws Exception{
		// Bottom sums add totallength and other bottom nodes add expanLength. Three bottom details
		// and one bottom sum with 2 and 1 give 7.
		int length = 0,i=0;
		RportInfo rport = null;
		for( i=0 ;i<dataList.size(); i++){
			rport = (RportInfo)dataList.get(i);
			if(rport.getIsButtom()==1){
				if(rport.getIsSum()==1){
					length = length + totallength;
				}else{
					length = length + expanLength;
				}
			}
		}
		return length;
	}
	public static void main(String[] args) {

	}
}
