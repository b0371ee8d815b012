/*
 * Builds percentage formula descriptors from a set of summary columns and optional group columns.
 * The constructor stores the column arrays and the column-to-Chinese-name map, then calls populate
 * through generatePercentageExpression. That call produces one total formula per summary column
 * and one subtotal formula for each summary/group pair, kept in totalExpress and subtotalExpress.
 * The three public generateExpression variants then pair numerators with one of those formula
 * arrays through the private generateExpression, yielding one PercentageExpression per
 * numerator/denominator pair. The null field initializers declared after the constructor still run
 * before its body, so the results it computes are not overwritten.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.bfbformula;

import com.milatec.pf.reportcy.common.gui.uibean.PercentageExpression;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.FomulaGenernal;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.core.NameObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**按照条件生成各个字段的百分比的公式*/
class PercentageExpressionGenerate{
	/**    表达式的生成类型：范围--汇总中的所有列相加*/
	private static final Integer EXPRESS_TYPE_0_SUM_All = new Integer(0);
	/**	表达式的生成类型：范围--每个分组下的列相加*/ private static final Integer EXPRESS_TYPE_1_SUM_GROUP = new Integer(1);
	/**以更新后的分组列*/
	private String[] groupColumnNames = null;
	/**以更新后的汇总列*/
	private String[] summaryColumnNames = null;
	/**列名与中文名的映射*/
	private Map 		columnChNameMap = null;
/**构造方法*/
	public PercentageExpressionGenerate( String[] groupColumnNames,			  					//需要的分组列		  
							String[] summaryColumnNames,	  					//需要汇总的列
							Map columnChNameMap)  						//列名与中文名的映射
	{
		this.groupColumnNames 	= groupColumnNames; 		 	//需要的分组列
		this.summaryColumnNames = summaryColumnNames;
		this.columnChNameMap	= columnChNameMap; 				//列名与中文名的映射
		// Must run last in the constructor, because populate reads the three fields assigned just
		// above.
		generatePercentageExpression();
	}
	/** 总计的公式  */
	private NameObject[] totalExpress = null;
	/** 分组小计的公式   */
	private NameObject[] subtotalExpress = null;
	public static final String OP_ADD 		= "+";
	public static final String OP_DIVIDER 	= "/";
	/**生成 各个计算的公式*/
	private void generatePercentageExpression(){
		// Returns null when summaryColumnNames is null; the formula fields then stay null and
		// every public generator returns null.
		Object[]  array 	=  populate( groupColumnNames,								//需要的分组列		  
									summaryColumnNames,	  					//需要汇总的列
									columnChNameMap);  						//列名与中文名的映射
		if( array == null || array.length < 0){
			return ;
		}
		// Index 0 holds the total formulas and index 1 the subtotal formulas, matching the order
		// populate builds them in.
		totalExpress 		= (NameObject[])array[0];
		subtotalExpress 	= (NameObject[])array[1];
	}
	  /**  生成的公式: 汇总列 / 分组小计公式 */
	public PercentageExpression[] generateExpressionA(){
		// Subtotal denominators get runtime type 1, while the total denominators in B and C get
		// type 0.
		return generateExpression(  this.summaryColumnNames,
									this.subtotalExpress,
									1);
	}
	/**      生成的公式: 汇总列 / 总计公式  */
	public PercentageExpression[]		generateExpressionB(){
		return generateExpression(  this.summaryColumnNames,
									this.totalExpress,
									0);									
	}
	/**      生成的公式: 分组小计公式 / 总计公式    */
												
