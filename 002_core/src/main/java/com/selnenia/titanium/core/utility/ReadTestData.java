package com.selnenia.titanium.core.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jdbc.driver.OracleDriver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is used to hold following 1. read database, 2. read Excel and 3. XML for test data
 */
public class ReadTestData {
    /**
     * These fields are shared static state: readConfig overwrites them on every call, and the JDBC
     * methods read them instead of taking parameters.
     */
    public static String dbServer;
    public static String dbName;
    public static String user;
    public static String password;
    public static String serverName;
    public static String serviceName;
    public static String port;
    /** the column names of the last database query */
    public static String[] columnNames;

    /**
     * To read the config file data
     *
     * @param configPath is the project path
     */
    public static void readConfig(String configPath) throws FileNotFoundException, IOException {
        Properties config = new Properties();
        // strip the trailing "bin" folder from the path
        if (configPath.contains("bin")) {
            // Assumes "bin" is the last folder before the final path segment. "/home/proj/bin/x"
            // gives lastIndexOf 14, minus 3 is 11, so the result is "/home/proj/" with the
            // trailing slash kept. A path with no "/" makes substring(0, -4) throw.
            configPath = configPath.substring(0, configPath.lastIndexOf("/") - 3);
        } else {
            // Drops only the final segment: "/home/proj/x" becomes "/home/proj". A path with no
            // "/" throws here too.
            configPath = configPath.substring(0, configPath.lastIndexOf("/"));
        }
        // A missing file raises FileNotFoundException. The stream is closed even when load fails.
        try (FileInputStream input = new FileInputStream(configPath + "/Configuration/Config.properties")) {
            config.load(input);
        }

        // getProperty returns null for an absent key. A missing dbServer therefore throws
        // NullPointerException in readDatabase at toLowerCase.
        dbServer = config.getProperty("dbServer");
        dbName = config.getProperty("dbName");
        user = config.getProperty("dbUser");
        password = config.getProperty("dbPass");
        serverName = config.getProperty("serverName");
        serviceName = config.getProperty("serviceName");
        port = config.getProperty("port");
    }

    /**
     * Get the testdata from {{type}}(XML or Excel or DB)
     *
     * @param location is the project path
     * @param testName is the based on project name
     * @return Object
     * @throws An exception if the Testdata does not exist
     */
    public static Object[][] readTestDataDetails(String location, String testName) throws Exception {
        Object[][] testObjArray = null;
        Object[] testObjKeyArray = null;
        // Index 0 picks the source, index 1 is the file path or query, and index 2 is passed on
        // only for Excel. An unknown test name gives null here, so testData[1] throws
        // NullPointerException.
        String[] testData = readTestData(location, testName);
        System.out.println("read TestData" + testName + "  >>>>  " + testData[1]);
        // Excel and DB are matched with a case-sensitive contains, CSV and XML with a
        // case-insensitive equals. The branches are tested in this order, so a type containing
        // "excel" wins first.
        if (testData[0].contains("excel")) {
            System.out.println("IT'S EXCEL");
            testObjArray = ReadTestDataFromExcel.getTableArray(testData[1], testData[2]);
            System.out.println(testObjKeyArray);
        } else if (testData[0].contains("db")) {
            System.out.println("IT'S DB");
            testObjArray = readDatabase(location, testData[1]);
        } else if (testData[0].toLowerCase().equals("csv")) {
            System.out.println("IT'S CSV");
            testObjArray = ReadTestDataFromCSV.readCSV(testData[1]);
        } else if (testData[0].toLowerCase().equals("xml")) {
            testObjArray = ReadTestDataFromXML.getTableFromXML(testData[1], testName);
        }
        // Null when the type matches no branch.
        return testObjArray;
    }

