/*
 * Scans the default Outlook Inbox once, in the constructor, for mail from a given sender address.
 * After new OpenOutlook().open() it waits ten seconds and walks every inbox item. From each mail
 * item whose sender matches, ignoring case, it copies sender, subject and body; each later match
 * overwrites the previous one, so the last one in iteration order wins. The getters then return
 * those values. They stay null when nothing matches or when a COM error, missing library or
 * interrupt ends the scan.
 */
package com.selnenia.utilities.mail;

import com.moyosoft.connector.com.ComponentObjectModelException;
import com.moyosoft.connector.exception.LibraryNotFoundException;
import com.moyosoft.connector.ms.outlook.Outlook;
import com.moyosoft.connector.ms.outlook.folder.FolderType;
import com.moyosoft.connector.ms.outlook.folder.OutlookFolder;
import com.moyosoft.connector.ms.outlook.item.ItemsIterator;
import com.moyosoft.connector.ms.outlook.item.OutlookItem;
import com.moyosoft.connector.ms.outlook.item.OutlookItemID;
import com.moyosoft.connector.ms.outlook.mail.OutlookMail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReadMailFromOutlook {
	private OutlookMail mail = null;

	private String sender;
	private String subject;
	private String body;

	public ReadMailFromOutlook(String fromEmailAddress) {

		try {
			new OpenOutlook().open();
			// store the IDs of the messages that were received already
			ArrayList receivedIds = new ArrayList();
			System.err.println("receivedIds : " + receivedIds);
			Outlook outlookApplication = new Outlook();
			System.err.println("outlookApplication : " + outlookApplication);

			OutlookFolder inbox = outlookApplication.getDefaultFolder(FolderType.INBOX);

			ItemsIterator iterator = inbox.getItems().iterator();

			ArrayList foundIds = new ArrayList();
			Thread.sleep(10000);

			while (iterator.hasNext()) {
				OutlookItem item = iterator.nextItem();

				// item can be null in some cases, or not a mail
				if (item != null && item.getType().isMail()) {
					mail = (OutlookMail) item;
					OutlookItemID id = mail.getItemId();

					// check if the message was already received
					if (!receivedIds.contains(id)) {
						if (mail.getSenderAddress().equalsIgnoreCase(fromEmailAddress)) {
							sender = mail.getSenderAddress();
							subject = mail.getSubject();
							body = mail.getBody();
						}
					}
					foundIds.add(id);
				}
			}
			receivedIds = foundIds;
			// Releases the Outlook connection before the second ten-second wait, so the
			// constructor blocks for about twenty seconds in all.
			outlookApplication.dispose();
			Thread.sleep(10000);

		} catch (ComponentObjectModelException ex) {
			System.out.println("COM error has occured: ");
			ex.printStackTrace();

		} catch (LibraryNotFoundException ex) {
			System.out.println("The Java Outlook Library has not been found.");
			ex.printStackTrace();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        
	}

	/**
	 * Prints the stored sender instead of returning it.
	 */
	public void getSenderAddress() {
		System.out.println("Mail received:");
		System.out.println("  From: " + sender);
	}

	public String getSubject() {

		return subject;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Uses SimpleDateFormat's default pattern for the default locale.
	 */
	public String formatDateToString(Date date) {
		SimpleDateFormat format = new SimpleDateFormat();

		return format.format(date);
	}


}
