/*
 * Shows a modal dialog holding a tree of the .gif and .png images the application can load, and
 * returns the path the user picks. init builds the tree from getImageList, which gathers rows
 * either from the image folder beside the running code or from jar entries, caching each icon in
 * Resource.resourceMap as it goes. Each row is an XMLData with name, path and parent keys, and the
 * tree links rows by matching parent to path. OK or a double-click on a leaf stores that row's
 * path and hides the dialog; cancel or closing the window restores the history path, and the
 * caller then reads getSelectedImagePath.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class FImageChooserDialog extends JDialog
{
	public static final long serialVersionUID = -1;
	/**
	 * Path preselected on open and returned when the user cancels.
	 */
	private String historyPath = "";
	private String selectedPath = "";
	private FTree tree = null;
	/**
	 * Semicolon-separated jar names built by getjarName; getImageFromJar scans a jar only if its
	 * file name occurs in this text or contains "framework".
	 */
	private String jarNames = "";
	
	public FImageChooserDialog()
	{
	}

	public FImageChooserDialog(Frame frame, String historyPath)
	{
		super(frame);
		this.historyPath = historyPath;
		this.init();
	}

	public FImageChooserDialog(JDialog dialog, String historyPath)
	{
		super(dialog);
		this.historyPath = historyPath;
		this.init();
	}

	public void init()
	{
		this.setTitle("图片选择");
		this.setModal(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Null layout: the scroll pane and button panel sit at fixed bounds that match the fixed,
		// non-resizable 400x400 size set at the end.
		getContentPane().setLayout(null);
		pack();
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
		FScrollPane scroll = new FScrollPane();
		JButton btOK = new JButton("确定(O)");
		btOK.setMnemonic(KeyEvent.VK_O);
		btOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btOK_MouseClicked(e);
			}
		});
		btOK.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e)
			{
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		JButton btCancel = new JButton("取消(C)");
		btCancel.setMnemonic(KeyEvent.VK_C);
		btCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btCanel_MouseClicked(e);
			}
		});
		btCancel.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e)
			{
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		panel.add(btOK, null);
		panel.add(btCancel, null);
		scroll.setBounds(new Rectangle(5, 5, 385, 325));
		panel.setBounds(new Rectangle(5, 335, 385, 32));
		tree = new FTree();
		// Rows are keyed by "path", labelled by "name" and attached under the row whose path
		// equals their "parent" value.
		tree.setRefModel(new DefaultTreeRefModel()
		{
			protected void initial()
			{
				pkField = "path";
				nameField = new String[1];
				nameField[0] = "name";
				parentLevelField = "parent";
				isLeafField = "";
			}
		});
		ImageTreeCellRenderer render = new ImageTreeCellRenderer();
		render.setHistory(this.historyPath);
		tree.setCellRenderer(render);
		tree.setRoot("基础图标");
		tree.setData(getImageList());
		// The renderer works out the tree path of the history image, so the previous choice is
		// selected and scrolled into view.
		tree.setSelectionPath(render.getHistoryTreePath());
		tree.scrollPathToVisible(render.getHistoryTreePath());
		tree.addMouseListener(new RefMouseAdapter(this, "tree"));
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closing();
			}
		});
		scroll.setViewportView(tree);
		getContentPane().add(scroll);
		getContentPane().add(panel);
		this.setSize(400, 400);
		this.setResizable(false);
	}

	/**
	 * Treated like cancel: the result falls back to the history path.
	 */
	protected void closing()
	{
		this.selectedPath = this.historyPath;
		setVisible(false);
	}

	/**
	 * Only a leaf is accepted, since folder and jar rows also carry a path; otherwise a message
	 * box appears and the dialog stays open.
	 */
	public void btOK_MouseClicked(ActionEvent e)
	{
		if(tree.getSelectedPfTreeNode() != null)
		{
			XMLData selData = (XMLData) tree.getSelectedPfTreeNode().getCustomerObject();
			if(selData != null && ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).isLeaf())
			{
				selectedPath = (String) selData.get("path");
				setVisible(false);
			}
			else
			{
				MessageBox box = new MessageBox("请选择底级图片节点!", 1, 1);
				box.setVisible(true);
			}

		}
		else
		{
			MessageBox box = new MessageBox("请选择对应图标!", 1, 1);
			box.setBounds(this.getX() + (this.getWidth() - box.getWidth()) / 2,
					(this.getY() + (this.getHeight() - box.getHeight()) / 2), box.getWidth(), box.getHeight());
			box.setVisible(true);
		}
		
	}

	public void btCanel_MouseClicked(ActionEvent e)
	{
		this.selectedPath = this.historyPath;
		setVisible(false);
	}

	/**
	 * A double left-click on a leaf accepts it at once, as OK would; other clicks only change the
	 * selection.
	 */
	public void tree_MouseClicked(MouseEvent e)
	{
		if(tree.getSelectedPfTreeNode() != null)
		{
			XMLData selData = (XMLData) tree.getSelectedPfTreeNode().getCustomerObject();
			if(selData != null)
				if(e.getButton() == MouseEvent.BUTTON1)
				{
					if(e.getClickCount() == 2)
					{
						if(((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).isLeaf())
						{
							selectedPath = (String) selData.get("path");
							setVisible(false);
						}
					}
				}
		}
	}

	public String getSelectedImagePath()
	{
		return this.selectedPath;
	}

	/**
	 * When running from a jar outside debug mode, every jar in that jar's folder is scanned;
	 * otherwise the image folder under the code path is read from disk, plus the jar itself when
	 * the path is a file. Decoding makes spaces and other escaped characters match real file
	 * names; if it fails only %20 is replaced. A path that does not exist yields an empty list.
	 */
	protected List getImageList()
	{
		jarNames = getjarName();
		List fileList = new ArrayList();
		String jarPath = this.getClass().getProtectionDomain().getCodeSource().getLocation().getFile();
		try
		{
			jarPath = URLDecoder.decode(jarPath, "UTF-8");
		}
		catch(Exception e)
		{
			jarPath = jarPath.replaceAll("%20", " ");
		}
		File jarFile = new File(jarPath);
		if(jarFile.exists())
			if(!Resource.isDebug() && !jarFile.isDirectory())
			{
				fileList = getImageFromJarDir(fileList, jarFile.getParentFile());
			}
			else
			{
				File imageFile = new File(jarPath + Resource.imageDir);
				fileList = getImageFromDir(fileList, imageFile);
				if(!jarFile.isDirectory())
					fileList = getImageFromJar(fileList, jarFile);
			}
		jarFile = null;
		return fileList;
	}

	protected List getImageFromJarDir(List fileList, File parentFile)
	{
		if(parentFile != null && parentFile.isDirectory())
		{
			File[] fileArray = parentFile.listFiles();
			for(int i = 0; i < fileArray.length; i++)
				fileList = getImageFromJar(fileList, fileArray[i]);
		}
		return fileList;
	}

	/**
	 * Only entries whose name contains the image folder plus a slash and .gif or .png count; each
	 * is read fully into an ImageIcon and cached in Resource.resourceMap by entry name. Any
	 * exception is swallowed and the rows added so far are kept.
	 */
	protected List getImageFromJar(List fileList, File jarFile)
	{
		if(jarFile == null || jarFile.isDirectory())
			return fileList;
		try
		{
			int size = fileList.size();
			String jarFileName = jarFile.getName();
			if(jarFile != null && jarFile.exists() && jarFileName.indexOf(".jar") != -1)
				if(jarFileName.indexOf("framework") != -1 || jarNames.indexOf(jarFileName) != -1)
				{
					ZipFile zipfile = new ZipFile(jarFile);
					try
					{
					Enumeration e = zipfile.entries();
					ZipEntry entry = null;
					while(e.hasMoreElements())
					{
						entry = (ZipEntry) e.nextElement();
						String entryName = entry.getName();
						if(entryName.indexOf(Resource.imageDir + "/") != -1)
							if(!entry.isDirectory() && (entryName.indexOf(".gif") != -1 || entryName.indexOf(".png") != -1))
							{
								entryName = entryName.charAt(entryName.length() - 1) == '/' ? entryName.substring(0, entryName.length() - 1) : entryName;
								BufferedInputStream in = new BufferedInputStream(zipfile.getInputStream(entry));
								ByteArrayOutputStream out = new ByteArrayOutputStream();
								int count;
								while((count = in.read()) != -1)
									out.write(count);
								ImageIcon icon = new ImageIcon(out.toByteArray());
								Resource.resourceMap.put(entryName, icon);
								out.close();
								out = null;
								in.close();
								in = null;
								// add a node for the image and each of its parent folders up to the jar
								while(!entryName.equals(""))
								{
									// For an entry x/y/z.png this yields z.png under x/y, y under
									// x and x under the jar name, then stops because the parent
									// equals the jar name; folder rows are added again for every
									// image they contain.
									String name = (entryName.lastIndexOf("/") == -1 ? entryName : entryName.substring(entryName.lastIndexOf("/") + 1));
									String parent = (entryName.lastIndexOf("/") == -1 ? jarFile.getName() : entryName.substring(0, entryName
											.lastIndexOf("/")));
									XMLData subData = new XMLData();
									subData.put("name", name);
									subData.put("path", entryName);
									subData.put("parent", parent);
									subData.put("jarName", jarFile.getName());
									fileList.add(subData);
									entryName = parent.equalsIgnoreCase(jarFile.getName()) ? "" : parent;
								}
							}
					}
					// The jar becomes a top-level row with an empty parent, but only when it
					// contributed at least one image row.
					if(size < fileList.size())
					{
						XMLData subData = new XMLData();
						subData.put("name", jarFile.getName());
						subData.put("path", jarFile.getName());
						subData.put("parent", "");
						fileList.add(subData);
					}
					e = null;
					}
					finally
					{
						zipfile.close();
					}
					zipfile = null;
				}
		}
		catch(Exception e)
		{

		}
		return fileList;
	}

	/**
	 * Walks the folder recursively. Paths use forward slashes and are cut to start at the first
	 * occurrence of Resource.imageDir; children of the top image folder get a null parent. A
	 * subfolder's row is added after its contents and only if they added rows, so empty folders
	 * are left out.
	 */
	protected List getImageFromDir(List fileList, File parentFile)
	{
		if(!parentFile.exists())
			return fileList;
		if(parentFile.isDirectory() && parentFile.listFiles() != null)
			for(int i = 0; i < parentFile.listFiles().length; i++)
			{
				File sub = parentFile.listFiles()[i];
				if(sub.isDirectory() || sub.getName().indexOf(".gif") != -1 || sub.getName().indexOf(".png") != -1)
				{
					XMLData subData = new XMLData();
					subData.put("name", sub.getName());
					String path = sub.getPath().replace('\\','/');
					path = path.substring(path.indexOf(Resource.imageDir));
					subData.put("path", path);
					String parentpath = parentFile.getPath().replace('\\','/');
					parentpath = parentpath.substring(parentpath.indexOf(Resource.imageDir));
					if(parentpath.equalsIgnoreCase(Resource.imageDir))
						subData.put("parent", null);
					else
						subData.put("parent", parentpath);
					if(sub.isDirectory())
					{
						int size = fileList.size();
						fileList = getImageFromDir(fileList, sub);
						if(size < fileList.size())
							fileList.add(subData);
					}
					else
					{
						fileList.add(subData);
						// Files are cached under their trimmed path, the same key the tree row
						// carries.
						Resource.resourceMap.put(path, Resource.getImage((String) subData.get("path")));
					}
					sub = null;
				}
			}
		return fileList;
	}

	/**
	 * Used when the shared dialog is reopened; only the history and selection change, and the tree
	 * data is not rebuilt.
	 */
	public void setHistoryPath(String historyPath)
	{
		this.historyPath = historyPath;
		ImageTreeCellRenderer render = (ImageTreeCellRenderer) tree.getCellRenderer();
		render.setHistory(this.historyPath);
		tree.setSelectionPath(render.getHistoryTreePath());
	}

	/**
	 * For each attribute of each child of the root, takes the text between the first colon and the
	 * character before "context": "classpath:abc-context.xml" gives "abc" and appends
	 * "RMabc.jar;". Five values are skipped. A failed parse returns the empty string, so then only
	 * jars with "framework" in their name are scanned.
	 */
	private String getjarName()
	{
		Document doc = null;
		try
		{
			doc = getDocumentAtLocal("application-context.xml");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(DocumentException e)
		{
			e.printStackTrace();
		}
		if(doc == null)
			return "";
		Element root = doc.getRootElement();
		String jarName = "";
		List list = root.elements();
		for(int i = 0; i < list.size(); i++)
		{
			Element node = (Element) list.get(i);
			List attList = node.attributes();
			for(int j = 0; j < attList.size(); j++)
			{
				String attribute = ((Attribute) attList.get(j)).getValue();
				String value = attribute.substring(attribute.indexOf(":") + 1, attribute.indexOf("context") - 1);
				if(!value.equals("workflow") && !value.equals("offline") && !value.equals("reportcy") && !value.equals("rule")
						&& !value.equals("gl"))
					jarName += "RM" + value + ".jar;";
			}
		}
		return jarName;
	}

	/**
	 * Parse errors are printed and become a null result instead of being thrown.
	 */
	private Document getDocumentAtLocal(String url) throws IOException, DocumentException
	{
		Document doc = null;
		try
		{
			doc = ParseXML.parseFileToDocument(url);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return doc;
	}

}
