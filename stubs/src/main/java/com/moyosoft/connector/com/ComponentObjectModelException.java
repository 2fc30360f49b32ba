/*
 * Stand-in for the Java Outlook Connector (com.moyosoft.connector), which no package registry serves.
 * Outlook cannot be had here: the inbox is a folder of plain mail files (From: and Subject: lines,
 * a blank line, the body), named by the system property outlook.inbox.
 */
package com.moyosoft.connector.com;

public class ComponentObjectModelException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ComponentObjectModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
