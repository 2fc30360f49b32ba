/*
 * Sends one plain-text message through Exchange Web Services. It connects with
 * Utility.connectToExchange, sets subject and body, adds the recipients string as a single To
 * address, then sends the message and keeps a copy in the sender's Sent Items.
 */
package com.selnenia.utilities.mail;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;
import microsoft.exchange.webservices.data.property.complex.MessageBody;

public class SendMail {
	public static void sendMail(String email, String password, String domain, String subject, String messageBody,
			String recipients) throws Exception {

		ExchangeService service = Utility.connectToExchange(email, password, domain);
		EmailMessage msg = new EmailMessage(service);

		msg.setSubject(subject);
		msg.setBody(MessageBody.getMessageBodyFromText(messageBody));
		msg.getToRecipients().add(recipients);

		msg.sendAndSaveCopy();
		System.out.println("done");

	}

	/**
	 * Runs sendMail once with fixed arguments and prints any exception's stack trace.
	 */
	public static void main(String[] args) {
		try {
			sendMail("sample_user", "", "Americas", "Test Message", "Sending Message using EWS API",
					"recipient@mail.example");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
