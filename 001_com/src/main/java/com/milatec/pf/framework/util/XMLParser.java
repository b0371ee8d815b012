/*
 * Downloads exchange files into a local directory and passes each one through
 * ComAndEnc.notComAndEnc and MessageDataXmlFactory. For dataType 001002, every record is sent as a
 * system message to each user linked to the header's agencyCode. init runs the whole pass: it
 * reads settings from SessionUtil's parameter map, downloads, then walks the directory file by
 * file. findUsercodeByOrgcode needs the injected GeneralDAO to be set first. wirteFile and
 * convertFileToBytes copy failed files into the error directory.
 */
package com.milatec.pf.framework.util;

import com.milatec.pf.exchange.client.DataExchangeManager;
import com.milatec.pf.exchange.client.util.ComAndEnc;
import com.milatec.pf.framework.service.message.SysMessageBO;
import com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FMessageDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class XMLParser
{
	private String ipAddress;
	private int port;
	private String userName;
	private String password;
	private int setYear;
	private String sendApp;
	private String directoryPath;
	private File directory;
	private File errorDir;
	private String[] files;
	private File file;
	private InputStream inputStream;
	private InputStream resultStream;
	private long time = 60000;
	/**
	 * This flag is set after the first init, so the exchange and error directories are resolved
	 * and created only once per instance.
	 */
	boolean isFileDirCreate = false;
	private DataExchangeManager dataExchangeManager;
	private MessageDataXmlFactory xmlFactory;
	private GeneralDAO dao;

	/** 声明日志器 */
	private static Logger log = Logger.getLogger(XMLParser.class);

	public void setDao(GeneralDAO dao)
	{
		this.dao = dao;
	}

	public GeneralDAO getDao()
	{
		return dao;
	}

	public void init()
	{
		ipAddress = (String) SessionUtil.getParaMap().get("PAY_EXCHANGE_IP");
		System.out.println("ipAddress:" + ipAddress);
		// PAY_EXCHANGE_PORT and COMPARE_YEAR must hold numeric strings, otherwise parseInt throws
		// before any download happens.
		port = Integer.parseInt((String) SessionUtil.getParaMap().get(
				"PAY_EXCHANGE_PORT"));
		userName = (String) SessionUtil.getParaMap().get(
				"PLATFORM_EXCHANGE_USER");
		password = (String) SessionUtil.getParaMap().get(
				"PLATFORM_EXCHANGE_PASSWORD");
		setYear = Integer.parseInt(((String) SessionUtil.getParaMap().get(
				"COMPARE_YEAR")));
		sendApp = (String) SessionUtil.getParaMap().get(
				"PLATFORM_EXCHANGE_SENDAPP");
		/*
		 * 对文件的相关操作
		 */
		DataExchangeManager dataExchangeManager = new DataExchangeManager(ipAddress, port);
		xmlFactory = MessageDataXmlFactory.getInstance();// XML解析工厂

		if (!isFileDirCreate)
		{
			directoryPath = (String) SessionUtil.getParaMap().get(
					"PLATFORM_EXCHANGE_DIR");
			directory = new File(directoryPath);
			if (!directory.exists())
			{
				directory.mkdirs();
			}
			String errorPath = (String) SessionUtil.getParaMap().get(
					"PLATFORM_EXCHANGE_ERROR_DIR");
			errorDir = new File(errorPath);
			if (!errorDir.exists())
			{
				errorDir.mkdirs();
			}
			isFileDirCreate = true;
		}
		// Files are downloaded into directoryPath. The returned listing text is only logged when
		// it is not null.
		String sDownFileList = dataExchangeManager.downloadFiles(userName,
				password, directoryPath, setYear, sendApp, 0, true);
		if (sDownFileList != null)
		{
			log.info(sDownFileList);
		}
		// Every name in the directory is visited, including files left over from earlier passes.
		// Subdirectories are skipped by the isFile check.
		files = directory.list();
		System.out.println("文件夹中有" + files.length + "个退款消息文件！");
		if (files.length > 0)
		{
			for (int i = 0; i < files.length; i++)
			{
				System.out.println("开始解析第" + (i + 1) + "个文件！");
				file = new File(directory, files[i]);
				if (file.isFile())
				{
					try
					{
						inputStream = new FileInputStream(file);
						ComAndEnc comAndEnc = new ComAndEnc();
						// The stream is passed through notComAndEnc with the fixed codes "002" and
						// "002". The stream it returns is the one that gets parsed.
						resultStream = comAndEnc.notComAndEnc(inputStream,
								"002", "002");
						HashMap xmlMap = xmlFactory.parseXML(resultStream);
						// dataType must be present. A file of any other type is skipped and stays
						// in the directory; the later files are still processed.
						if (((String) xmlMap.get(ConstantsUtil.ATT_HEADER_DATATYPE))
								.equals("001002"))
						{
							String agencyCode = ((String) xmlMap
									.get(ConstantsUtil.ATT_HEADER_AGENCYCODE));
							// One DTO is built for each user and record pair. With 2 users and 3
							// records, lstMsg holds 6 messages, each carrying user_id, MSG_TITLE
							// and MSG_CONTENT. With no users, an empty list is still sent.
							List list = findUsercodeByOrgcode(agencyCode);
							ISysMessage msgService = (SysMessageBO) SessionUtil
									.getServerBean("sys.sysMsgBO");
							List lstMsg = new ArrayList();
							ArrayList msgRecord = (ArrayList) xmlMap
									.get(ConstantsUtil.ELE_RECORD);
							int canceltype = 1;
							int isSendRole = 1;
							if (list != null && list.size() > 0)
							{
								for (int j = 0; j < list.size(); j++)
								{
									XMLData userManage = (XMLData) list.get(j);
									for (int m = 0; m < msgRecord.size(); m++)
									{
										HashMap recordMap = (HashMap) msgRecord
												.get(m);
										// 每条消息使用独立的对象
										FMessageDTO dto = new FMessageDTO();
										dto
												.setUser_id((String) userManage
														.get("user_id"));
										dto.setMsg_title((String) recordMap
												.get("MSG_TITLE"));
										dto.setMsg_content((String) recordMap
												.get("MSG_CONTENT"));
										dto.setIs_relaterole(new Integer(
												isSendRole));
										lstMsg.add(dto);
									}
								}
							}
							msgService.sendMessage(lstMsg, canceltype);
							System.out.println("成功发送退款消息！");
							// The original file is deleted only after sendMessage returns without
							// throwing.
							inputStream.close();
							resultStream.close();
							file.delete();
						} else
						{
							// 非退款消息时结束本次处理
							continue;
						}
					} catch (FileNotFoundException e)
					{
						// A missing file is only logged and is not copied into errorDir.
						log.info("文件不存在！");
					} catch (Exception e)
					{
						// Any other failure copies the file into errorDir under the same name and
						// deletes the original once the copy is complete.
						try
						{
							if (inputStream != null)
								inputStream.close();
							if (resultStream != null)
								resultStream.close();
							File errFile = new File(errorDir, file.getName());
							wirteFile(file, errFile);
							if (errFile.exists() && errFile.length() == file.length())
								file.delete();
						} catch (IOException e1)
						{
							e1.printStackTrace();
						}

					} finally
					{
						try
						{
							if (inputStream != null)
								inputStream.close();
							if (resultStream != null)
								resultStream.close();
						} catch (IOException e)
						{
						}

					}
				}

			}
		}
	}

	/**
	 * Takes the first ele_enterprise row whose chr_code equals orgCode and returns the
	 * sys_user_org rows for its chr_id. Returns null when no enterprise matches. Exceptions are
	 * printed and rethrown.
	 */
	public List findUsercodeByOrgcode(String orgCode) throws Exception
	{
		String sql = "select e.chr_id from ele_enterprise e where e.chr_code =?";
		List list = null;
		List userList = null;
		try
		{
			list = dao.findBySql(sql, new Object[]
			{ orgCode });
			if (list.size() > 0)
			{
				sql = "select * from sys_user_org s where s.org_id=? ";
				XMLData userOrg = (XMLData) list.get(0);
				userList = dao.findBySql(sql, new Object[]
				{ userOrg.get("chr_id") });
			}
			return userList;
		} catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Reads the whole source into memory, then writes it out. I/O errors are printed, not thrown,
	 * so init checks the copy by comparing file lengths.
	 */
	public static void wirteFile(File in, File out)
	{
		FileOutputStream fout = null;
		try
		{
			fout = new FileOutputStream(out);
			byte[] b = convertFileToBytes(in);
			fout.write(b);
			fout.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (fout != null)
			{
				try
				{
					fout.close();
				} catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * Reads in 1024-byte chunks. A 2500-byte file takes reads of 1024, 1024 and 452 bytes, then
	 * -1. Returns null if the file cannot be opened or read.
	 */
	public static byte[] convertFileToBytes(File file)
	{

		try
		{
			FileInputStream inputStream = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int length = 0;
			byte b[] = new byte[1024];
			while ((length = inputStream.read(b)) != -1)
			{
				out.write(b, 0, length);
			}
			out.close();
			inputStream.close();
			return out.toByteArray();
		} catch (FileNotFoundException e)
		{
		} catch (IOException e)
		{
		}
		return null;
	}

}
