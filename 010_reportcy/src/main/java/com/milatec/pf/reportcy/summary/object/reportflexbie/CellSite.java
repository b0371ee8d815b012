/*
 * Expands a group report around an anchor cell at (expcol, exprow), using a list of RportInfo
 * rows. countCellSite takes its styles from the report's header and calculation areas, then adds a
 * named header cell for each row, placed relative to the anchor. A sum row also gets a formula
 * cell beneath it that adds up the cells listed in its chr_id. A bottom, non-sum row gets a
 * shifted copy of the calculation area, plus a second copy on row endHeadArea whose statistic
 * calibers are set to match codes that begin with that row's code. The helper methods pick cells
 * by their expand flag or by whether they cover a column.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.cellvalue.CalculateValue;
import com.milatec.pf.reportcy.summary.object.cellvalue.SummaryStatisticCaliberImpl;
import com.milatec.pf.reportcy.summary.util.ReportConver;
import com.fr.base.FCloneable;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class CellSite {
	/**
	 * Fixed settings applied to every summary caliber: join with "and" and compare with "like"
	 * against column en_code of source budget.
	 */
	final static String joinbefore="and";
	final static String compareType="like";
    final static String SourceColID="en_code";
    final static String SourceID="budget";
	public GroupReport countCellSite(GroupReport gr,ArrayList datalist,ICellElement cell,int expcol,int exprow,String blevel, String elevel,int endHeadArea) throws Exception{
		// Number of extra rows the expansion adds; for example, blevel "1" and elevel "3" give 2.
		// This runs before the try, so a non-numeric level is thrown to the caller.
		int iRow=Integer.parseInt(elevel)-Integer.parseInt(blevel);//得到展开几行
		int mrowsite=0;//设置展开最小行
		int mcolsite=0;//设置展开最小列
		List expList=new ArrayList();
		// Keyed by column number as a string; the value followed by a row number is used as a cell
		// reference inside formulas.
		TreeMap map=EnCodeMap.codetoNum();
		Style style=null;
		Style calcstyle=null;
		try{
			gr.getCellElement(expcol, exprow);
			ISummaryReport summaryReport = ReportConver.converToSummary(gr);
	        
	        ICellElement[] headcells = summaryReport.getHeaderArea().getCellElementArray();
	        int headlength=headcells.length;
	        // A style is taken from the first cell only when the area has more than one cell; with
	        // exactly one cell the style stays null.
	        if(headlength>1){
	        	ICellElement headcell=headcells[0];
	        	style=headcell.getStyle();
	        }
	        ICellElement[] calccells = summaryReport.getCalculateArea().getCellElementArray();
	        int calclength=calccells.length;
	        if(calclength>1){
	        	ICellElement calccell=calccells[0];
	        	calcstyle=calccell.getStyle();
	        }
	        
	        expList=expsionCell(headcells,expcol);
	        for(int i=0;i<expList.size();i++){
	        	ICellElement headcell=(ICellElement) expList.get(i);
	            if(headcell.getRow()>exprow ){
	            }
	        }
	        mrowsite=exprow;//最小展开行
	        mcolsite=expcol;//最小展开列
			Iterator iter=datalist.iterator();
			while(iter.hasNext()){
				RportInfo repinfo=(RportInfo) iter.next();
				String chr_code=repinfo.getChr_code();
				String chr_id=repinfo.getChr_id();
				// RportInfo positions are offsets from the anchor cell.
				int colsite=repinfo.getColSite()+mcolsite;//设置展开最小列位置
				int rowsite=repinfo.getRowSite()+mrowsite;//设置展开最小行位置
				int rowexp=repinfo.getRowExp();
				int colexp=repinfo.getColExp();
				CellElement cellElement=null;
				// A sum row's header spans iRow extra rows, and its formula cell goes directly
				// below at row rowsite+rowexp+iRow.
				if(repinfo.getIsSum()==1){
					cellElement =new CellElement(colsite, rowsite, colexp, rowexp+iRow, repinfo.getChr_name());
					CellElement calc=new CellElement(colsite, rowsite+rowexp+iRow, 1, 1, null);
					String to="";//公式内容
					// chr_id is a list of "col|row" terms joined by '+'. With mcolsite 3, mrowsite
					// 4 and elevel "3", the term "0|2" gives column 3 and row 2+4+3+1=10, so it
					// adds "+" plus map value "3" followed by 10. A missing part stays 0.
					String[] chr_ids=chr_id.split("\\+");
					for(int q=0;q<chr_ids.length;q++){
						String chr=chr_ids[q];
						String[] cr=chr.split("\\|");
						int fcol=0;
						if(cr.length>0){
							if(cr[0]!=null&&!cr[0].equalsIgnoreCase("")){
								fcol=Integer.parseInt(cr[0])+mcolsite;
							}
						}
                        int frow=0;
						if(cr.length==2){
							if(cr[1]!=null&&!cr[1].equalsIgnoreCase("")){
								frow=Integer.parseInt(cr[1])+mrowsite+Integer.parseInt(elevel)+1;
							}
						}
						to=to+"+"+map.get(fcol+"")+frow+"";
					}
					// substring(1) drops the leading '+' that the loop adds before the first term.
					CalculateValue my=new CalculateValue("="+to.substring(1));
			    	AbstractFormula abstr = new AbstractFormula();
			        abstr.setContent(to.substring(1));
			        my.setFormula(abstr);
			        my.setColumnType(1);
			        calc.setValue(my);
			        calc.setStyle(calcstyle);
			        gr.addCellElement(calc,true);
				}else{
					cellElement =new CellElement(colsite, rowsite, colexp,rowexp, repinfo.getChr_name());}
				cellElement.setStyle(style);
				cellElement.setName(chr_code);//给每个单元格设置名字
				gr.addCellElement(cellElement,true);
				
				// For bottom, non-sum rows, the calculation area is copied so its first cell lands
				// just below the header cell, at (colsite, rowsite+rowexp).
				if(repinfo.getIsSum()!=1&&repinfo.getIsButtom()==1){
				int scolsite=colsite;//取展开的源单元格col
				int srowsite=rowsite+rowexp;//取展开的源单元格row				
				ArrayList calclist=new ArrayList();
				if(calclength>0){
					ICellElement ycell = calccells[0];//原始计算区单元格
		            // Offset that moves the first calculation cell onto the target; for example, a
		            // first cell at (5,8) and a target of (2,3) give an offset of (-3,-5), which
		            // is applied to every calculation cell.
		            int Mcolsite=scolsite - ycell.getColumn();//计算区与展开的差距列
		            int Mrowsite=srowsite - ycell.getRow();//计算区与展开的差距行
					for(int c=0;c<calclength;c++){
						ICellElement ncell = calccells[c];//原始计算区单元格
						int ncolsite=ncell.getColumn() + Mcolsite;
						int nrowsite =ncell.getRow() + Mrowsite;
						CellElement subcell = new CellElement(ncolsite, nrowsite,ncell.getColumnSpan(), ncell.getRowSpan(), ncell.getValue());//创建计算区
						subcell.setStyle(style);//设置样式
						calclist.add(subcell);
						gr.addCellElement(subcell);
					}					
				}				
				CellElement subcell = (CellElement) calclist.get(0);//取新创建计算第一个单元格
				ICellElement melemnt=(ICellElement) calclist.get(0);//取取展开行对应的第一个计算区列
		        // subcell and melemnt are the same list element, so mcalcCol is 0 and the second
		        // set keeps the copied columns.
		        int mcalcCol=melemnt.getColumn()-subcell.getColumn();
		        // The second set is placed on row endHeadArea.
		        int mcalcRow=endHeadArea;
		        int calcsize=calclist.size();
		        String calcVal = "";
		        // Walks backwards so that, by the time d reaches 0, calcVal holds references to
		        // every later cell. For example, cells in columns 6 and 7 at row R give
		        // "c6(R+iRow)+c7(R+iRow)+", and the trailing '+' is then cut before the string is
		        // stored in the first cell.
		        for(int d=calcsize-1;d>=0;d--){
		        	ICellElement calcelemnt=(ICellElement) calclist.get(d);//对于指标一般对应2至3个计算区
		        	ICellElement ncalcelemnt=(ICellElement) ((FCloneable)calcelemnt).clone();//对于指标一般对应2至3个计算区
		        	int calcCol=ncalcelemnt.getColumn()-mcalcCol;//计算区列
		        	CellElement calccell = new CellElement(calcCol, mcalcRow,calcelemnt.getColumnSpan(), calcelemnt.getRowSpan(), ncalcelemnt.getValue());//创建计算区
		        	CellElementTools.getCellElementID(calccell, true);
		        	Object object=calccell.getValue();
		        	if(object instanceof ICalculateValueAble){
		        		ICalculateValueAble my=(ICalculateValueAble) object;
						IStatisticCaliber[] ISCal=my.getStatisticCaliberArray();
						SummaryStatisticCaliberImpl summary=null;
						// Existing summary calibers are rewritten in place and other caliber types
						// are left as they are. When there is no caliber array, a single new
						// summary caliber is created.
						if(ISCal!=null){
						 for(int h=0;h<ISCal.length;h++){
							 Object obj=ISCal[h];
							 if(obj instanceof SummaryStatisticCaliberImpl){
								 summary = (SummaryStatisticCaliberImpl)obj;	
								 // The quoted value with a trailing % makes the "like" test match
								 // codes that begin with chr_code; for example, "101" becomes
								 // '101%'.
								 summary.setValue("'"+chr_code+"%'");
								 summary.setCompareType(compareType);
								 summary.setJoinBefore(joinbefore);
								 summary.setSourceID(SourceID);
								 summary.setSourceColID(SourceColID);
			                     ISCal[h]=summary;
							 }
						 }
						}else{
						 ISCal=new IStatisticCaliber[1];
						 summary=new SummaryStatisticCaliberImpl();
						 summary.setSourceColID(chr_code);
						 summary.setValue("'"+chr_code+"%'");
						 summary.setCompareType(compareType);
						 summary.setJoinBefore(joinbefore);
						 summary.setSourceID(SourceID);
						 summary.setSourceColID(SourceColID);
			             ISCal[0]=summary;
					}
						 my.setStatisticCaliberArray(ISCal);
						 calccell.setValue(my);
		        	}//延抄统计口径
					// Only the first cell (d == 0) receives the joined references, and only when
					// calcVal has more than one character.
					if(d!=0){//计算值是否替换
						int R=calccell.getRow()+iRow;
				        calcVal=(String) map.get(calccell.getColumn()+"")+R+"+"+calcVal;
					}else{
						if(calcVal.length()>1)
							calccell.setValue(calcVal.substring(0,calcVal.length()-1));
					}//计算值是否替换结束
					calccell.setStyle(calcstyle);
					gr.addCellElement(calccell);
		        }						
			}
				}				
			
			
		} catch(Exception e){
			e.printStackTrace();
		}		
		return gr;
	}
	/**
	 * Returns the cells whose note's expandable part has its expand flag set; cells without a note
	 * are skipped. On an exception, the list gathered so far is returned.
	 */
	public List  getExplist(ICellElement[] cells)throws Exception{
		List list=new ArrayList();
		try{
	        for(int i=0;i<cells.length;i++){
	        	ICellElement cell = cells[i];
	            INote note=cell.getNote();
	            if(note!=null){
	            	IExpandAble expandable=note.getExpandAble();
	            	if(expandable.isExpand()){
	        		    list.add(cell);
	            	}
	            }
	        }
		} catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns the cells that cover column expcol, checked one by one with isExpcell, in input
	 * order.
	 */
	public List  expsionCell(ICellElement[] ICellElements,int expcol)throws Exception{
		List list=new ArrayList();
		try{
		for(int i=0;i<ICellElements.length;i++){
			ICellElement cell=ICellElements[i];
			if(isExpcell(expcol,cell)){
				list.add(cell);
			}
		}
		} catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * On an exception from the cell's accessors, the error is printed and false is returned.
	 */
	public static boolean  isExpcell(int expcol,ICellElement cell)throws Exception{
		boolean bool=false;
		try{
						int starcol=cell.getColumn();
						// endcol is one past the last covered column and the test excludes it.
						// For example, column 2 with span 3 matches expcol 2 through 4.
						int endcol=cell.getColumn()+cell.getColumnSpan();
						if(starcol <= expcol&& endcol > expcol){
							bool=true;
						}
			}		
		catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}	

}