    /**
     * Get the testdata from {{type}}(XML or Excel or DB)
     *
     * @param location is the project path
     * @param testName is the based on project name
     * @return Object
     * @throws An exception if the Testdata does not exist
     */
    public static String[] readTestDataHeaders(String location, String testName) throws Exception {
        Object[][] testObjArray = null;
        String[] testObjKeyArray = null;
        String[] testData = readTestData(location, testName);
        System.out.println("read TestData" + testName + "  >>>>  " + testData[1]);
        // Here every type, including Excel and DB, needs a case-insensitive exact match.
        if (testData[0].toLowerCase().equals("excel")) {
            System.out.println("IT'S EXCEL");
            testObjKeyArray = ReadTestDataFromExcel.getHeaders(testData[1], testData[2]);
            System.out.println(testObjKeyArray.toString());
        } else if (testData[0].toLowerCase().equals("db")) {
            System.out.println("IT'S DB");
            // The query runs in full only so that readDatabase refreshes columnNames, which are
            // then returned.
            testObjArray = readDatabase(location, testData[1]);
            testObjKeyArray = columnNames;
        } else if (testData[0].toLowerCase().equals("csv")) {
            System.out.println("IT'S CSV");
            testObjKeyArray = ReadTestDataFromCSV.readCSVHeader(testData[1]);
        } else if (testData[0].toLowerCase().equals("xml")) {
            testObjKeyArray = ReadTestDataFromXML.getHeaders(testData[1], testName);

        }
        return testObjKeyArray;
    }

    /**
     * Read testdata from XML based on the suite path
     *
     * @param location is the suite path(App/surface)
     * @param testName is the name of the test case
     * @return String
     */


    public static String[] readTestData(String location, String testName) {
        String[] testData = null;
        try {

            if (location.contains("bin")) {
                location = location.substring(0, location.lastIndexOf("/") - 3);
            } else {
                location = location.substring(0, location.lastIndexOf("/"));
            }
            // The XML file is named after the last remaining folder. "/home/proj/" splits with
            // trailing empties dropped, which gives "/home/proj//proj.xml".
            String[] folders = location.split("/");
            System.out.println(location + "/" + folders[folders.length - 1] + ".xml");
            File fXmlFile = new File(location + "/" + folders[folders.length - 1] + ".xml");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Turns off external general and parameter entities and external DTD loading, so
            // parsing reads only this file.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(fXmlFile);
            // There is no break: if several "test" elements share the name, the last one's
            // parameters are returned. Names match case-sensitively and are not trimmed.
            NodeList nList = doc.getElementsByTagName("test");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                Element eElement = (Element) nNode;
                String testcase = eElement.getAttribute("name");
                if (testcase.equals(testName)) {
                    // Values are kept in document order, and nested "parameter" descendants are
                    // included.
                    testData = new String[eElement.getElementsByTagName("parameter").getLength()];
                    for (int j = 0; j < eElement.getElementsByTagName("parameter").getLength(); j++) {
                        Element cElement = (Element) eElement.getElementsByTagName("parameter").item(j);
                        testData[j] = cElement.getAttribute("value");
                    }

                }
            }
            return testData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return testData;
    }

    /**
     * Get the deatils about the test data
     *
     * @param configPath is the project path
     * @param query    is the query to access the database table to get the required test data
     * @return Object
     * @throws  An exception if the Testdata does not exist
     */
    public static Object[][] readDatabase(String configPath, String query) throws FileNotFoundException, IOException, SQLException, ClassNotFoundException {
        Object[][] myData = null;

        // The config is reloaded on every query, so changes to Config.properties take effect
        // without a restart.
        readConfig(configPath);
        // The server type is matched case-insensitively. An unrecognised type returns null.
        if (dbServer.toLowerCase().equals("mysql")) {
            // get the Data from MySQL Database
            myData = MySqlDB(configPath, query);
        } else if (dbServer.toLowerCase().equals("sqlserver")) {
            // get the Data from Sql Server DB
            myData = SqlServerDB(configPath, query);
        } else if (dbServer.toLowerCase().equals("oracle")) {
            // get the Data from Oracle DB
            myData = OracleDB(configPath, query);
        } else {
            System.out.println("The specified database type not implemented");
        }

        return myData;
    }

