/*
 * Builds an Exchange service client from a user name, password and domain, and takes the endpoint
 * from the ews.url system property, with a built-in default. No server call happens here; an
 * invalid URI throws URISyntaxException.
 */
package com.selnenia.utilities.mail;

import java.net.URI;
import java.net.URISyntaxException;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.credential.ExchangeCredentials;
import microsoft.exchange.webservices.data.credential.WebCredentials;

public class Utility {

	public static ExchangeService connectToExchange(String email, String password, String domain)
			throws URISyntaxException {
		ExchangeService service = new ExchangeService();
		ExchangeCredentials credentials = new WebCredentials(email, password, domain);
		service.setUrl(new URI(System.getProperty("ews.url", "https://mail.example/EWS/Exchange.asmx")));
		service.setCredentials(credentials);
		return service;
	}
}
