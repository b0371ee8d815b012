/*
 * Labels the root of the server file tree with the full path of its file, through toString.
 */
package com.milatec.pf.reportcy.design.server;

import java.io.File;

/**
 * 服务器文件树的根, 显示完整路径.
 */
public class ServerRootFileNode extends ServerFileNode {

	public ServerRootFileNode(File file) {
		super(file);
	}

	public String toString() {
		return getFile().getPath();
	}
}
