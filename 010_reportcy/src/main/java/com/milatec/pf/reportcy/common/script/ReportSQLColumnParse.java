/*
 * Turns a report formula into SQL column text. The formula is parsed with the FR lexer and parser.
 * InnerOperatorToSQL then walks the expression tree into a flat list of Value, GroupValue,
 * Operator and bracket-string tokens, which OperationOP.op processes before addToStringBuffer
 * joins them. Identifiers are resolved through an IFormulaValueAble; when a resolved value is
 * itself a formula, a fresh walker parses and walks it with the same lock map, giving a GroupValue
 * sublist. Each walker caches its resolved identifiers, while the shared lock map counts nested
 * entries per identifier so that runaway self-reference raises a ReportException. InnerOperatorBak
 * walks the same tree but only writes debug log lines.
 */
package com.milatec.pf.reportcy.common.script;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.operator.IFormulaValueAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.core.BaseCoreUtils;
import com.fr.report.script.core.parser.AddExpression;
import com.fr.report.script.core.parser.Ambiguity;
import com.fr.report.script.core.parser.Atom;
import com.fr.report.script.core.parser.ConditionalAndExpression;
import com.fr.report.script.core.parser.ConditionalExpression;
import com.fr.report.script.core.parser.ConditionalOrExpression;
import com.fr.report.script.core.parser.Expression;
import com.fr.report.script.core.parser.FRLexer;
import com.fr.report.script.core.parser.FRParser;
import com.fr.report.script.core.parser.FunctionCall;
import com.fr.report.script.core.parser.Literal;
import com.fr.report.script.core.parser.MultiExpression;
import com.fr.report.script.core.parser.PowerExpression;
import com.fr.report.script.core.parser.RelationExpression;
import com.fr.report.script.core.parser.UnaryExpression;
import com.fr.util.Utils;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:公式解析器
 * </p>
 * <p>
 * Description: 解析报表公式,将其转换为SQL列表达式
 * </p>
 */
public class ReportSQLColumnParse {

	/**
	 * Extra switch for the per-token debug traces: they print only when this is true and debug
	 * logging is on, while the "no match" messages depend on debug logging alone.
	 */
	static boolean isLog = false;

    /**
     * Walks the parser's expression tree and appends tokens to a caller's list in source order.
     * Literals and plain cell values become Value, and nested formulas and function calls become
     * GroupValue. Arithmetic, unary and logical operators become Operator (&& and || as " and "
     * and " or "), and bracketed subexpressions get the strings "(" and ")" around them. Child
     * nodes are read by name from private fields of the parser classes, so those field names must
     * match.
     */
    static class InnerOperatorToSQL{

    	protected boolean isCatch = false;

        /**
         * Per-walker cache from identifier text to the Value or GroupValue it produced. It is
         * created on the first store, so null only means nothing is cached yet; each recursive
         * walker starts with its own empty cache.
         */
        protected Map catchResult = null;

        /**
         * Source of cell values, data types and the is-a-formula test. When null, identifiers
         * resolve to a null value, are never recursed into and get data type 2.
         */
        protected IFormulaValueAble getValueTypeAble = null;

    	/**
         * 按ID得到对应得数值
         *
         * @param cellID
         * @return 公式对应得数值
         */
        protected String getCellValueByID(String cellID) throws ReportException
        {
            // Returns null in three cases: no provider, an empty ID, or a provider that says the
            // name cannot be read. Otherwise the provider's value goes through StringEx.sNull.
            if(getValueTypeAble == null)
            {
            	return null;
            }
            if (StringEx.isEmpty(cellID)) {
            	return null;
            }

            if (getValueTypeAble.isGetValueAble(cellID)) {
            	Object value = getValueTypeAble.getValueByName(cellID);
            	return StringEx.sNull(value);
            }

            return null;
        }


        /**
         * Nesting counter per identifier, passed by reference to every walker created for nested
         * formulas through setLockMap. checkLock adds 1 on entry and operatorCellID subtracts 1
         * when the identifier is resolved.
         */
        protected Map lockMap = null;



        /**
         * Cache lookup. A stored null would look like a miss, but operatorCellID only stores
         * non-null results.
         */
        protected Object getCatchResultValue(String key) {
            if (StringEx.isEmpty(key)) {
                return null;
            }

            if(catchResult == null)
            {
                return null;
            }

            Object value = catchResult.get(key);
            if (value == null) {
                return null;
            }

            return value;
        }

        /**
         * Stores a resolved token under its identifier text; empty keys are ignored and the map is
         * created on first use.
         */
        protected void regToCatchResult(String key,Object value){
            if (StringEx.isEmpty(key)) {
                return;
            }

            if(catchResult == null)
            {
                catchResult = new HashMap();
            }

            catchResult.put(key, value);
        }