	public PercentageExpression[] generateExpressionC(){
		// The numerators here are NameObjects, so the private generator takes their name and
		// display name directly instead of looking up the Chinese name.
		return generateExpression(	this.subtotalExpress,
									this.totalExpress,
									0);									
	}
	/**根据两条件生成 相应的公式, 条件1  由条件系 列,或单元格字符串 */
	private PercentageExpression[] generateExpression(	Object[] columnNames,		//小计的单元格列表 
														NameObject[] 	sumExpress,				//合计的单元格列表 ,千万要注意,此数组的元素是 A2,A3这种单元格字符串
														int 	runtimeType 	//公式的运行类型 
														){ 
		// A null array on either side returns null rather than an empty array.
		if( columnNames == null) 	return null;//小计的单元格列表  ,千万要注意,此数组的元素是 A2,A3这种单元格字符串
		if( null==sumExpress) 		return null; // 合计的单元格列表 
		List list 	= 	new ArrayList();
		String op = OP_DIVIDER;
		// Reassigned for every numerator before it is read, so no value carries over between
		// iterations.
		String  en = null;
		// Every numerator is paired with every denominator. For example, summary columns {A,B}
		// give totals {tA,tB}, so generateExpressionB returns four expressions: A/tA, A/tB, B/tA
		// and B/tB.
		for( int i=0; i<columnNames.length; i++){
			String   chName 	= null;
			Object obj 			= columnNames[i];
			
			if(  obj instanceof NameObject){
				NameObject no 	= (NameObject)obj;
				en				= no.getName();
				chName			= no.getDisplayName();
			}else{
				en 				= StringEx.sNull( obj);
				// Plain string entries have no display name, so it is resolved from
				// columnChNameMap.
				chName 			= getChName(en);
			}

			for(  int j=0; j<sumExpress.length; j++){
				String name = sumExpress[j].getName();
				// For example, numerator "A2" and denominator "B5" give the name "A2/B5".
				String en2 = getMergerStr( en, name, op);
				PercentageExpression exp 	= new PercentageExpression( null,
																		null,
																		null);
				exp.setRuntimeType( runtimeType);
				// Fields are added numerator first, then denominator.
				exp.addFields( en);	//	小计的单元格列表  ,千万要注意,此数组的元素是 A2,A3这种单元格字符串
				exp.addFields( name);// 合计的单元格列表 
				String ch 	= getMergerStr( chName, sumExpress[j].getDisplayName(), op);
					  
				exp.setDisplayName( ch);//百分比单元的中文名
				exp.setName( en2);
				list.add( exp);
			}
		}
		PercentageExpression[] array = new PercentageExpression[ list.size()];
		list.toArray( array);
		return array;
	}// end method 

 
	/**根据列名取对应的中文名*/
	public String getChName(String en){
		// Delegates the lookup to FomulaGenernal using the map passed to the constructor.
		return FomulaGenernal.getColumnChName( en,columnChNameMap);
	}
	public static final String[] operate = {OP_ADD , OP_DIVIDER};
	/**根据两条件生成 相应的公式, 条件1 , 或 条件2  */
	private PercentageExpression[] generateExpression(String c1, String c2, String operator){
		if( c1 == null)	return null;
		if( null==c2) return null;	
		StringEx.sNull( operator);
		// Only "+" and "/" are accepted; any other operator raises IllegalArgumentException
		// listing both.
		if( !ArrayUtils.contains( operate, operator)){
			throw new IllegalArgumentException("operator"+operator+"不正确,必须是:"+StringEx.asList( operate ) +"中的一种.");
		}
		PercentageExpression expA 	= new PercentageExpression(	null, null );
		return null;
	}// end method 
	
	private String getMergerStr( String first, String second, String operator){
		StringBuffer str = new StringBuffer();
		// Joins the parts with no spaces, for example ("A2","B5","/") gives "A2/B5".
		str.append( first).append( operator).append(second );
		return str.toString(); 
	}
 	/**返回两个公式表达式*/
	private Object[] populate( String[] groupColumnNames,								//需要的分组列		  
							String[] summaryColumnNames,	  					//需要汇总的列
							Map columnChNameMap)  						//列名与中文名的映射
	{

		// Without summary columns there is nothing to build, and the caller treats null as no
		// result.
		if( summaryColumnNames == null)  return null;
		String summary 				= null;
		// Every formula here is built with isPage false and function type "SumOf".
		boolean isPage 				= false;
		
		String group 				= null;		//总计--没有分组在此时不需要
		String functionType   				= "SumOf";//公式格式
		NameObject cn 					= null;
  
		List listOfTotal =new ArrayList(); //总计的单元格和公式 NameObject<单元格字串 A1, 单元格公式名>
		List listOfSubTotal = new ArrayList(); //分组以后  的单元格集合 NameObject<单元格字串, 单元格公式名>

		for( int j=0;j<summaryColumnNames.length;j++){	//遍历汇总列
			//增加总计的公式
			summary = summaryColumnNames[j];
			group 	= null;	 //总计时,就没有分组的列名
			// A null group asks for a grand total over the whole report.
			cn = FomulaGenernal.getFormulaExpression( columnChNameMap,isPage,summary,group,functionType);
			listOfTotal.add( cn);	 
			
			//增加分组的公式
			if( groupColumnNames != null){			//需要的分组列不为空
				// Subtotals are ordered by summary column and then by group. For example,
				// summaries {S1,S2} with groups {G1,G2} give S1G1, S1G2, S2G1, S2G2.
				for( int k=0;k<groupColumnNames.length;k++){		//分组合计一下
					group 	= groupColumnNames[k];
					cn = FomulaGenernal.getFormulaExpression( columnChNameMap,isPage,	summary, group,functionType);
					listOfSubTotal.add(cn);
				}//end for 分组
			}	//end if
		}//end for 汇总
		 
		NameObject[] arrayOfTotal = new NameObject[listOfTotal.size()];	//生成以后的公式
		listOfTotal.toArray( arrayOfTotal);  
		NameObject[] arrayOfSubTotal = new NameObject[ listOfSubTotal.size()];	//生成以后的公式
		listOfSubTotal.toArray( arrayOfSubTotal);
		return new Object[]{ arrayOfTotal , arrayOfSubTotal  } ;
	}
}
