/*
 * Stand-in for the Java Outlook Connector (com.moyosoft.connector), which no package registry serves.
 * Outlook cannot be had here: the inbox is a folder of plain mail files (From: and Subject: lines,
 * a blank line, the body), named by the system property outlook.inbox.
 */
package com.moyosoft.connector.ms.outlook.folder;

import com.moyosoft.connector.com.ComponentObjectModelException;
import com.moyosoft.connector.ms.outlook.item.OutlookItem;
import com.moyosoft.connector.ms.outlook.item.OutlookItems;
import com.moyosoft.connector.ms.outlook.mail.OutlookMail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OutlookFolder {

	private final File folder;

	public OutlookFolder(File folder) {
		this.folder = folder;
	}

	/**
	 * The mails of the folder, one a file, in the order of their file names
	 */
	public OutlookItems getItems() {
		File[] files = folder.listFiles();
		if (files == null) {
			throw new ComponentObjectModelException("Folder not found: " + folder, null);
		}
		Arrays.sort(files);
		List<OutlookItem> items = new ArrayList<OutlookItem>();
		try {
			for (File file : files) {
				items.add(new OutlookMail(file));
			}
		} catch (IOException e) {
			throw new ComponentObjectModelException("Mail not read", e);
		}
		return new OutlookItems(items);
	}
}
