/*
 * Serves files stored under server/ on the classpath as byte arrays: a database file and several
 * native support files. Each method opens its resource through FileUtil's class loader, copies it
 * byte by byte into an in-memory buffer, closes the stream and returns the buffer. The two largest
 * files are served in fixed-size numbered parts, which a caller requests as 1, 2, 3 and so on
 * until a short or empty array comes back; the rest come back whole. Any failure, including a
 * missing resource, is printed and yields null.
 */
package com.milatec.pf.framework.service.dbsyn;

import com.milatec.pf.framework.interfaces.IDownLoadDbAndDriver;
import com.milatec.pf.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownLoadDbAndDriver implements IDownLoadDbAndDriver {
	
	/**
	 * Classpath folder prefix shared by every resource name; it is concatenated directly, so it
	 * keeps its trailing slash.
	 */
	private static final String PATH = "server/";
	
	public DownLoadDbAndDriver() {
	}

	// Returns the 1-based part of the database file, in chunks of 358400 bytes
	public byte[] downLoadDb(int part) {
		// Every exception, including the IOException thrown below for a missing resource, is
		// caught at the end, so null means failure and an empty array means nothing was read.
		try {
			InputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in = FileUtil.class.getClassLoader().getResourceAsStream(PATH + "sybase.db");
			if (in == null) {
				throw new IOException("Can not read the file in classpath--"+PATH+ "sybase.db");
			}
			int i = 1;
			// If available() reports 0, skipping and copying are bypassed and an empty array is
			// returned.
			if (in.available() > 0) {
				// Part 3 skips 358400 * 2 = 716800 bytes, then copies up to 358400 more, covering
				// offsets 716800 to 1075199; a part beyond the end of the file yields fewer bytes
				// or none.
				in.skip(358400 * (part - 1));
				while (true) {
					int b = -1;
					// With the counter starting at 1, i <= 358400 admits exactly 358400 bytes
					// before the loop breaks; end of stream breaks it sooner.
					if (((b = in.read()) != -1) && (i <= 358400)) {
						out.write(b);
						i++;
					} else {
						break;
					}
				}
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the whole resource until end of stream; downDbeng9, downDbctrs9, downDbjodbc9,
	 * downDblgzh9 and downDblgen9 repeat this pattern for their own files.
	 */
	public byte[] downDbDriver() {
		try {
			InputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in = FileUtil.class.getClassLoader().getResourceAsStream(PATH + "dbodbc9.dll");
			if (in == null) {
				throw new IOException("Can not read the file in classpath--"+PATH+ "dbodbc9.dll");
			}
			int b = -1;
			if (in.available() > 0) {
				while ((b = in.read()) != -1) {
					out.write(b);
				}
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] downDbeng9() {
		try {
			InputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in = FileUtil.class.getClassLoader().getResourceAsStream(PATH	+ "dbeng9.exe");
			if (in == null) {
				throw new IOException("Can not read the file in classpath--"+PATH+ "dbeng9.exe");
			}
			int b = -1;
			if (in.available() > 0) {
				while ((b = in.read()) != -1) {
					out.write(b);
				}
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] downDbctrs9() {
		try {
			InputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in = FileUtil.class.getClassLoader().getResourceAsStream(PATH	+ "dbctrs9.dll");
			if (in == null) {
				throw new IOException("Can not read the file in classpath--"+PATH+ "dbctrs9.dll");
			}
			int b = -1;
			if (in.available() > 0) {
				while ((b = in.read()) != -1) {
					out.write(b);
				}
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] downDbjodbc9() {
		try {
			InputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in = FileUtil.class.getClassLoader().getResourceAsStream(PATH + "dbjodbc9.dll");
			if (in == null) {
				throw new IOException("Can not read the file in classpath--"+PATH+ "dbjodbc9.dll");
			}
			int b = -1;
			if (in.available() > 0) {
				while ((b = in.read()) != -1) {
					out.write(b);
				}
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Returns the 1-based part of the server library, in chunks of 1048576 bytes
	public byte[] downDbsever9(int part) {
		try {
			InputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in = FileUtil.class.getClassLoader().getResourceAsStream(PATH	+ "dbserv9.dll");
			if (in == null) {
				throw new IOException("Can not read the file in classpath--"+PATH+ "dbserv9.dll");
			}
			int i = 1;
			if (in.available() > 0) {
				// Same arithmetic as downLoadDb with 1048576-byte parts: part 2 skips 1048576
				// bytes and returns offsets 1048576 to 2097151, or fewer at end of file.
				in.skip(1048576 * (part - 1));
				while (true) {
					int b = -1;
					if (((b = in.read()) != -1) && (i <= 1048576)) {
						out.write(b);
						i++;
					} else {
						break;
					}
				}
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] downDblgzh9() {
		try {
			InputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in = FileUtil.class.getClassLoader().getResourceAsStream(PATH	+ "dblgzh9.dll");
			if (in == null) {
				throw new IOException("Can not read the file in classpath--"+PATH+ "dblgzh9.dll");
			}
			int b = -1;
			if (in.available() > 0) {
				while ((b = in.read()) != -1) {
					out.write(b);
				}
			}
			in.close();
			return out.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] downDblgen9() {
		try {
			InputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in = FileUtil.class.getClassLoader().getResourceAsStream(PATH	+ "dblgen9.dll");
			if (in == null) {
				throw new IOException("Can not read the file in classpath--"+PATH+ "dblgen9.dll");
			}
			int b = -1;
			if (in.available() > 0) {
				while ((b = in.read()) != -1) {
					out.write(b);
				}
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
