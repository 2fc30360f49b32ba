/*
 * Sends mail through SendMail and reads it back through ReadMail, using a local HTTP server whose
 * EWS address is passed in the ews.url system property. The server starts once for the class, and
 * the property is cleared afterward. The single test depends on its call order because every send
 * adds to the same mailbox.
 */
package com.selnenia.utilities.mail;

import static org.testng.Assert.assertEquals;

import com.selnenia.stubs.ExchangeStandIn;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class ExchangeMailTest {

	private HttpServer server;

	@BeforeClass
	public void startExchange() throws Exception {
		// Port 0 lets the system choose a free port, and getAddress then reports the port actually
		// bound.
		server = ExchangeStandIn.start(0);
		System.setProperty("ews.url", "http://localhost:" + server.getAddress().getPort() + "/EWS/Exchange.asmx");
	}

	@AfterClass(alwaysRun = true)
	public void stopExchange() {
		server.stop(0);
		System.clearProperty("ews.url");
	}

	@Test
	public void sentMailIsReadAndFiltered() throws Exception {
		// main sends one message with a fixed subject and body, and the checks below read both of
		// them.
		SendMail.main(new String[0]);
		ArrayList<Mail> mails = ReadMail.readMail("sample_user", "", "Americas", "recipient@mail.example", 10);
		assertEquals(mails.size(), 1);
		assertEquals(mails.get(0).getSubject(), "Test Message");
		assertEquals(mails.get(0).getBody().toString(), "Sending Message using EWS API");
		assertEquals(mails.get(0).getDisplayTo(), "recipient@mail.example");

		SendMail.sendMail("sample_user", "", "Americas", "Second", "Another body", "recipient@mail.example");
		assertEquals(ReadMail.readMail("sample_user", "", "Americas", "recipient@mail.example", 10).size(), 2);
		// The last argument caps the count: two messages exist, and a limit of 1 returns one.
		assertEquals(ReadMail.readMail("sample_user", "", "Americas", "recipient@mail.example", 1).size(), 1);

		// "second" matches the subject "Second", so the subject filter ignores case.
		ArrayList<Mail> found = ReadMail.readMailWithFilter("sample_user", "", "Americas", "recipient@mail.example", 10,
				ReadMail.filter.Subject, "second");
		assertEquals(found.size(), 1);
		assertEquals(found.get(0).getSubject(), "Second");
		assertEquals(ReadMail.readMailWithFilter("sample_user", "", "Americas", "recipient@mail.example", 10,
				ReadMail.filter.Body, "nothing like this").size(), 0);
		assertEquals(ReadMail.readMail("sample_user", "", "Americas", "other@mail.example", 10).size(), 0);

		// Filtering by DateTimeReceived takes the first mail's time as an ISO instant string.
		String received = mails.get(0).getDateTimeReceived().toInstant().toString();
		found = ReadMail.readMailWithFilter("sample_user", "", "Americas", "recipient@mail.example", 10,
				ReadMail.filter.DateTimeReceived, received);
		assertEquals(found.get(0).getDateTimeReceived(), mails.get(0).getDateTimeReceived());
	}
}
