/*
 * Stand-in for the Java Outlook Connector (com.moyosoft.connector), which no package registry serves.
 * Outlook cannot be had here: the inbox is a folder of plain mail files (From: and Subject: lines,
 * a blank line, the body), named by the system property outlook.inbox.
 */
package com.moyosoft.connector.ms.outlook.item;

import java.util.Iterator;

public class ItemsIterator {

	private final Iterator<OutlookItem> items;

	public ItemsIterator(Iterator<OutlookItem> items) {
		this.items = items;
	}

	public boolean hasNext() {
		return items.hasNext();
	}

	public OutlookItem nextItem() {
		return items.next();
	}
}