        /**
         * Reads the private conditionalExpression field of a parsed Expression by reflection; a
         * failed read is logged and leaves the result null.
         */
        public ConditionalExpression getConditionalExpression(Expression expression){

            ConditionalExpression conditionalExpression = null;

            Class groupReportClass = expression.getClass();

            // 取得成员变量conditionalExpression
            Field listField = Utils.getDeclaredField(groupReportClass,
                    "conditionalExpression");

            // 同时设置它的可访问性
            listField.setAccessible(true);

            // 取得它的值
            try
            {
                conditionalExpression = (ConditionalExpression) listField
                        .get(expression);
            }
            catch (IllegalArgumentException ex)
            {
                Log.logger.error("", ex);
            }
            catch (IllegalAccessException ex)
            {
                Log.logger.error("", ex);
            }

            return conditionalExpression;

        }
        /**
         * Blanks are stripped with BaseCoreUtils.eraseFormulaBlank before lexing. Lexer and parser
         * errors are logged and rethrown wrapped in ReportException, so a returned Expression
         * always comes from a completed parse.
         */
        public Expression getExpress(String formula) throws ReportException{

            StringReader stringreader = new StringReader(BaseCoreUtils.eraseFormulaBlank(formula));
            FRLexer frlexer = new FRLexer(stringreader);
            FRParser frparser = new FRParser(frlexer);

            Expression expression = null;
            try
            {
                // 得到Expression对像
                expression = frparser.parse();
            }
            catch (RecognitionException ex)
            {
                Log.logger.error("", ex);
                throw new ReportException(ex);
            }
            catch (TokenStreamException ex)
            {
                Log.logger.error("", ex);
                throw new ReportException(ex);
            }

            return expression;
        }

        

        /**
         * Returns the named field only when it holds a List. A null field gives null silently, and
         * any other type is logged at debug level with a stack trace before null is returned;
         * callers treat null as "no children" and emit nothing.
         */
        public List getList(Object object,String fieldName){
            Object obj1Value = getObject(object,fieldName);
            if(obj1Value == null)
            {
                return null;
            }

            if (obj1Value instanceof List) {


                // 正确
                List list2 = (List) obj1Value;

                return list2;

            }



            if(Log.isDebugEnabled()){
                StringBuffer txt1 = new StringBuffer();
                txt1.append("这里不对,没有进行匹配").append(obj1Value==null ? "null" : obj1Value.getClass().getName());
                Log.logger.debug(txt1.toString(),new Exception());
            }

            return null;
        }
        /**
         * Reflective read used for every child lookup in the walk: finds the declared field named
         * fieldName on the object's runtime class, opens access and returns its value. A null
         * object, empty name, missing field or failed read all give null; a failed read is logged
         * first.
         */
        public Object getObject(Object expression,String fieldName){

            if(expression == null)
            {
                return null;
            }

            if (StringEx.isEmpty(fieldName))
            {
                return null;
            }

            Object conditionalExpression = null;

            Class groupReportClass = expression.getClass();


            // 取得指定名称的成员变量
            Field listField = Utils.getDeclaredField(groupReportClass,
                    fieldName);
            if(listField == null)
            {
                return null;
            }

            // 同时设置它的可访问性
            listField.setAccessible(true);

            // 取得它的值
            try
            {
                conditionalExpression = listField.get(expression);
            }
            catch (IllegalArgumentException ex)
            {
                Log.logger.error("", ex);
            }
            catch (IllegalAccessException ex)
            {
                Log.logger.error("", ex);
            }

            return conditionalExpression;
        }

        


        /**
         * Emits the additive operands in order with the operator text from opList between them, so
         * opList[i-1] sits between operands i-1 and i. Example: a+b-c has multiList [a, b, c] and
         * opList [+, -], giving a, Operator(+), b, Operator(-), c. A null multiList emits nothing.
         */
        public void operator(AddExpression addExpression,List buffer) throws ReportException{
        	if (addExpression == null) {
				return;
			}
			List opList = getList(addExpression, "opList");
			List multiList = getList(addExpression, "multiList");

			if (multiList != null) {
				Object obj = null;
				int size = multiList.size();
				for(int i = 0; i < size;i++) {
					Object object2 = multiList.get(i);

					// Elements that are not MultiExpression are skipped without a log; i still
					// advances, so later operators stay matched to their positions.
					if (object2 instanceof MultiExpression) {
						MultiExpression multiExpression = (MultiExpression) object2;

						if (i == 0) {
							operator(multiExpression,buffer);
						} else {

							// opList is indexed by operand position, not by how many operands were
							// emitted.
							String op = opList.get(i - 1).toString();
							if (Log.isDebugEnabled() && isLog) {
								StringBuffer txt1 = new StringBuffer();
								txt1.append(" ").append(op);
								Log.logger.debug(txt1.toString());
							}
							Operator opObj = new Operator(op);
							buffer.add(opObj);


							operator(multiExpression,buffer);

						}
					}
				}
			}
		}
        /**
         * Identifiers are resolved from their statement text by operatorCellID.
         */
        public void operator(Ambiguity ambiguity,List buffer) throws ReportException{
            if (ambiguity == null) {
                return;
            }
            String statement = ambiguity.getStatement();
            operatorCellID(statement, buffer);
        }
        /**
         * Resolves one identifier to a token and appends it. A cached result for the same text is
         * reused. Otherwise the provider supplies the value: if that value is itself a formula it
         * is parsed and walked recursively into a GroupValue, and if not it becomes a plain Value.
         * An empty statement or a null buffer emits nothing.
         */
        protected void operatorCellID(String statement,List buffer) throws ReportException {

            if (StringEx.isEmpty(statement)) {
                return;
            }
            if(buffer == null)
            {
                return;
            }
            if (Log.isDebugEnabled() && isLog) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(" ").append(statement);
                Log.logger.debug(txt1.toString());
            }

