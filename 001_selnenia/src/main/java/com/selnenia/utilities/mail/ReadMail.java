/*
 * Fetches messages from the Inbox of a named mailbox over Exchange Web Services and copies them
 * into Mail objects. Both methods connect through Utility.connectToExchange with the caller's
 * credentials, bind that mailbox's Inbox and ask for at most size items. They then load
 * first-class properties with a plain-text body in one batch before copying. readMailWithFilter
 * adds a server-side search chosen by the filter enum. Connection and lookup failures are thrown
 * to the caller.
 */
package com.selnenia.utilities.mail;

import java.util.ArrayList;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.PropertySet;
import microsoft.exchange.webservices.data.core.enumeration.property.BasePropertySet;
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType;
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName;
import microsoft.exchange.webservices.data.core.service.folder.Folder;
import microsoft.exchange.webservices.data.core.service.item.Item;
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema;
import microsoft.exchange.webservices.data.property.complex.FolderId;
import microsoft.exchange.webservices.data.property.complex.Mailbox;
import microsoft.exchange.webservices.data.search.FindItemsResults;
import microsoft.exchange.webservices.data.search.ItemView;
import microsoft.exchange.webservices.data.search.filter.SearchFilter;

public class ReadMail {
	/**
	 * Selects the item property that readMailWithFilter searches: Body, Cc, To and Subject use a
	 * substring match, and the two date kinds use equality.
	 */
	public enum filter {
		Body, DateTimeReceived, DateTimeSent, Cc, To, Subject
	};

	public static ArrayList<Mail> readMail(String email, String password, String domain, String mailBox, int size)
			throws Exception {

		ArrayList<Mail> result = new ArrayList<Mail>();
		ExchangeService service = Utility.connectToExchange(email, password, domain);
		Mailbox mailbox = new Mailbox(mailBox);
		// Pairs the well-known Inbox with an explicit mailbox, so the signed-in account reads that
		// mailbox's Inbox rather than its own.
		FolderId sharedMailbox = new FolderId(WellKnownFolderName.Inbox, mailbox);

		service.setTraceEnabled(true);
		Folder inbox = Folder.bind(service, sharedMailbox);
		// Prints the count for the whole folder, not the number of items fetched.
		System.out.println("messages: " + inbox.getTotalCount());
		ItemView view = new ItemView(size);

		PropertySet emailPropertySet = new PropertySet(BasePropertySet.FirstClassProperties);
		emailPropertySet.setRequestedBodyType(BodyType.Text);
		// The found items carry only summary data. emailPropertySet is not passed to findItems, so
		// the properties with the text body come from loadPropertiesForItems below.
		FindItemsResults<Item> findResults = inbox.findItems(view);

		// Skips the batch load when nothing was found; the total counts every item in the folder,
		// not only this page.
		if (findResults.getTotalCount() > 0) {
			service.loadPropertiesForItems(findResults.getItems(), emailPropertySet);
			for (Item item : findResults) {
				result.add(new Mail(item.getBody(), item.getDateTimeCreated(), item.getDateTimeReceived(),
						item.getDateTimeSent(), item.getDisplayCc(), item.getDisplayTo(), item.getHasAttachments(),
						item.getSubject()));

			}
		}
		return result;
	}

	public static ArrayList<Mail> readMailWithFilter(String email, String password, String domain, String mailBox,
			int size, filter filterType, String filterValue) throws Exception {

		ArrayList<Mail> result = new ArrayList<Mail>();
		ExchangeService service = Utility.connectToExchange(email, password, domain);
		Mailbox mailbox = new Mailbox(mailBox);
		FolderId sharedMailbox = new FolderId(WellKnownFolderName.Inbox, mailbox);

		service.setTraceEnabled(true);
		Folder inbox = Folder.bind(service, sharedMailbox);
		System.out.println("messages: " + inbox.getTotalCount());
		ItemView view = new ItemView(size);

		PropertySet emailPropertySet = new PropertySet(BasePropertySet.FirstClassProperties);
		emailPropertySet.setRequestedBodyType(BodyType.Text);
		// Stays null when filterType matches no branch, such as a null filterType, and is then
		// passed to findItems as is.
		SearchFilter searchFilter = null;
		if (filter.Body.equals(filterType)) {

			searchFilter = new SearchFilter.ContainsSubstring(ItemSchema.Body, filterValue);

		} else if (filter.DateTimeReceived.equals(filterType)) {

			// The string is passed unchanged as the value compared with the date property.
			searchFilter = new SearchFilter.IsEqualTo(ItemSchema.DateTimeReceived, filterValue);

		} else if (filter.DateTimeSent.equals(filterType)) {

			searchFilter = new SearchFilter.IsEqualTo(ItemSchema.DateTimeSent, filterValue);

		} else if (filter.Cc.equals(filterType)) {
			searchFilter = new SearchFilter.ContainsSubstring(ItemSchema.DisplayCc, filterValue);

		} else if (filter.To.equals(filterType)) {
			searchFilter = new SearchFilter.ContainsSubstring(ItemSchema.DisplayTo, filterValue);

		} else if (filter.Subject.equals(filterType)) {
			searchFilter = new SearchFilter.ContainsSubstring(ItemSchema.Subject, filterValue);
		}
		FindItemsResults<Item> findResults = inbox.findItems(searchFilter, view);

		if (findResults.getTotalCount() > 0) {
			service.loadPropertiesForItems(findResults.getItems(), emailPropertySet);
			for (Item item : findResults) {
				result.add(new Mail(item.getBody(), item.getDateTimeCreated(), item.getDateTimeReceived(),
						item.getDateTimeSent(), item.getDisplayCc(), item.getDisplayTo(), item.getHasAttachments(),
						item.getSubject()));

			}
		}
		return result;
	}

}
