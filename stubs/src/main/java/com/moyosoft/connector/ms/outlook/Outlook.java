/*
 * Stand-in for the Java Outlook Connector (com.moyosoft.connector), which no package registry serves.
 * Outlook cannot be had here: the inbox is a folder of plain mail files (From: and Subject: lines,
 * a blank line, the body), named by the system property outlook.inbox.
 */
package com.moyosoft.connector.ms.outlook;

import com.moyosoft.connector.exception.LibraryNotFoundException;
import com.moyosoft.connector.ms.outlook.folder.FolderType;
import com.moyosoft.connector.ms.outlook.folder.OutlookFolder;

import java.io.File;

public class Outlook {

	private final File inbox;

	public Outlook() {
		String folder = System.getProperty("outlook.inbox");
		if (folder == null) {
			throw new LibraryNotFoundException("No Outlook here: set outlook.inbox to the inbox folder");
		}
		inbox = new File(folder);
	}

	/**
	 * The type is ignored and the inbox is always returned, unlike the connector.
	 */
	public OutlookFolder getDefaultFolder(FolderType type) {
		return new OutlookFolder(inbox);
	}

	public void dispose() {
		// the folder of mail files holds nothing to release
	}
}
