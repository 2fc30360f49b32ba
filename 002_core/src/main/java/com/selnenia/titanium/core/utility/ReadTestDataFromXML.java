/*
 * Reads test data for one named Testcase from an XML file, in two views that share no state. Each
 * public method parses the file with external entities and external DTD loading turned off, then
 * finds Testcase elements whose trimmed name attribute equals the requested name. Within a match,
 * each method uses only Iteration elements whose execute attribute is "y" in any letter case.
 * getHeaders returns the name attributes of an Iteration's Parameter elements, and getTableFromXML
 * returns one row of Parameter text per executed Iteration. On any exception, each method prints
 * the stack trace and returns whatever it had built so far, which may be null.
 */
package com.selnenia.titanium.core.utility;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadTestDataFromXML {

    /**
     * To read the parameter names of a testcase from XML
     *
     * @param filePath      is the path of the XML file
     * @param testcaseName  is the name of the testcase
     * @return the value in XML file
     */
    public static String[] getHeaders(String filePath, String testcaseName) {
        // Stays null when no Testcase matches or no Iteration is executed, so callers get null
        // here rather than an empty array.
        String[] headers = null;
        try {
            File fXmlFile = new File(filePath);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(fXmlFile);
            // Tag names match case-sensitively, so elements spelled "testcase" are not found.
            NodeList nList = doc.getElementsByTagName("Testcase");

            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                // Every node in this list is an Element, so the cast succeeds and the node type
                // check below always passes.
                String testcase = ((Element) nNode).getAttribute("name").trim();
                if (testcase.equals(testcaseName)) {
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        // Each executed Iteration overwrites headers, so the last one wins: with
                        // execute values "Y", "N", "y", the names come from the third Iteration.
                        for (int j = 0; j < eElement.getElementsByTagName("Iteration").getLength(); j++) {
                            Element cElement = (Element) eElement.getElementsByTagName("Iteration").item(j);
                            // A missing execute attribute reads as an empty string, so that
                            // Iteration is skipped.
                            String execution = cElement.getAttribute("execute").toLowerCase();
                            if (execution.equals("y")) {
                                headers = new String[cElement.getElementsByTagName("Parameter").getLength()];
                                for (int k = 0; k < cElement.getElementsByTagName("Parameter").getLength(); k++) {
                                    Element paramElement = (Element) cElement.getElementsByTagName("Parameter").item(k);
                                    headers[k] = paramElement.getAttribute("name");
                                }
                            }
                        }
                    }
                }
            }
            return headers;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * To get the table from the XML to access the value
     *
     * @param filePath      is the path of the XML file
     * @param testcaseName  is the name of the testcase
     * @return the value in XML file
     */
    public static String[][] getTableFromXML(String filePath, String testcaseName) {
        String[][] tableArray = null;
        try {
            File fXmlFile = new File(filePath);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(fXmlFile);
            NodeList nList = doc.getElementsByTagName("Testcase");

            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                String testcase = ((Element) nNode).getAttribute("name").trim();
                if (testcase.equals(testcaseName)) {
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        // A first pass counts executed Iterations so the table can be sized
                        // exactly: execute values "y", "n", "Y" give rowCount 2.
                        int rowCount = 0;
                        for (int j = 0; j < eElement.getElementsByTagName("Iteration").getLength(); j++) {
                            Element cElement = (Element) eElement.getElementsByTagName("Iteration").item(j);
                            String execution = cElement.getAttribute("execute").toLowerCase();
                            if (execution.equals("y")) {
                                rowCount++;
                            }
                        }
                        // A matching Testcase with no executed Iteration yields an empty table,
                        // not null. A later Testcase with the same name replaces this table.
                        tableArray = new String[rowCount][];
                        int row = 0;
                        for (int j = 0; j < eElement.getElementsByTagName("Iteration").getLength(); j++) {
                            Element cElement = (Element) eElement.getElementsByTagName("Iteration").item(j);
                            String execution = cElement.getAttribute("execute").toLowerCase();
                            if (execution.equals("y")) {

                                // Rows are sized by their own Parameter count, so rows may differ
                                // in length.
                                tableArray[row] = new String[cElement.getElementsByTagName("Parameter").getLength()];
                                for (int k = 0; k < cElement.getElementsByTagName("Parameter").getLength(); k++) {
                                    Element paramElement = (Element) cElement.getElementsByTagName("Parameter").item(k);
                                    // Cells take the element's text, while getHeaders takes the
                                    // name attribute. Cell k matches header k only when the
                                    // Iterations list their parameters in the same order.
                                    tableArray[row][k] = paramElement.getTextContent();

                                }
                                row++;
                            }
                        }
                    }
                }
            }
            return tableArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableArray;
    }


}
