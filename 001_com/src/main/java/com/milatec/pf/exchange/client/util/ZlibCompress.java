/*
 * Reads a whole file into a string decoded as GBK and writes a string to the file named by the
 * sOutFileName field, printing a dot to standard output after each step as progress. read takes
 * its path as an argument and turns any exception into an empty-string result. write returns false
 * on empty input or on any exception. The static version and help methods only print text to the
 * console.
 */
package com.milatec.pf.exchange.client.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

public class ZlibCompress
{
  /**
   * The read method's parameter of the same name shadows this field, so read does not use it.
   */
  private String sFileName;
  /**
   * Target path for write; while it is null or empty, write prints "failed!" and returns false
   * without touching the disk.
   */
  private String sOutFileName;

  private static String sVersion = "0.10";

  //读文件，按GBK编码转换成字符串
  public String read(String sFileName)
  {
    String lsReturn = null;

    File file = new File(sFileName);
    System.out.print(".");
    try {
      //准备打开文件
      FileInputStream input= new FileInputStream(file);
      System.out.print(".");
      // The buffer is sized from file.length() cast to int, so the whole file goes into one array.
      byte bdata[] = new byte[(int) file.length()];
      System.out.print(".");
      input.read(bdata);
      System.out.print(".");
      input.close();

      //转换成string
      lsReturn = new String(bdata,"GBK");
      System.out.print(".");
      return lsReturn;
    } catch(Exception ex) {
      System.out.println("the file is not found!");
      ex.printStackTrace();
      // A missing file and an unknown charset both end here with an empty string rather than null,
      // so callers cannot tell an empty file from a failure.
      return "";
    }
  }

  //写文件，已存在的文件会被覆盖
  public boolean write(String sData)
  {
    boolean lbReturn = false;
    if (sData == null || sData.length() < 1 ||  //输入没有数据
       sOutFileName == null || sOutFileName.length() < 1)
    {
      System.out.println("failed!");
      return false;
    }

    //1. 获取文件句柄
    File file = new File(sOutFileName);
    System.out.print(".");
    try
    {
      // FileWriter truncates an existing file and encodes with the platform default charset, not
      // the GBK that read decodes with.
      FileWriter fw = new FileWriter(file);
      System.out.print(".");
      fw.write(sData);
      System.out.print(".");

      fw.close();
      System.out.println("succeed!");
      lbReturn = true;
    }
    catch (Exception ex)
    {
      System.out.println("faild!");
      // The exception is not printed; only the false return reports it.
      lbReturn = false;
    }
    return lbReturn;
  }

  /**
   * 明: 输出版本信息
   *
   */
  public static void version()
  {
    System.out.println("ZlibCompress version \"" + sVersion + "\"");
    System.out.println("Powered by Alex");
  }

  /**
   * 明: 输出帮助信息
   *
   */
  public static void help()
  {
    System.out.println("Usage: ZlibCompress [-options] sourceFileName targetFileName ");
    System.out.println("where options include:");
    System.out.println("-e          encode the source file to target file");
    System.out.println("-u          decode the source file to target file");
    System.out.println("-? -help    display help");
    System.out.println("-version    display current version");
    System.out.println("-------------------------------------------");
    System.out.println("other:if no target file,the source file will be encoded(decoded) on yourself,");
    System.out.println("       the source file's content will be lost!");
    System.out.println("");
    System.out.println("Powered by Alex             mailto:alex@mail.example");

  }

  public static void main(String[] args)
  {}
}
