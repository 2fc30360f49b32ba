/*
 * Stand-in for an Exchange server: a small Exchange Web Services (EWS) server over plain HTTP,
 * mailboxes kept in memory. It answers the SOAP operations that SendMail and ReadMail send through
 * ews-java-api: CreateItem (send), GetFolder (a mailbox's inbox), FindItem (with the Contains
 * restriction on text fields, or IsEqualTo on a date) and GetItem. No Exchange server can be had here.
 * Start: java -cp stubs/target/classes com.selnenia.stubs.ExchangeStandIn 8089
 * and point the mail code at it with -Dews.url=http://localhost:8089/EWS/Exchange.asmx
 */
package com.selnenia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExchangeStandIn {

	private static final String TYPES = "http://schemas.microsoft.com/exchange/services/2006/types";
	private static final String MESSAGES = "http://schemas.microsoft.com/exchange/services/2006/messages";

	/** the inboxes, by lower-case address */
	private final Map<String, List<Map<String, String>>> inboxes = new HashMap<String, List<Map<String, String>>>();
	/** every message, by its item id */
	private final Map<String, Map<String, String>> items = new HashMap<String, Map<String, String>>();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Exchange stand-in at http://localhost:" + server.getAddress().getPort() + "/EWS/Exchange.asmx");
	}

	/**
	 * Starts the stand-in on this machine's loopback address (port 0: any free port)
	 */
	public static HttpServer start(int port) throws IOException {
		final ExchangeStandIn standIn = new ExchangeStandIn();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/EWS/Exchange.asmx", exchange -> standIn.handle(exchange));
		server.start();
		return server;
	}

	/**
	 * No authentication is asked for or checked, while Exchange rejects a request without
	 * credentials.
	 */
	private synchronized void handle(HttpExchange exchange) throws IOException {
		String response;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = first(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement(), "Body");
			Element operation = firstChild(body);
			String name = operation.getLocalName();
			if (name.equals("CreateItem")) {
				response = createItem(operation);
			} else if (name.equals("GetFolder")) {
				response = getFolder(operation);
			} else if (name.equals("FindItem")) {
				response = findItem(operation);
			} else if (name.equals("GetItem")) {
				response = getItem(operation);
			} else {
				throw new IllegalArgumentException("Operation not served by the stand-in: " + name);
			}
			response = envelope(name, response);
		} catch (Exception e) {
			// Every failure, an unknown item included, becomes a SOAP fault with status 500,
			// whereas Exchange reports such errors as an error response code inside a normal
			// reply.
			status = 500;
			response = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
					+ "<faultcode>s:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></s:Fault></s:Body></s:Envelope>";
		}
		byte[] bytes = response.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** CreateItem: a message sent (SendOnly, SendAndSaveCopy) goes to each recipient's inbox */
	private String createItem(Element request) {
		// Only a Send disposition delivers anything; SaveOnly makes no draft and SendAndSaveCopy
		// keeps no Sent Items copy, unlike Exchange.
		if (request.getAttribute("MessageDisposition").startsWith("Send")) {
			for (Element message : children(request, "Message")) {
				String now = now();
				// Bcc recipients get nothing and the sender is not stored, unlike Exchange.
				List<String> to = addresses(message, "ToRecipients");
				List<String> cc = addresses(message, "CcRecipients");
				List<String> recipients = new ArrayList<String>(to);
				recipients.addAll(cc);
				for (String recipient : recipients) {
					Map<String, String> mail = new HashMap<String, String>();
					mail.put("ItemId", "item-" + (items.size() + 1));
					mail.put("Subject", text(message, "Subject"));
					mail.put("Body", text(message, "Body"));
					mail.put("DisplayTo", String.join("; ", to));
					mail.put("DisplayCc", String.join("; ", cc));
					mail.put("DateTimeCreated", now);
					mail.put("DateTimeSent", now);
					mail.put("DateTimeReceived", now);
					mail.put("HasAttachments", "false");
					items.put(mail.get("ItemId"), mail);
					inbox(recipient).add(mail);
				}
			}
		}
		return message("CreateItem", "<m:Items/>");
	}

	/** GetFolder: the inbox of the mailbox asked for, with its TotalCount */
	private String getFolder(Element request) {
		String address = mailbox(request);
		// UnreadCount is always 0, though Exchange counts new mail as unread.
		return message("GetFolder", "<m:Folders><t:Folder><t:FolderId Id=\"inbox:" + escape(address)
				+ "\" ChangeKey=\"1\"/><t:DisplayName>Inbox</t:DisplayName><t:TotalCount>" + inbox(address).size()
				+ "</t:TotalCount><t:ChildFolderCount>0</t:ChildFolderCount><t:UnreadCount>0</t:UnreadCount></t:Folder></m:Folders>");
	}

	/** FindItem: the inbox's items that meet the restriction, up to the view's size */
	private String findItem(Element request) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		Element restriction = first(request, "Restriction");
		for (Map<String, String> mail : inbox(mailbox(request))) {
			// Only a single leaf restriction is read; Exchange also evaluates And, Or and Not.
			if (restriction == null || meets(mail, firstChild(restriction))) {
				found.add(mail);
			}
		}
		Element view = first(request, "IndexedPageItemView");
		int offset = Integer.parseInt(view.getAttribute("Offset"));
		int end = Math.min(found.size(), offset + Integer.parseInt(view.getAttribute("MaxEntriesReturned")));
		StringBuilder list = new StringBuilder();
		for (int i = offset; i < end; i++) {
			list.append("<t:Message><t:ItemId Id=\"" + found.get(i).get("ItemId") + "\" ChangeKey=\"1\"/></t:Message>");
		}
		return message("FindItem", "<m:RootFolder IndexedPagingOffset=\"" + end + "\" TotalItemsInView=\"" + found.size()
				+ "\" IncludesLastItemInRange=\"" + (end == found.size()) + "\"><t:Items>" + list + "</t:Items></m:RootFolder>");
	}

	/** Contains: a substring of a text field, as Exchange allows it; IsEqualTo: the same date and time */
	private boolean meets(Map<String, String> mail, Element restriction) {
		String field = first(restriction, "FieldURI").getAttribute("FieldURI").replace("item:", "");
		String value = first(restriction, "Constant").getAttribute("Value");
		String property = mail.get(field);
		if (property == null) {
			throw new IllegalArgumentException("Restriction on a field the stand-in does not hold: " + field);
		}
		if (restriction.getLocalName().equals("IsEqualTo")) {
			return Instant.parse(property).equals(Instant.parse(value));
		}
		if (field.startsWith("DateTime")) {
			throw new IllegalArgumentException("Contains is not allowed on the date field " + field);
		}
		// Case is ignored whatever ContainmentComparison the request sets, where Exchange follows
		// that attribute.
		return property.toLowerCase().contains(value.toLowerCase());
	}

	/** GetItem: the properties of each item asked for, the body as text */
	private String getItem(Element request) {
		StringBuilder responses = new StringBuilder();
		for (Element itemId : children(first(request, "ItemIds"), "ItemId")) {
			Map<String, String> mail = items.get(itemId.getAttribute("Id"));
			if (mail == null) {
				throw new IllegalArgumentException("No item " + itemId.getAttribute("Id"));
			}
			StringBuilder item = new StringBuilder("<t:Message><t:ItemId Id=\"" + mail.get("ItemId") + "\" ChangeKey=\"1\"/>");
			// These fixed properties come back whatever the request's ItemShape names, where
			// Exchange returns the shape asked for.
			for (String property : new String[] { "Subject", "DateTimeReceived", "DateTimeSent", "DateTimeCreated",
					"HasAttachments", "DisplayCc", "DisplayTo" }) {
				item.append("<t:" + property + ">" + escape(mail.get(property)) + "</t:" + property + ">");
			}
			item.append("<t:Body BodyType=\"Text\">" + escape(mail.get("Body")) + "</t:Body></t:Message>");
			responses.append(message("GetItem", "<m:Items>" + item + "</m:Items>"));
		}
		return responses.toString();
	}

	private List<Map<String, String>> inbox(String address) {
		// Any address gets an empty inbox on first use, where Exchange fails on a mailbox that
		// does not exist.
		return inboxes.computeIfAbsent(address.toLowerCase(), key -> new ArrayList<Map<String, String>>());
	}

	/** the mailbox of the folder a request names: a FolderId given by GetFolder or a DistinguishedFolderId */
	private String mailbox(Element request) {
		Element folderId = first(request, "FolderId");
		if (folderId != null) {
			return folderId.getAttribute("Id").replaceFirst("^inbox:", "");
		}
		Element address = first(request, "EmailAddress");
		return address == null ? "" : address.getTextContent();
	}

	private static List<String> addresses(Element message, String field) {
		List<String> addresses = new ArrayList<String>();
		Element recipients = first(message, field);
		if (recipients != null) {
			for (Element address : children(recipients, "EmailAddress")) {
				addresses.add(address.getTextContent().trim());
			}
		}
		return addresses;
	}

	private static String message(String operation, String content) {
		return "<m:" + operation + "ResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode>"
				+ content + "</m:" + operation + "ResponseMessage>";
	}

	private static String envelope(String operation, String messages) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<s:Header><h:ServerVersionInfo MajorVersion=\"15\" MinorVersion=\"0\" MajorBuildNumber=\"0\" MinorBuildNumber=\"0\""
				+ " Version=\"Exchange2013\" xmlns:h=\"" + TYPES + "\"/></s:Header><s:Body><m:" + operation + "Response xmlns:m=\""
				+ MESSAGES + "\" xmlns:t=\"" + TYPES + "\"><m:ResponseMessages>" + messages + "</m:ResponseMessages></m:"
				+ operation + "Response></s:Body></s:Envelope>";
	}

	private static List<Element> children(Element parent, String localName) {
		List<Element> elements = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
		}
		return elements;
	}

	private static Element first(Element parent, String localName) {
		List<Element> elements = children(parent, localName);
		return elements.isEmpty() ? null : elements.get(0);
	}

	private static Element firstChild(Element parent) {
		for (int i = 0; i < parent.getChildNodes().getLength(); i++) {
			if (parent.getChildNodes().item(i) instanceof Element) {
				return (Element) parent.getChildNodes().item(i);
			}
		}
		throw new IllegalArgumentException("Empty SOAP body");
	}

	private static String text(Element parent, String localName) {
		Element element = first(parent, localName);
		return element == null ? "" : element.getTextContent();
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
