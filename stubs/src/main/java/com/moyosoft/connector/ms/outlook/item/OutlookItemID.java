/*
 * Stand-in for the Java Outlook Connector (com.moyosoft.connector), which no package registry serves.
 * Outlook cannot be had here: the inbox is a folder of plain mail files (From: and Subject: lines,
 * a blank line, the body), named by the system property outlook.inbox.
 */
package com.moyosoft.connector.ms.outlook.item;

/**
 * The id of a mail: its file name
 */
public class OutlookItemID {

	private final String id;

	public OutlookItemID(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof OutlookItemID && ((OutlookItemID) other).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
