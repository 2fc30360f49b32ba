/*
 * Holds one message's body, its creation, receive and send times, the display Cc and To strings,
 * an attachment flag and the subject, as ReadMail copies them from an Exchange item. The fields
 * are package-private and change only through plain getters and setters; nothing is checked or
 * derived.
 */
package com.selnenia.utilities.mail;

import java.util.Date;

import microsoft.exchange.webservices.data.property.complex.MessageBody;

public class Mail {
	MessageBody body = null;
	Date dateTimeCreated = null;
	Date dateTimeReceived = null;
	Date dateTimeSent = null;
	String displayCc = null;
	String displayTo = null;
	boolean hasAttachments = false;
	String subject = null;

	/**
	 * Stores each argument as given, null included. The body keeps the library's MessageBody
	 * object, so its text form depends on how the item was loaded; ReadMail requests plain text.
	 */
	public Mail(MessageBody body, Date dateTimeCreated, Date dateTimeReceived, Date dateTimeSent, String displayCc,
			String displayTo, boolean hasAttachments, String subject) {
		super();
		this.body = body;
		this.dateTimeCreated = dateTimeCreated;
		this.dateTimeReceived = dateTimeReceived;
		this.dateTimeSent = dateTimeSent;
		this.displayCc = displayCc;
		this.displayTo = displayTo;
		this.hasAttachments = hasAttachments;
		this.subject = subject;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setBody(MessageBody body) {
		this.body = body;
	}

	public Date getDateTimeCreated() {
		return dateTimeCreated;
	}

	public void setDateTimeCreated(Date dateTimeCreated) {
		this.dateTimeCreated = dateTimeCreated;
	}

	public Date getDateTimeReceived() {
		return dateTimeReceived;
	}

	public void setDateTimeReceived(Date dateTimeReceived) {
		this.dateTimeReceived = dateTimeReceived;
	}

	public Date getDateTimeSent() {
		return dateTimeSent;
	}

	public void setDateTimeSent(Date dateTimeSent) {
		this.dateTimeSent = dateTimeSent;
	}

	public String getDisplayCc() {
		return displayCc;
	}

	public void setDisplayCc(String displayCc) {
		this.displayCc = displayCc;
	}

	public String getDisplayTo() {
		return displayTo;
	}

	public void setDisplayTo(String displayTo) {
		this.displayTo = displayTo;
	}

	public boolean getHasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
