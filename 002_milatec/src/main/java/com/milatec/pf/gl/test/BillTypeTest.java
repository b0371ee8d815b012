/*
 * Runs a repeated load check against the bill-type service with five threads. Each thread asks for
 * a bill number with code 913 once a second and prints the result to standard error. The static
 * block configures the debug connection from an XML resource before any instance exists. Every
 * thread shares the service stub and the parameter map. The first constructor, which main runs
 * before any thread starts, looks up the stub.
 */
package com.milatec.pf.gl.test;

import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.Map;

public class BillTypeTest extends Thread {
    static Map map = new HashMap();
    public static IBillTypeServices iBillType = null;
    public int i = 0;


    static {
        DebugConnectionSet.debugSet(
                "com/milatec/pf/gl/test/userinfoxmltest.xml");
    }

    public BillTypeTest(int i) {
        if (iBillType == null)
            iBillType = (IBillTypeServices) SessionUtil
                    .getServerBean("sys.billTypeService");
        // Each constructor puts the same two keys into the shared map, so later calls only
        // overwrite identical values.
        map.put("en_id", "{6A7E720F-1113-4FC9-B816-BC11D6EEBE60}");

        map.put("pk_id", "{2ABCBAB8-EB5B-4FA7-82D6-7CEABAF9AE35}");
        this.i = i;
    }

    public static void main(String[] args) {
        try {
            for (int i = 0; i < 5; i++) {

                BillTypeTest test = new BillTypeTest(i);
                test.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void run() {
        while (true) {
            try {
                // The inner loop runs until an exception. The outer loop then pauses a second and
                // starts again, so failures never end a thread.
                while (true) {
                    System.err.println("thread " + i + ":"
                            + iBillType.getBillNo("913", map));
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Thread.sleep(1000);
                } catch (Exception ex) {
                    // If the recovery pause is interrupted, the interrupt flag is set again and
                    // the outer loop carries on.
                    Thread.currentThread().interrupt();
                }
            }

        }
    }

}
