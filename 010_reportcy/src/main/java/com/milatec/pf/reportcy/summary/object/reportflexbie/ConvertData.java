/*
 * Builds hierarchies from flat lists. countList grows a list of RportInfo nodes level by level
 * through ISqlExcute queries. IcellElementlist and Getlaylist gather every descendant of a header
 * cell by following each cell's up-parent ID. Both recursive methods append to the list they are
 * given and return that same list. GetCopyCell picks non-blank header cells in a column band below
 * a row.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;

import java.util.ArrayList;
import java.util.List;

public class ConvertData {
    /**
     * 按条件查询出所以层级所有sql关联的值
     * @param list
     * @param lay
     * @param sql
     * @return
     * @throws Exception
     */
	public ArrayList countList(ArrayList list, int lay,String sql)throws Exception{
		int k = 0;
		ArrayList elist = new ArrayList();
		ISqlExcute exe = SqlExcuteFactory.getInstance();
		try {
			for(int i=0; i<list.size(); i++){
				RportInfo rp = (RportInfo)list.get(i);
				// Only non-sum nodes at level lay+1 are expanded, so total nodes added in earlier
				// rounds are never queried for children.
				if(rp.getLevel_num().intValue() == lay+1 && rp.getIsSum()!=1){
					List laylist =  exe.getLaylist(rp,sql);
					if(laylist.size() != 0){
						// A total node is created only when a node has more than one child, and it
						// goes into elist ahead of those children.
						if(laylist.size()>1){
							RportInfo total = new RportInfo();
							total.setChr_id("");
							total.setIsButtom(1);
							total.setIsSum(1);
							total.setLevel_num(new Integer(lay+2));
							total.setParent_id(rp.getChr_id());
							elist.add(total);
						}
						for(int j=0; j<laylist.size(); j++){
	      			RportInfo RP = (RportInfo)laylist.get(j);
	      			RP.setLay(lay+1);
	      			RP.setIsSum(0);
	      			elist.add(RP);
	      			k++;
	      		}
					}
				}
			}
			// New nodes are appended only after the scan, so this pass does not expand them; the
			// recursive call handles the next level.
			if(k>0){
				lay++;
				for(int t=0; t<elist.size(); t++){
					list.add(elist.get(t));
				}
				countList(list, lay,sql);
			}
			// The deepest call, the first to find no new nodes, appends its lay as a String. The
			// outer calls then see a String at the end and add nothing. Starting at lay 0 with one
			// round of children found, the marker is "1".
			if(!(list.get(list.size()-1) instanceof String)){
				list.add(String.valueOf(lay));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据ICellElement的属性upParentID递归获取所有子元素
	 * @param nodelist
	 * @param list
	 * @return ArrayList
	 * @throws Exception
	 */
		public ArrayList IcellElementlist(ArrayList nodelist,ArrayList list)throws Exception{
			ArrayList elist = new ArrayList();
			try {
					for(int j=0; j<list.size(); j++){
						ICellElement Icell = (ICellElement)list.get(j);
						String cell_id = Icell.getCellID();
	    	      for(int i=0; i<nodelist.size(); i++){
	    	      	ICellElement cell = (ICellElement)nodelist.get(i);
	    	      	INote note =  cell.getNote();
	    	      	if(note!=null){
	    	      		IExpandAble expandAble = note.getExpandAble();
	    	          String upparent_id = expandAble.getUpParentID();
	    	          // A cell joins when its up-parent ID matches, ignoring case, the ID of a
	    	          // cell already in list, and it is not yet in list. The recursion stops once
	    	          // a round adds nothing.
	    	          if(  (upparent_id).equalsIgnoreCase(cell_id) && (!(list.contains(cell)))){
	                      elist.add(cell);
	                  }
	    	      	}
	    	      }
					}
				if(elist.size()>0){
					for(int k=0; k<elist.size(); k++){
					 list.add(elist.get(k));
					}
					IcellElementlist(nodelist,list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		/**
		 * 根据ICellElement的parent_id去获取当前元素所有同一父节点的元素
		 * @param nodelist
		 * @param cellid
		 * @return
		 * @throws Exception
		 */
		public ArrayList Getlaylist(ArrayList nodelist,String cellid)throws Exception{
			ArrayList laylist = new ArrayList();
			ArrayList list = new ArrayList();
			String upparent_id="";
      for(int i=0; i<nodelist.size(); i++){
      	ICellElement cell = (ICellElement)nodelist.get(i);
      	INote note =  cell.getNote();
      	if(note!=null){
      	  IExpandAble expandAble = note.getExpandAble();
          upparent_id = expandAble.getUpParentID();
      	}
          // Direct children are the cells whose up-parent ID equals cellid, ignoring case;
          // IcellElementlist then adds all their descendants.
          if(cellid.equalsIgnoreCase(upparent_id)){
          	laylist.add(cell);
          }
      }
          list = IcellElementlist(nodelist,laylist);
			return list;
		}

		/**
		 * 用于复制
		 * @param summaryReport
		 * @param col
		 * @param Span
		 * @param row
		 * @return
		 * @throws Exception
		 */
		public ArrayList GetCopyCell(ISummaryReport summaryReport, int col, int Span, int row)throws Exception {
			ArrayList GetCopyCelllist = new ArrayList();
			ICellElement[] groupcellelment = summaryReport.getHeaderArea().getCellElementArray();
			for( int i = 0; i < groupcellelment.length; i++ ) {
        ICellElement icell = groupcellelment[i];
	     	// A cell qualifies when its column lies in [col, col+Span), its row is strictly below
	     	// row, and its value is non-blank. With col 2 and Span 3, columns 2, 3 and 4 qualify.
	     	if((icell.getColumn()>=col) && (icell.getColumn()<(col+Span)) && icell.getRow()>row && (!("").equals(StringEx.sNull(icell.getValue())))){
	     		GetCopyCelllist.add(icell);
	     	}
			}
			return GetCopyCelllist;
		}
		public static void main(String[] args)throws Exception {

		}
}
