package com.milatec.pf.offline.transmit.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches files of the web application's help folder (the folder the help pages are read from)
 * into local files. server_url of the client configuration gives the server, e.g.
 * "http://host:7001/systemframe/remote" reads from "http://host:7001/systemframe/help/".
 * The transfers run on worker threads, started by initThreads and ended by stopAllWorkerThread.
 */
public class FileTransmit {

	private static final int WORKER_COUNT = 2;

	private String baseUrl;

	private ExecutorService workers = null;

	public FileTransmit(Properties properties) {
		String serverUrl = properties.getProperty("server_url", "");
		serverUrl = serverUrl.replaceAll("server.url=", "").replaceAll("remote", "");
		if (!serverUrl.endsWith("/")) {
			serverUrl += "/";
		}
		this.baseUrl = serverUrl + "help/";
	}

	public void initThreads() {
		if (workers == null) {
			workers = Executors.newFixedThreadPool(WORKER_COUNT);
		}
	}

	/**
	 * Fetches fileName into localPath and returns when it is written. A failed transfer leaves no
	 * local file.
	 */
	public void downloadFile(final String localPath, final String fileName) throws Exception {
		initThreads();
		workers.submit(new Callable() {
			public Object call() throws Exception {
				File file = new File(localPath);
				InputStream in = null;
				OutputStream out = null;
				try {
					in = new URL(baseUrl + fileName).openStream();
					out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} catch (Exception e) {
					if (out != null) {
						out.close();
						out = null;
					}
					file.delete();
					throw e;
				} finally {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				}
				return file;
			}
		}).get();
	}

	public void stopAllWorkerThread() {
		if (workers != null) {
			workers.shutdownNow();
			workers = null;
		}
	}
}
