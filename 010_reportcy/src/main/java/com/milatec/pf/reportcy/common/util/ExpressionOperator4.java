package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.ifun.ExpressionOperatorAble;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.StringTokenizer;

/**
 * This class provide all types of calculation about the
 * expression. If you wanna to do some calculation, please use
 * this class, and just call method operators.
 * This class is a instance of the pattern Observer.
 *  
 * For example,*
 * ExpressionOperator4 model = new ExpressionOperator4();
 * Number result = model.operators(String expression);
 */
public class ExpressionOperator4 extends Observable implements ExpressionOperatorAble {

   public static void main(String[] argv) throws Exception {

      ExpressionOperator4 model = new ExpressionOperator4();
      List list = new ArrayList();
      list.add("12+11+33*7");list.add("(1+2*3+7-4/2+8)/2");list.add("(1+2)*3+7-4/2+8/5");
       for(int i = 0,size = list.size();i < size;i++){
           String txt =  StringEx.sNull(list.get(i));
           Object obj = model.operators(txt);
           System.out.println(txt + "="+obj);
       }
   }
   /**
    * 判断字符串对象是否是操作符.
    * @param op
    * @return
    */
   private boolean isOperator(String op){
      if(op.equals("+")||op.equals("-")||op.equals("%")||op.equals("*")||op.equals("/")||op.equals("("
           )||op.equals(")")){
         return true;
      } else {
         return false;
      }
   }
   
   /**
    * 返回字符串对象的权重值.
    * @param op
    * @return
    */
   private int priority(String op){
      // "(" shares priority 1 with + and -. It is never popped by a comparison; only ")" removes
      // it, and it is never written to the output.
      if(op.equals("+")||op.equals("-")||op.equals("(")){
         return 1;
      }else if(op.equals("*")||op.equals("/")||op.equals("%")){
         return 2;
      }
      return 0;
   }
   
   /**
    * 
    * @param op
    * @param a
    * @param b
    * @return
    * @throws Exception
    */
   private String calTwoNumber(String op,String a,String b)  throws Exception
   {
	   if(StringEx.isEmpty(op)){
		   throw new IllegalArgumentException("表达式不允许为空");
	   }
      // Operands arrive in pop order, so a is the right operand and b the left. For "8/2" this
      // gives x=8, y=2, and the result is 4, not 0.25.
      double x = Double.parseDouble(b);
      double y = Double.parseDouble(a);
      double z = 0.0;
      if(op.equals("+")){
         z = x+y;
      }else if(op.equals("-")){
         z = x-y;
      }else if(op.equals("*")){
         z = x*y;
      }else if(op.equals("/")){
          // Only division rejects a zero divisor. Per Java double rules, x % 0 yields NaN instead.
          if(y == 0){
              throw new IllegalArgumentException("除数不允许为0");
          }
         z = x/y;
      }else if(op.equals("%")){
         z = x%y;
      }else {
         z = 0;
      }
      // Intermediate results travel as strings and are parsed again in the next step, so 3 becomes
      // "3.0".
      return Double.toString(z);
   }
   
 
   // 将中缀表达式转递化为右缀表达式
   private void turnToRight(){
      MyStack1 stack = new MyStack1();
      int pos = 0;
      // Returning delimiters as tokens splits "12+11" into "12", "+", "11". A leading '-' becomes
      // an operator token, not part of a number.
      StringTokenizer st = new StringTokenizer(input,"+-*/%()",true);
      while(st.hasMoreElements()){
          middle.add(st.nextToken());
      }
      int size = middle.size();
      do{
         if(isOperator(StringEx.sNull(middle.get(pos)))){//判断当前存放的字符串是否是操作符.非操作符直接写入右边数组中.
            if(stack.getTop() == -1 || middle.get(pos).equals("(")){//判断栈是否为空.或当前获取的字符内容是"(" 后,入栈.
               stack.push(StringEx.sNull(middle.get(pos)));
            }
            else if(middle.get(pos).equals(")")){//判断当前字符是否为 ")"
   
              while(! stack.top().equals("(")){//栈顶不是"("时,弹出运算符写入右边数组,直到遇到"(".
                  String op = stack.pop();
                  right.add(op);
              }
              stack.pop();
            }
            else {//如果新运算符优先级不高于栈顶的,则取出栈顶的运算符,并写入右边的数组.
               while(stack.getTop() != -1 && !stack.top().equals("(") && priority(StringEx.sNull(middle.get(pos))) <= priority(stack.top())){
                  String op = stack.pop();
                  if(!op.equals("(")) right.add(op);
               }
               stack.push(StringEx.sNull(middle.get(pos)));
            }
         } 
         else {
            right.add(middle.get(pos));
         }  
      } while(++pos  < size);
      while(stack.getTop() != -1){
         String op = stack.pop();
         right.add(op);
      }
   }

   /**
    * Compute the expression's result
    * according the result to do the notification.
    * @param expression
    * @throws Exception
    */
   private void calculate(String expression) throws Exception{

      // turnToRight reads this field, so it must be set first.
      input = expression;
      turnToRight();
      MyStack1 stack = new MyStack1();
      String is = null;
      Iterator it = right.iterator();
      while(it.hasNext()){
         is = StringEx.sNull(it.next());
         if(isOperator(is)){
            String op1 = stack.pop();
            String op2 = stack.pop();
            stack.push(calTwoNumber(is,op1,op2));
         }
         else {
            stack.push(is);
         }
      }
      NumberFormat form = NumberFormat.getInstance();
      form.setMaximumFractionDigits(5);
      String resultStr = stack.pop();
      // If the final token does not parse, the result becomes 0 and the error is only logged.
      try{
         result = Double.valueOf(resultStr);
      }catch(Exception ex){
         result = new Double(0);
         Log.logger.error("", ex);
      }
      /**
       * Use the inheriate method from Observable -- setChanged()
       */
      setChanged();
      /**
       * Use the inheriate method from Observable -- notifyObservers()
       * this will result the notification be sent to the registed Observers.
       */

      notifyObservers();      
   }

   /**
    * The input source which is waiting for to be computed.
    * Follow by the setter method input()
    */
   private String input ;
   /**
    * The input source which is centigeade which passed by the
    * input -- expression ,for example :
    *
    * a+b(c+d)
    * will be middle[0]="a";middle[1]="+";middle[2]="b"
    * middle[3]="(";middle[4]="c"...
    * */
   private List middle = new ArrayList();
   /**
    * The input source which is inalterant  from centigrde convert to 
    * backsheesh expression.
    * for example:
    *
    * a+b
    * a
    * b
    * +
    * 
    */
   private List right  = new ArrayList();
   
   /**
    * This is the result of the calculation.
    * You can access the result by using getResult();
    *  
    *  
    */
   private Number result;

   /**
    * Start a caculation request.
    * @param expression the source you want to caculate. Must be Number.
    * @see    calculate(String)
    */
   public void input(String expression) throws Exception{
      // middle and right are instance fields shared by every call. They are cleared before and
      // after so that tokens from an earlier expression never leak in, which also means two
      // threads must not share one instance.
      middle.clear();
      right.clear();
      calculate(expression);
      middle.clear();
      right.clear();
   }
   /**
    * get the result of the caculation.
    * @return the result, which is a Number .
    */
   public Number getResult(){
      return this.result;
   }

 /**
  * The result is a Double. A bad operand (NumberFormatException) or a zero divisor
  * (IllegalArgumentException) propagates to the caller.
  */
 public Number operators(String expression) throws Exception{
  	input(expression);
        return getResult();
    }

}
