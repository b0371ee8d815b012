/*
 * Verifies a signed license file against a public key and then serves its entries. check() must
 * run first: it reads both files, verifies the signature over the text above the signature line
 * and, only on success, loads that text as Properties into fields. The read methods and
 * check(name, value) see nothing until then.
 */
package com.milatec.pf.license;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

/**
 * 许可证。许可证文件为 UTF-8 的“名称=值”行（子系统的项为“子系统编码.名称”），最后一行为
 * “signature=”加上前面各行（以换行连接）的 SHA1withRSA 签名的 Base64；密钥文件为公钥 X.509
 * 编码的 Base64。签名验证通过后才能读取许可证信息。
 */
public class License
{
	private static final String SIGNATURE = "signature=";

	private String keyFile;
	private String licenseFile;
	private Properties fields;

	public License(String keyFile, String licenseFile)
	{
		this.keyFile = keyFile;
		this.licenseFile = licenseFile;
	}

	/**
	 * 根据密钥文件检查许可证签名，通过返回"yes"，否则返回"no"
	 */
	public String check()
	{
		// Cleared first, so a later failed check also withdraws the entries that an earlier
		// success loaded.
		fields = null;
		try
		{
			List lines = Files.readAllLines(new File(licenseFile).toPath(), StandardCharsets.UTF_8);
			String last = lines.isEmpty() ? "" : ((String) lines.remove(lines.size() - 1)).trim();
			if (!last.startsWith(SIGNATURE))
				return "no";
			// readAllLines drops the line ends, so the signed text is rebuilt with \n whatever
			// endings the file used.
			String text = String.join("\n", lines);
			byte[] key = Base64.getMimeDecoder().decode(new String(Files.readAllBytes(new File(keyFile).toPath()), StandardCharsets.US_ASCII).trim());
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(publicKey);
			signature.update(text.getBytes(StandardCharsets.UTF_8));
			if (!signature.verify(Base64.getDecoder().decode(last.substring(SIGNATURE.length()))))
				return "no";
			Properties p = new Properties();
			p.load(new java.io.StringReader(text));
			fields = p;
			return "yes";
		}
		catch (Exception e)
		{
			// Any failure, such as a missing file or bad Base64, ends in "no" with fields still
			// null.
			System.out.println("许可证检查失败：" + e);
			return "no";
		}
	}

	/**
	 * 读取许可证信息，签名未通过检查时返回null
	 */
	public String read(String name)
	{
		return fields == null ? null : fields.getProperty(name);
	}

	public String read(String subSystemCode, String name)
	{
		return read(subSystemCode + "." + name);
	}

	/**
	 * 许可证中该项（逗号分隔）是否含有给定值，值为空时与本机MAC地址比较
	 */
	public String check(String name, String value)
	{
		String licensed = read(name);
		// Commas on both sides make each match a whole item. With licensed "aa-bb, cc" and value
		// "cc", the code looks for ",CC," in ",CC," and returns yes; with value "c" it returns no.
		String actual = "," + (value == null || value.equals("") ? getmac() : value).toUpperCase() + ",";
		if (licensed != null)
		{
			String[] items = licensed.split(",");
			for (int i = 0; i < items.length; i++)
				if (!items[i].trim().equals("") && actual.indexOf("," + items[i].trim().toUpperCase() + ",") >= 0)
					return "yes";
		}
		return "no";
	}

	public static String getmac()
	{
		ReadMac mac = new ReadMac();
		mac.init();
		return mac.getPhysicalAddress();
	}
}
