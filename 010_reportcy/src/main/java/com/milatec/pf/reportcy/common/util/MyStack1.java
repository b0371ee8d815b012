/*
 * String stack on a LinkedList whose head is the top; top starts at -1 and tracks pushes minus
 * pops. Popping or peeking an empty stack throws NoSuchElementException.
 */
package com.milatec.pf.reportcy.common.util;

import java.util.LinkedList;

class MyStack1 { 

    private LinkedList list = new LinkedList(); 
    private int top=-1;

    public MyStack1() 
    { 

    } 
    public void push(String v) 
    { 
       top++;
       list.addFirst(v); 
    } 
    public String pop() 
    { 
       String temp = (String)list.getFirst(); 
       top--;
       list.removeFirst(); 
       return temp; 

    } 
    public String top() 
    { 
        return(String)list.getFirst(); 
    } 
    public int getTop() 
    {
        return this.top;
    }

}
