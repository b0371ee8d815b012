/*
 * Lets the user pick a .sql file in a modal Swing open dialog that starts in the working
 * directory, and returns the chosen path.
 */
package com.milatec.pf.offline.systemmanager.ui;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class AddVersionn
{
	
	public static class Myclass extends FileFilter
	{
		final AddVersionn owner;
		public Myclass(AddVersionn owner)
		{
			this.owner = owner ;
		}

		public boolean accept(File file)
		{
			// Folders must pass the filter, or the chooser could not open them to reach the files
			// inside.
			if (file.isDirectory())
				return true;

			return file.getName().toLowerCase().endsWith(".sql");
		}

		public String getDescription()
		{
			return ".sql";
		}
	}
	public String addOB(JDialog frame) throws Exception
	{
		String name =null;  
		JFileChooser jFileChooser = new JFileChooser(System.getProperty("user.dir"));
		jFileChooser.setFileFilter(new Myclass(this));
		int choice = jFileChooser.showOpenDialog(frame);
		if(choice == JFileChooser.APPROVE_OPTION)
		{
			try
			{
			 	File selectedFile = jFileChooser.getSelectedFile();
			 	name = selectedFile.getPath();
			}catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
		}
		// Stays null when the dialog ends with cancel or close.
		return name;
	}
	
}
