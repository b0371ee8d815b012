/*
 * Static helpers for the report views: the table of parameter type codes with their display names,
 * brace-wrapped UUID generation, and writing report content to a file.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import org.doomdark.uuid.UUIDGenerator;

public class Publicmethod {
    /**
     * Seven rows of {code, display name}. getPartypearr hands out this same array.
     */
    public static String[][] partypearr = {{"10","文本框"},{"2","下拉框"},{"11","日期"},{"12","数字"},{"23","单选框"},{"0","单选要素"},{"1","多选枚举要素"}};
    public static String generateUUID() {
        String id = UUIDGenerator.getInstance().generateTimeBasedUUID()
                    .toString();
        // The 36-character UUID string becomes 38 characters inside braces.
        id = "{" + id + "}";
        return id;
    }

    public static File saveraqfile(String content) {
        try {
            // Returns null without writing when content lacks "version=", or when any exception
            // occurs.
            if (content.indexOf("version=") < 0) {
                return null;
            }
            // This relative path resolves against the working directory, and each call replaces
            // the previous file.
            File fl = new File("testfile.raq");
            if (fl.exists()) {
                fl.delete();
            }
            FileOutputStream fout = new FileOutputStream(fl);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fout));
            try {
                bw.write(content, 0, content.length());
                bw.close();
            } finally {
                fout.close();
            }
            return fl;
        } catch (Exception e) {

            return null;
        }
    }
    
    public static String[][] getPartypearr() {
        return partypearr;
    }
    
}
