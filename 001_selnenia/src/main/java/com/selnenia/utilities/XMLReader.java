/*
 * Reads and writes flat key/value entries stored as add elements with key, value and optional
 * iteration and testcaseid attributes, in an XML file parsed with DOM. Both getAttribute overloads
 * scan add elements at any depth in document order. They return the first case-insensitive key
 * match, or null when the file is missing or nothing matches. setAttribute uses the three-argument
 * getAttribute to choose between updating matching entries and appending a new one, then rewrites
 * the whole file. Parser and transformer errors are printed; an IOException from parsing reaches
 * the caller.
 */
package com.selnenia.utilities;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLReader {

	/**
	 * Iteration is compared case-insensitively, like the key. An element with no iteration
	 * attribute reads as "" in DOM, so it matches only an empty iteration argument, and a null key
	 * or iteration never matches. Example: with entries (user, 1) and (user, 2), asking for
	 * ("USER", "2") returns the second entry's value.
	 */
	public static String getAttribute(String location, String key, String iteration) throws IOException {

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = null;

		String output = null;
		try {
			// do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dBuilder = dbFactory.newDocumentBuilder();
			// A missing file is not an error here: the method returns null without parsing.
			if (new File(location).exists()) {
				Document doc = dBuilder.parse(location);
				doc.getDocumentElement().normalize();
				NodeList nList = doc.getElementsByTagName("add");
				for (int i = 0; i < nList.getLength(); i++) {
					Node nNode = nList.item(i);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						if (eElement.getAttribute("key").equalsIgnoreCase(key)
								&& eElement.getAttribute("iteration").equalsIgnoreCase(iteration)) {
							output = eElement.getAttribute("value");
							System.out.println("Key : " + key + " Value : " + output);
							// Stops at the first match, so a later entry with the same key and
							// iteration is never read.
							break;
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return output;
	}
	
	/**
	 * Ignores iteration altogether. With entries (user, 1) and (user, 2) it returns whichever
	 * comes first in the file. Launchpad reads its single launch settings through this form.
	 */
	public static String getAttribute(String location, String key) throws IOException {

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = null;

		String output = null;
		try {
			// do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dBuilder = dbFactory.newDocumentBuilder();
			if (new File(location).exists()) {
				Document doc = dBuilder.parse(location);
				doc.getDocumentElement().normalize();
				NodeList nList = doc.getElementsByTagName("add");
				for (int i = 0; i < nList.getLength(); i++) {
					Node nNode = nList.item(i);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						if (eElement.getAttribute("key").equalsIgnoreCase(key)) {
							output = eElement.getAttribute("value");
							break;
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return output;
	}
	
	/**
	 * Does nothing when the file does not exist and never creates one. A null iteration never
	 * matches an entry, so it always appends a new entry with iteration "1". An empty iteration
	 * matches only entries without an iteration attribute; otherwise it also appends with "1".
	 */
	public static void setAttribute(String location, String key, String value, String iteration, String testcaseId) throws IOException {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = null;

			if (new File(location).exists()) {
				doc = docBuilder.parse(location);
				// New and updated entries are attached to the document's first child node.
				Node runData = doc.getFirstChild();

				// Reads the file from disk again only to choose between update and insert; the DOM
				// parsed above is the one that is edited and saved.
				String existingValue = getAttribute(location, key, iteration);
				if (existingValue != null) {

					NodeList nList = doc.getElementsByTagName("add");
					for (int i = 0; i < nList.getLength(); i++) {
						Node nNode = nList.item(i);
						if (nNode.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) nNode;
							if (eElement.getAttribute("key").equalsIgnoreCase(key)
									&& eElement.getAttribute("iteration").equalsIgnoreCase(iteration)) {

								// Each matching entry gets its value and testcaseid replaced,
								// while its key and iteration attributes keep their stored text.
								Attr attr2 = doc.createAttribute("value");
								attr2.setValue(value);
								eElement.setAttributeNode(attr2);

								Attr attr3 = doc.createAttribute("testcaseid");
								attr3.setValue(testcaseId);
								eElement.setAttributeNode(attr3);

								Attr attr4 = doc.createAttribute("iteration");
								if (iteration != null) {
									if (iteration.equalsIgnoreCase("")) {
										attr4.setValue("1");
									} else {
										attr4.setValue(iteration);
									}
								} else {
									attr4.setValue("1");
								}

								// appendChild on a node already in the tree moves it, so an
								// updated entry becomes the last child of that first child node.
								runData.appendChild(eElement);
								System.out.println("Updated Iteration : " + iteration + ", TestcaseId : " + testcaseId
										+ ", Key :  " + key + ", Value :" + value);
							}

						}
					}
				} else {

					Element add = doc.createElement("add");

					Attr attr1 = doc.createAttribute("key");
					// New keys are stored in lower case; lookups ignore case, so reads with any
					// casing still find them.
					attr1.setValue(key.toLowerCase());
					add.setAttributeNode(attr1);

					Attr attr2 = doc.createAttribute("value");
					attr2.setValue(value);
					add.setAttributeNode(attr2);

					Attr attr3 = doc.createAttribute("testcaseid");
					attr3.setValue(testcaseId);
					add.setAttributeNode(attr3);

					Attr attr4 = doc.createAttribute("iteration");
					if (iteration != null) {
						if (iteration.equalsIgnoreCase("")) {
							attr4.setValue("1");
						} else {
							attr4.setValue(iteration);
						}
					} else {
						attr4.setValue("1");
					}
					add.setAttributeNode(attr4);

					runData.appendChild(add);
					System.out.println("Added Iteration : " + iteration + ", TestcaseId : " + testcaseId + ", Key :  "
							+ key + ", Value :" + value);
				}

				// write the content into xml file
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);
				// Overwrites the source file with the entire edited document, not only the changed
				// entry.
				StreamResult result = new StreamResult(new File(location));
				transformer.transform(source, result);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

	}

}
