/*
 * Writes two plain-text mails (headers, a blank line, then the body) into a temporary folder,
 * points the outlook.inbox property at it, and reads them by sender. The sender match ignores
 * case, and an unknown sender gives a null subject and body.
 */
package com.selnenia.utilities.mail;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.testng.annotations.Test;

public class ReadMailFromOutlookTest {

	@Test
	public void readsTheMailOfTheSenderAskedFor() throws Exception {
		File inbox = Files.createTempDirectory("inbox").toFile();
		Files.write(new File(inbox, "1.txt").toPath(), "From: first@mail.example\nSubject: First subject\n\nFirst body".getBytes("UTF-8"));
		Files.write(new File(inbox, "2.txt").toPath(), "From: second@mail.example\nSubject: Second subject\n\nSecond body".getBytes("UTF-8"));
		System.setProperty("outlook.inbox", inbox.getPath());

		ReadMailFromOutlook first = new ReadMailFromOutlook("FIRST@mail.example");
		assertEquals(first.getSubject(), "First subject");
		assertEquals(first.getBody(), "First body");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// getSenderAddress prints instead of returning, so System.out is swapped for a buffer and
		// put back in finally even if the call throws.
		System.setOut(new PrintStream(out, true));
		try {
			first.getSenderAddress();
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().contains("From: first@mail.example"), out.toString());

		ReadMailFromOutlook none = new ReadMailFromOutlook("nobody@mail.example");
		assertNull(none.getSubject());
		assertNull(none.getBody());
	}
}
