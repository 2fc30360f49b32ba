/*
 * Stand-in for the Java Outlook Connector (com.moyosoft.connector), which no package registry serves.
 * Outlook cannot be had here: the inbox is a folder of plain mail files (From: and Subject: lines,
 * a blank line, the body), named by the system property outlook.inbox.
 */
package com.moyosoft.connector.ms.outlook.mail;

import com.moyosoft.connector.ms.outlook.item.ItemType;
import com.moyosoft.connector.ms.outlook.item.OutlookItem;
import com.moyosoft.connector.ms.outlook.item.OutlookItemID;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class OutlookMail extends OutlookItem {

	private final OutlookItemID itemId;
	private String senderAddress;
	private String subject;
	private final String body;

	/**
	 * Reads a mail file: its From: and Subject: lines, a blank line, the body
	 */
	public OutlookMail(File file) throws IOException {
		itemId = new OutlookItemID(file.getName());
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("\r\n", "\n");
		int end = text.indexOf("\n\n");
		String head = end < 0 ? text : text.substring(0, end);
		body = end < 0 ? "" : text.substring(end + 2);
		for (String line : head.split("\n")) {
			if (line.startsWith("From:")) {
				senderAddress = line.substring(5).trim();
			} else if (line.startsWith("Subject:")) {
				subject = line.substring(8).trim();
			}
		}
	}

	@Override
	public ItemType getType() {
		return ItemType.MAIL;
	}

	public OutlookItemID getItemId() {
		return itemId;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}
}