    /**
     * Get the deatils about the test data from Oracle DB based on the driver
     *
     * @param configPath is the project path
     * @param query    is the query to access the database table to get the required test data
     * @return Object
     * @throws An exception if the Testdata does not exist
     */
    public static Object[][] OracleDB(String configPath, String query) throws SQLException {
        int rowCount = 0;
        int columnCount = 0;

        String[][] myData = null;

        Connection connection = null;
        Statement statement = null;
        ResultSet resultset = null;

        DriverManager.registerDriver(new OracleDriver());
        connection = DriverManager.getConnection("jdbc:oracle:thin:@" + serverName + ":" + port + "/" + serviceName, user, password);
        // A scrollable result set is required because beforeFirst rewinds it after counting rows.
        // A forward-only result set would throw there.
        statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        resultset = statement.executeQuery(query);
        columnCount = resultset.getMetaData().getColumnCount();
        // Set before any row is read, so an empty result still updates columnNames.
        columnNames = getColumnNames(resultset);

        // The first pass only counts rows to size the array. The second pass reads them.
        while (resultset.next()) {
            rowCount++;
        }

        // Every cell is read with getString, whatever its SQL type. SQL NULL becomes a null
        // element. No rows gives a zero-length array.
        myData = new String[rowCount][columnCount];
        resultset.beforeFirst();
        for (int row = 0; row < rowCount; row++) {
            resultset.next();
            for (int col = 1; col <= columnCount; col++) {
                myData[row][col - 1] = resultset.getString(col);
            }
        }

        // Closing the statement also closes its result set.
        statement.close();
        connection.close();
        return myData;
    }

    /**
     * Get the deatils about the test data from SqlServer DB based on the driver
     *
     * @param configPath is the project path
     * @param query    is the query to access the database table to get the required test data
     * @return Object
     * @throws An exception if the Testdata does not exist
     */
    public static Object[][] SqlServerDB(String configPath, String query) throws ClassNotFoundException, SQLException {

        int rowCount = 0;
        int columnCount = 0;
        String[][] myData = null;

        // A driver missing from the classpath surfaces as ClassNotFoundException.
        Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        String url = "jdbc:sqlserver://" + serverName + ";databaseName=" + dbName;
        Connection con = DriverManager.getConnection(url, user, password);
        // Scrollable for the same count-then-rewind reason as OracleDB.
        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        ResultSet resultSet = stmt.executeQuery(query);
        columnCount = resultSet.getMetaData().getColumnCount();
        columnNames = getColumnNames(resultSet);

        while (resultSet.next()) {
            rowCount++;
        }
        myData = new String[rowCount][columnCount];

        resultSet.beforeFirst();
        for (int row = 0; row < rowCount; row++) {
            resultSet.next();
            for (int col = 1; col <= columnCount; col++) {
                myData[row][col - 1] = resultSet.getString(col);
            }
        }

        stmt.close();
        con.close();
        return myData;
    }

    /**
     * Get the deatils about the test data from MySQL DB based on the driver
     *
     * @param configPath is the project path
     * @param query    is the query to access the database table to get the required test data
     * @return Object
     * @throws An exception if the Testdata does not exist
     */
    public static Object[][] MySqlDB(String configPath, String query) throws ClassNotFoundException, SQLException {
        int rowCount = 0;
        int columnCount = 0;
        String[][] myData = null;

        Class.forName("com.mysql.cj.jdbc.Driver");
        String url = "jdbc:mysql://" + serverName + "/" + dbName + "?verifyServerCertificate=false&useSSL=true";
        Connection con = DriverManager.getConnection(url, user, password);
        // Scrollable for the same count-then-rewind reason as OracleDB.
        Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        ResultSet resultSet = stmt.executeQuery(query);
        columnCount = resultSet.getMetaData().getColumnCount();
        columnNames = getColumnNames(resultSet);

        while (resultSet.next()) {
            rowCount++;
        }
        myData = new String[rowCount][columnCount];
        resultSet.beforeFirst();
        for (int row = 0; row < rowCount; row++) {
            resultSet.next();
            for (int col = 1; col <= columnCount; col++) {
                myData[row][col - 1] = resultSet.getString(col);
            }
        }

        stmt.close();
        con.close();
        return myData;
    }

    /**
     * Columns are 1-based in JDBC. getColumnLabel returns the SQL alias when the query gives one,
     * otherwise the column name.
     */
    private static String[] getColumnNames(ResultSet resultSet) throws SQLException {
        String[] names = new String[resultSet.getMetaData().getColumnCount()];
        for (int col = 1; col <= names.length; col++) {
            names[col - 1] = resultSet.getMetaData().getColumnLabel(col);
        }
        return names;
    }
}
