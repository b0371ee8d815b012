/*
 * Sample task whose run only prints a line to standard output.
 */
package com.milatec.pf.framework.service.autotask;

public class TestTaskBean extends IAutoTask
{
    public TestTaskBean()
    {
    }
    
    public void run()
    {
        System.out.println("a test task");
    }
    
}