            Object result = null;
            // A cache hit skips lookup, lock counting and recursion, so an identifier used twice
            // in one formula is resolved only once by this walker.
            Object history = getCatchResultValue(statement);
            if(history == null){
            	// 真正的结果
            	// 得到单元值
            	String clientValueID = getCellValueByID(statement);


            	if (Log.isDebugEnabled()) {
            		StringBuffer txt1 = new StringBuffer();
            		txt1.append("开始处理：").append(clientValueID);
            		Log.logger.debug(txt1.toString());
            	}

            	// Must run before the recursive parse, so that a nested formula referring back to
            	// this identifier sees the raised count.
            	checkLock(statement, clientValueID);


            	if (isHasToNext(clientValueID)) {

            		/** 递归解析 */
            		List subList = getExpressionSQLValue(clientValueID, getValueTypeAble, getLockMap());

            		GroupValue gv = new GroupValue(subList);
            		// The group's data type is asked for the identifier name, whereas a plain
            		// value's type below is asked for the resolved value text.
            		gv.dateType = getDataType(statement);
            		result = gv;

            	} else {

            		Value value = new Value(clientValueID);
            		value.dateType = getDataType(clientValueID);
            		result = value;
            	}

            	// Undoes the increment from checkLock once this identifier is resolved. Example: a
            	// first use stores 1 and this brings it to 0; a later sibling use then finds 0 and
            	// raises it to 1 again instead of counting toward the limit.
            	regToLock(statement, -1);

            	if (result != null) {
            		regToCatchResult(statement, result);
            	}

            }else{
            	result = history;
            }

            if (result != null) {
            	buffer.add(result);
            } else {
            	if (Log.isDebugEnabled() && isLog) {
            		StringBuffer txt1 = new StringBuffer();
            		txt1.append(statement).append(" 没有结果");
            		Log.logger.debug(txt1.toString(),new Exception());
            	}
            	buffer.add(statement);
            }


        }
        /**
         * True only when a provider exists and reports the name's value as a formula; this is what
         * makes operatorCellID recurse.
         */
        private boolean isHasToNext(String name) throws ReportException {
        	if(getValueTypeAble == null)
        	{
        		return false;
        	}
			return getValueTypeAble.isFormulaOfValue(name);
		}

		/**
		 * Falls back to 2 when there is no provider; operator(Literal) gives numeric text the same
		 * 2.
		 */
		private int getDataType(String name) throws ReportException {
        	if(getValueTypeAble == null) {
        		return 2;
        	}
			return getValueTypeAble.getDataType(name);
		}
        /** 检查循环引用:同一单元被引用达到2次即视为死循环 */
        private void checkLock(String statement, String clientValueID) throws ReportException {
			// Trace for a cell A whose formula refers to A: the first entry stores 1, the nested
			// entry finds 1 and raises it to 2, and the next nested entry finds 2 and throws.
			// clientValueID is used only in the error text.
			if (getLockMap().containsKey(statement)) {
                Integer val = (Integer)lockMap.get(statement);
                if(val != null){
                	if(val.intValue() >= 2){
                    	throw new ReportException("对不起," + statement
                    	+ "已经循环对" + clientValueID
                    	+ "进行了2次应用.请检查是否死循环");
                	} else {
                		regToLock(statement, 1);
                	}
                }
            }else{
                getLockMap().put(statement, new Integer(1));
            }
		}
        /**
         * Adds value to the stored count, or stores 1 when no count exists, whatever value is. It
         * reads the field directly, so the map must already exist; operatorCellID ensures this by
         * calling checkLock first.
         */
        private void regToLock(String key,int value) {
            Integer val = (Integer)lockMap.get(key);
            if(val != null){
                getLockMap().put(key,new Integer(val.intValue()+value));
            }else{
                getLockMap().put(key,new Integer(1));
            }
        }

		public void operator(Atom atom,List buffer) throws ReportException{


           if(atom == null)
            {
                return;
            }
            // Dispatches on the atom's payload. Any payload type not listed below is only logged,
            // so it adds no token to the buffer.
            Object object = atom.getObject();

            // 标识符
            if (object instanceof Ambiguity) {

                Ambiguity ambiguity = (Ambiguity) object;


                operator(ambiguity,buffer);

            } else if (object instanceof Literal) {

                // 常量
                Literal literal = (Literal) object;

                operator(literal,buffer);

            } else if (object instanceof ConditionalExpression) {

                if (Log.isDebugEnabled() && isLog) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append(" ").append("(");
                    Log.logger.debug(txt1.toString());
                }

                // The brackets go into the caller's buffer as plain strings, not Operator objects,
                // so the inner tokens stay at the same list level as their neighbours.
                buffer.add("(");

                ConditionalExpression conditionalExpression = (ConditionalExpression) object;

                operator(conditionalExpression,buffer);

                if (Log.isDebugEnabled() && isLog) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append(" ").append(")");
                    Log.logger.debug(txt1.toString());
                }
                buffer.add(")");

            } else if (object instanceof FunctionCall) {

                FunctionCall functionCall = (FunctionCall) object;

                operator(functionCall,buffer);
            } else {

                if(Log.isDebugEnabled()){
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("这里不对,没有进行匹配").append(object==null ? "null" : object.getClass().getName());
                    Log.logger.debug(txt1.toString(),new Exception());
                }
            }

        }

        /**
         * 解析功能函数
         * @param functionCall
         */
        private void operator(FunctionCall functionCall, List buffer) throws ReportException{

        	// Builds one GroupValue of the name, "(", the arguments separated by ",", and ")".
        	// Example: SUM(a,b) gives [SUM, "(", a, ",", b, ")"]. With an empty argument list the
        	// loop never runs, and the name is followed by "(" and ")" alone. If the arguments
        	// field gives no list, nothing is emitted. The data type is always 0.
        	if(functionCall == null) {
        		return;
        	}

        	String name = StringEx
				.sNull(getObject(functionCall, "name"));

        	List opList = getList(functionCall, "arguments");

        	if(opList != null)
            {
                // Arguments collect in a separate list, so the whole call becomes one nested
                // element of the caller's buffer.
                List subList = new ArrayList();
                subList.add(name);
                int size = opList.size();
                for (int i = 0; i < size;i++)
                {
                    if(i == 0)
                    {
                    	subList.add("(");
                    }

                    Object object = opList.get(i);

                    // An argument that is not a ConditionalExpression emits nothing and no comma,
                    // but the closing bracket is still added when it is the last index.
                    if (object instanceof ConditionalExpression) {

                        if (Log.isDebugEnabled() && isLog) {
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append(" ").append("(");
                            Log.logger.debug(txt1.toString());
                        }

                        ConditionalExpression conditionalExpression = (ConditionalExpression) object;

                        operator(conditionalExpression,subList);

                        if (Log.isDebugEnabled() && isLog) {
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append(" ").append(")");
                            Log.logger.debug(txt1.toString());
                        }
                        if(i != size - 1)
                        {
                        	subList.add(",");
                        }
                    }
                    if(i == size - 1)
                    {
                    	subList.add(")");
                    }
                }

                if (size == 0)
                {
                	subList.add("(");
                	subList.add(")");
                }

                GroupValue gv = new GroupValue(subList);
                gv.dateType = 0;
				buffer.add(gv);
            }
        }
        /**
         * Walks the operands in order, with an Operator " and " between them. Elements that are
         * not RelationExpression are logged and dropped.
         */
        public void operator(ConditionalAndExpression conditionalAndExpression,List buffer) throws ReportException{
            if(conditionalAndExpression == null)
            {
                return;
            }
            // A null relationList emits nothing.
            List relationList = getList(conditionalAndExpression,"relationList");

            if(relationList != null)
            {
                Iterator iter = relationList.iterator();
                int i = 0;
                for (; iter.hasNext();)
                {
                    Object element = iter.next();
                    if (element instanceof RelationExpression) {

                        RelationExpression relationExpression = (RelationExpression) element;

                        // i counts only emitted operands, so " and " appears only between two
                        // RelationExpression results, never first or last.
                        if (i++ > 0) {
                            buffer.add(new Operator(" and "));
                        }
                        operator(relationExpression,buffer);
                        continue;
                    }
                    if(Log.isDebugEnabled()){
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("这里不对,没有进行匹配").append(element==null ? "null" : element.getClass().getName());
                        Log.logger.debug(txt1.toString(),new Exception());
                    }
                }
            }
        }
        public void operator(ConditionalExpression conditionalExpression,List buffer) throws ReportException{
            if(conditionalExpression == null)
            {
                return;
            }

            // The private condition field must hold a ConditionalOrExpression, or the cast throws
            // ClassCastException; a null field ends the walk here.
            ConditionalOrExpression conditionalOrExpression = (ConditionalOrExpression)getObject(conditionalExpression,"condition");

            operator(conditionalOrExpression,buffer);
        }
        /**
         * Top of the logical chain: each ConditionalAndExpression is walked in order, with
         * Operator(" or ") between emitted ones and other elements logged and dropped. Example:
         * a>1||b<2 gives a, Operator(>), 1, Operator( or ), b, Operator(<), 2.
         */
        public void operator(ConditionalOrExpression conditionalOrExpression,List buffer) throws ReportException{
            if(conditionalOrExpression == null)
            {
                return;
            }

            List conditionalAndList = getList(conditionalOrExpression,"conditionalAndList");


            if(conditionalAndList != null)
            {
                Iterator iter = conditionalAndList.iterator();
                int i = 0;
                for (; iter.hasNext();)
                {
                    Object element = iter.next();
                    if (element instanceof ConditionalAndExpression) {

                        ConditionalAndExpression conditionalAndExpression = (ConditionalAndExpression) element;

                        if (i++ > 0) {
                            buffer.add(new Operator(" or "));
                        }
                        operator(conditionalAndExpression,buffer);
                        continue;
                    }
                    if(Log.isDebugEnabled()){
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("这里不对,没有进行匹配").append(element==null ? "null" : element.getClass().getName());
                        Log.logger.debug(txt1.toString(),new Exception());
                    }
                }
            }
        }
        /**
         * Entry point of the walk: the root Expression keeps its body in the private
         * conditionalExpression field, read here by reflection.
         */
        public void operator(Expression expression,List buffer) throws ReportException{
            if(expression == null)
            {
                return;
            }

            ConditionalExpression conditionalExpression = (ConditionalExpression)getObject(expression,"conditionalExpression");

            operator(conditionalExpression,buffer);

        }
        /**
         * A constant becomes a Value of its source text, with data type 2 when StringEx.isNumber
         * accepts the text and 0 otherwise; for example 12 gets type 2.
         */
        public void operator(Literal literal,List buffer){
            if (literal == null) {
                return;
            }
            String statement = literal.getStatement();
            if (Log.isDebugEnabled() && isLog) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(" ").append(statement);
                Log.logger.debug(txt1.toString());
            }

            Value value = new Value(statement);
            int dataType = 0;
            if (StringEx.isNumber(statement)) {
				dataType = 2;
			} else {
				dataType = 0;
			}
            value.dateType = dataType;

            buffer.add(value);
        }

        /**
         * Same pattern as the additive level one step down: powerList operands with opList[i-1]
         * between them. Example: a*b/c gives a, Operator(*), b, Operator(/), c.
         */
        public void operator(MultiExpression multiExpression,List buffer) throws ReportException{
            if(multiExpression == null)
            {
                return;
            }

            List opList = getList(multiExpression,"opList");
            List powerList = getList(multiExpression,"powerList");

            if(powerList != null)
            {
                Object obj = null;
                int size = powerList.size();
                for(int i=0;i < size;i++)
                {
                    Object object2 = powerList.get(i);

                    if (object2 instanceof PowerExpression) {

                        PowerExpression powerExpression = (PowerExpression) object2;

                        if (i == 0) {

                            operator(powerExpression,buffer);
                        } else {

                            String op = opList.get(i-1).toString();
                            if (Log.isDebugEnabled() && isLog) {
                                StringBuffer txt1 = new StringBuffer();
                                txt1.append(" ").append(op);
                                Log.logger.debug(txt1.toString());
                            }
                            Operator opObj =  	new Operator(op);
                            buffer.add(opObj);


                            operator(powerExpression,buffer);

                        }
                    }
                }
            }
        }
        /**
         * Power operands are separated by a fixed Operator("^") because no operator list is read
         * at this level; i counts only UnaryExpression elements. Example: a^b^c gives a, ^, b, ^,
         * c.
         */
        public void operator(PowerExpression powerExpression,List buffer) throws ReportException{
            if(powerExpression == null)
            {
                return;
            }

            List unaryList = getList(powerExpression,"unaryList");

            if(unaryList != null)
            {
                Iterator iter = unaryList.iterator();
                int i = 0;
                for (; iter.hasNext();)
                {
                    Object element = iter.next();
                    if (element instanceof UnaryExpression) {

                        UnaryExpression unaryExpression = (UnaryExpression) element;

                        if (i++ > 0) {
                            buffer.add(new Operator("^"));
                        }
                        operator(unaryExpression,buffer);
                        continue;
                    }
                    if(Log.isDebugEnabled()){
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("这里不对,没有进行匹配").append(element==null ? "null" : element.getClass().getName());
                        Log.logger.debug(txt1.toString(),new Exception());
                    }
                }
            }
        }
        /**
         * Comparison level: addList operands with opList[index-1] between them. index is taken
         * before the type test, so a skipped element keeps later operators aligned; when opList is
         * null the operands are emitted with no operator between them.
         */
        public void operator(RelationExpression relationExpression,List buffer) throws ReportException{
            if(relationExpression == null)
            {
                return;
            }

            List opList = getList(relationExpression,"opList");
            List addList = getList(relationExpression,"addList");

            if(addList != null)
            {
                Iterator iter = addList.iterator();
                int i = 0;
                for (; iter.hasNext();)
                {
                    Object object2 = iter.next();
                    int index = i++;
                    if (object2 instanceof AddExpression) {

                        AddExpression addExpression = (AddExpression) object2;

                        if (index > 0 && opList != null) {
                            buffer.add(new Operator(opList.get(index - 1).toString()));
                        }
                        operator(addExpression,buffer);

                        continue;
                    }

                    if(Log.isDebugEnabled()){
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("这里不对,没有进行匹配").append(object2==null ? "null" : object2.getClass().getName());
                        Log.logger.debug(txt1.toString(),new Exception());
                    }

                }
            }
        }
        /**
         * A non-empty prefix operator is emitted before its atom, so -x gives Operator(-) and then
         * the token for x.
         */
        public void operator(UnaryExpression unaryExpression,List buffer) throws ReportException{
            if(unaryExpression == null)
            {
                return;
            }

            Atom atom = unaryExpression.getAtom();
            String op = unaryExpression.getOp();
            if(!StringEx.isEmpty(op)){
                buffer.add(new Operator(op));
            }
            operator(atom,buffer);
        }
        /**
         * Must be set before walking. Without it, getCellValueByID returns null and identifiers
         * become Value tokens holding null.
         */
        public void setgetValueTypeAble(IFormulaValueAble getValueTypeAble){
            this.getValueTypeAble = getValueTypeAble;
        }
        /**
         * Creates the map on first use; a map given through setLockMap is used as it is and shared
         * with the walker that passed it.
         */
        public Map getLockMap() {
            if(null == lockMap){
                lockMap = new HashMap();
            }
            return lockMap;
        }
        /**
         * getExpressionSQLValue passes the parent walker's map here, so nested formulas share one
         * set of counts.
         */
        public void setLockMap(Map lockMap) {
            this.lockMap = lockMap;
        }

    }


    /**
     * Non-static inner class with the same tree walk as InnerOperatorToSQL but no output list:
     * each visit only writes debug lines, gated by Log.isDebugEnabled alone. It does not resolve
     * identifiers and keeps no lock map or cache.
     */
    class InnerOperatorBak{

        public ConditionalExpression getConditionalExpression(Expression expression){

            ConditionalExpression conditionalExpression = null;

            Class groupReportClass = expression.getClass();

            // 取得成员变量conditionalExpression
            Field listField = Utils.getDeclaredField(groupReportClass,
                    "conditionalExpression");

            // 同时设置它的可访问性
            listField.setAccessible(true);

            // 取得它的值
            try
            {
                conditionalExpression = (ConditionalExpression) listField
                        .get(expression);
            }
            catch (IllegalArgumentException ex)
            {
                Log.logger.error("", ex);
            }
            catch (IllegalAccessException ex)
            {
                Log.logger.error("", ex);
            }

            return conditionalExpression;

        }
        /**
         * Unlike InnerOperatorToSQL.getExpress, parse errors are only logged here, so an
         * unparsable formula gives null.
         */
        public Expression getExpress(String formula){

            StringReader stringreader = new StringReader(BaseCoreUtils.eraseFormulaBlank(formula));
            FRLexer frlexer = new FRLexer(stringreader);
            FRParser frparser = new FRParser(frlexer);

            Expression expression = null;
            try
            {
                // 得到Expression对像
                expression = frparser.parse();
            }
            catch (RecognitionException ex)
            {
                Log.logger.error("", ex);
            }
            catch (TokenStreamException ex)
            {
                Log.logger.error("", ex);
            }

            return expression;
        }



        public List getList(Object object,String fieldName){
            Object obj1Value = getObject(object,fieldName);
            if(obj1Value == null)
            {
                return null;
            }

            if (obj1Value instanceof List) {


                // 正确
                List list2 = (List) obj1Value;

                return list2;

            }



            if(Log.isDebugEnabled()){
                StringBuffer txt1 = new StringBuffer();
                txt1.append("这里不对,没有进行匹配").append(obj1Value==null ? "null" : obj1Value.getClass().getName());
                Log.logger.debug(txt1.toString(),new Exception());
            }

            return null;
        }
        public Object getObject(Object expression,String fieldName){

            if(expression == null)
            {
                return null;
            }

            if (StringEx.isEmpty(fieldName))
            {
                return null;
            }

            Object conditionalExpression = null;

            Class groupReportClass = expression.getClass();


            // 取得指定名称的成员变量
            Field listField = Utils.getDeclaredField(groupReportClass,
                    fieldName);
            if(listField == null)
            {
                return null;
            }

            // 同时设置它的可访问性
            listField.setAccessible(true);

            // 取得它的值
            try
            {
                conditionalExpression = listField.get(expression);
            }
            catch (IllegalArgumentException ex)
            {
                Log.logger.error("", ex);
            }
            catch (IllegalAccessException ex)
            {
                Log.logger.error("", ex);
            }

            return conditionalExpression;
        }

        


        /**
         * Operands are visited in order, and the operator between them is only logged, not
         * collected.
         */
        public void operator(AddExpression addExpression){

            if(addExpression == null)
            {
                return;
            }

            List opList = getList(addExpression,"opList");
            List multiList = getList(addExpression,"multiList");

            if(multiList != null)
            {
                Object obj = null;
                int size = multiList.size();
                for(int i=0;i < size;i++)
                {
                    Object object2 = multiList.get(i);

                    if (object2 instanceof MultiExpression) {

                        MultiExpression multiExpression = (MultiExpression) object2;

                        if (i == 0) {

                            operator(multiExpression);
                        } else {

                            if (Log.isDebugEnabled()) {
                                StringBuffer txt1 = new StringBuffer();
                                txt1.append(" ").append(opList.get(i-1).toString());
                                Log.logger.debug(txt1.toString());
                            }

                            operator(multiExpression);

                        }
                    }
                }
            }
        }
        /**
         * Logs the identifier text only; no provider lookup happens in this class.
         */
        public void operator(Ambiguity ambiguity){
            if(ambiguity == null)
            {
                return;
            }
            String statement = ambiguity.getStatement();
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(" ").append(statement);
                Log.logger.debug(txt1.toString());
            }
        }
        /**
         * Same dispatch as the walker above but without a FunctionCall branch, so function calls
         * land in the no-match branch and are logged.
         */
        public void operator(Atom atom){


            if(atom == null)
            {
                return;
            }
            Object object = atom.getObject();

            // 标识符
            if (object instanceof Ambiguity) {

                Ambiguity ambiguity = (Ambiguity) object;


                operator(ambiguity);

            } else if (object instanceof Literal) {

                // 常量
                Literal literal = (Literal) object;

                operator(literal);

            } else if (object instanceof ConditionalExpression) {

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append(" ").append("(");
                    Log.logger.debug(txt1.toString());
                }

                ConditionalExpression conditionalExpression = (ConditionalExpression) object;

                operator(conditionalExpression);

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append(" ").append(")");
                    Log.logger.debug(txt1.toString());
                }

            } else {

                if(Log.isDebugEnabled()){
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("这里不对,没有进行匹配").append(object==null ? "null" : object.getClass().getName());
                    Log.logger.debug(txt1.toString(),new Exception());
                }
            }

        }
        /**
         * Visits each RelationExpression in order with nothing logged between them.
         */
        public void operator(ConditionalAndExpression conditionalAndExpression){
            if(conditionalAndExpression == null)
            {
                return;
            }
            List relationList = getList(conditionalAndExpression,"relationList");

            if(relationList != null)
            {
                Iterator iter = relationList.iterator();
                for (; iter.hasNext();)
                {
                    Object element = iter.next();
                    if (element instanceof RelationExpression) {

                        RelationExpression relationExpression = (RelationExpression) element;

                        operator(relationExpression);
                        continue;
                    }
                    if(Log.isDebugEnabled()){
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("这里不对,没有进行匹配").append(element==null ? "null" : element.getClass().getName());
                        Log.logger.debug(txt1.toString(),new Exception());
                    }
                }
            }
        }
        public void operator(ConditionalExpression conditionalExpression){
            if(conditionalExpression == null)
            {
                return;
            }

            ConditionalOrExpression conditionalOrExpression = (ConditionalOrExpression)getObject(conditionalExpression,"condition");

            operator(conditionalOrExpression);
        }
        /**
         * Visits each ConditionalAndExpression in order; non-matching elements are logged with a
         * stack trace.
         */
        public void operator(ConditionalOrExpression conditionalOrExpression){
            if(conditionalOrExpression == null)
            {
                return;
            }

            List conditionalAndList = getList(conditionalOrExpression,"conditionalAndList");


            if(conditionalAndList != null)
            {
                Iterator iter = conditionalAndList.iterator();
                for (; iter.hasNext();)
                {
                    Object element = iter.next();
                    if (element instanceof ConditionalAndExpression) {

                        ConditionalAndExpression conditionalAndExpression = (ConditionalAndExpression) element;

                        operator(conditionalAndExpression);
                        continue;
                    }
                    if(Log.isDebugEnabled()){
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("这里不对,没有进行匹配").append(element==null ? "null" : element.getClass().getName());
                        Log.logger.debug(txt1.toString(),new Exception());
                    }
                }
            }
        }
        /**
         * Starts the logging walk from the root's private conditionalExpression field.
         */
        public void operator(Expression expression){
            if(expression == null)
            {
                return;
            }

            ConditionalExpression conditionalExpression = (ConditionalExpression)getObject(expression,"conditionalExpression");

            operator(conditionalExpression);
        }
        /**
         * Logs the constant's text; no type check is made here.
         */
        public void operator(Literal literal){
            if(literal == null)
            {
                return;
            }
            String statement = literal.getStatement();
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(" ").append(statement);
                Log.logger.debug(txt1.toString());
            }
        }
        public void operator(MultiExpression multiExpression){
            if(multiExpression == null)
            {
                return;
            }

            List opList = getList(multiExpression,"opList");
            List powerList = getList(multiExpression,"powerList");

            if(powerList != null)
            {
                Object obj = null;
                int size = powerList.size();
                for(int i=0;i < size;i++)
                {
                    Object object2 = powerList.get(i);

                    if (object2 instanceof PowerExpression) {

                        PowerExpression powerExpression = (PowerExpression) object2;

                        if (i == 0) {

                            operator(powerExpression);
                        } else {

                            if (Log.isDebugEnabled()) {
                                StringBuffer txt1 = new StringBuffer();
                                txt1.append(" ").append(opList.get(i-1).toString());
                                Log.logger.debug(txt1.toString());
                            }

                            operator(powerExpression);

                        }
                    }
                }
            }
        }
        /**
         * Visits unary operands in order; no separator is logged at this level.
         */
        public void operator(PowerExpression powerExpression){
            if(powerExpression == null)
            {
                return;
            }

            List unaryList = getList(powerExpression,"unaryList");

            if(unaryList != null)
            {
                Iterator iter = unaryList.iterator();
                for (; iter.hasNext();)
                {
                    Object element = iter.next();
                    if (element instanceof UnaryExpression) {

                        UnaryExpression unaryExpression = (UnaryExpression) element;

                        operator(unaryExpression);
                        continue;
                    }
                    if(Log.isDebugEnabled()){
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("这里不对,没有进行匹配").append(element==null ? "null" : element.getClass().getName());
                        Log.logger.debug(txt1.toString(),new Exception());
                    }
                }
            }
        }
        public void operator(RelationExpression relationExpression){
            if(relationExpression == null)
            {
                return;
            }

            getList(relationExpression,"opList");
            List addList = getList(relationExpression,"addList");

            if(addList != null)
            {
                Iterator iter = addList.iterator();
                for (; iter.hasNext();)
                {
                    Object object2 = iter.next();
                    if (object2 instanceof AddExpression) {

                        AddExpression addExpression = (AddExpression) object2;

                        operator(addExpression);
                        continue;
                    }

                    if(Log.isDebugEnabled()){
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("这里不对,没有进行匹配").append(object2==null ? "null" : object2.getClass().getName());
                        Log.logger.debug(txt1.toString(),new Exception());
                    }

                }
            }
            Object obj = null;
        }
        public void operator(UnaryExpression unaryExpression){
            if(unaryExpression == null)
            {
                return;
            }

            Atom atom = unaryExpression.getAtom();
            operator(atom);
            String op = unaryExpression.getOp();
        }
        

    }


    /**
     * Convenience entry: parses the formula, throwing ReportException on a syntax error, then
     * converts the tree with the overload below.
     */
    public static StringBuffer operator(String formula ,IFormulaValueAble getValueTypeAble) throws ReportException
    {
        InnerOperatorToSQL inner = new InnerOperatorToSQL();

        Expression expression = inner.getExpress(formula);

        return operator(expression,getValueTypeAble);
    }
    /**
     * Each call builds a fresh walker, so the cache and lock map start empty for every top-level
     * formula. The tree is walked into a token list, OperationOP.op processes that list, and
     * addToStringBuffer flattens it into the returned text.
     */
    public static StringBuffer operator(Expression expression ,IFormulaValueAble getValueTypeAble) throws ReportException
    {
        InnerOperatorToSQL inner = new InnerOperatorToSQL();

        // StringBuffer 可变字符串
        StringBuffer buffer = new StringBuffer();
        inner.setgetValueTypeAble(getValueTypeAble);
        List resultList = new ArrayList();

        inner.operator(expression,resultList);

        OperationOP opOp = new OperationOP();
        // Runs on the token list before flattening, so anything it changes in the list shows up in
        // the final text.
        opOp.op(resultList);
        
        addToStringBuffer(resultList,buffer);

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("stringBuffer=").append(buffer);
            Log.logger.debug(txt1.toString());
        }
        return buffer;
    }

    /**
     * Recursive step for an identifier whose value is a formula: parses it and walks it with the
     * caller's provider and lock map into a raw token list. Unlike the top-level operator, the
     * list is returned without OperationOP or flattening; an empty formula gives null.
     */
    private static List getExpressionSQLValue(String formula, IFormulaValueAble getValueTypeAble, Map mapLock) throws ReportException {

    	if (StringEx.isEmpty(formula)) {
			return null;
		}

        Expression expression = getExpress(formula);

        InnerOperatorToSQL inner = new InnerOperatorToSQL();

        new StringBuffer();
        inner.setgetValueTypeAble(getValueTypeAble);
        inner.setLockMap(mapLock);

        List list = new ArrayList();
        inner.operator(expression,list);

        return list;
	}

	/**
	 * Depth-first flattening: an element that is itself a List is appended recursively in order,
	 * and every other element is appended as StringEx.sNull of it. Example: [a, [b, c], d] yields
	 * abcd.
	 */
	private static void addToStringBuffer(List result, StringBuffer buffer) {
		int size = result.size();

        for (int i = 0; i < size; i++)
        {
        	Object object = result.get(i);
        	if (object instanceof List) {
        		List subList = (List) object;
        		addToStringBuffer(subList, buffer);
        	} else {
        		buffer.append(StringEx.sNull(object));
        	}
        }
	}

	/**
	 * Static parse helper that uses a throwaway walker only for getExpress; throws ReportException
	 * on a syntax error.
	 */
	public static Expression getExpress(String formula) throws ReportException {

		InnerOperatorToSQL inner = new InnerOperatorToSQL();
		return inner.getExpress(formula);
    }
}
