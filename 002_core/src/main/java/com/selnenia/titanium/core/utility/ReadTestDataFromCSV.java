package com.selnenia.titanium.core.utility;

import java.io.FileReader;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * This is used to read test data from CSV file
 */

public class ReadTestDataFromCSV {

    private static Class<? extends Enum<?>> FILE_HEADER_MAPPING;

    /**
     * Reads all data records of a CSV file as a table of strings
     *
     * @param location is the CSV file path
     * @return String
     */
    public static String[][] readCSV(String location) {
        String[][] tableArrays = null;
        try (FileReader fileReader = new FileReader(location);
                CSVParser csvParser = new CSVParser(fileReader, CSVFormat.EXCEL.withHeader())) {
            List<CSVRecord> csvRecords = csvParser.getRecords();
            // Rows keep their own length, so a short line gives a shorter inner array. A file with
            // only a header gives a zero-length table.
            tableArrays = new String[csvRecords.size()][];
            for (int i = 0; i < csvRecords.size(); i++) {
                CSVRecord record = csvRecords.get(i);
                tableArrays[i] = new String[record.size()];
                for (int j = 0; j < record.size(); j++) {
                    tableArrays[i][j] = record.get(j);
                }
            }
            return tableArrays;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableArrays;
    }

    /**
     * This is used to get the header like the test data value and data type in csv
     *
     * @param location is the CSV file path
     * @return String
     */
    public static String[] readCSVHeader(String location) {
        String[] tableArrays = null;
        try (FileReader fileReader = new FileReader(location);
                CSVParser csvParser = new CSVParser(fileReader, CSVFormat.DEFAULT.withHeader(FILE_HEADER_MAPPING))) {
            List<CSVRecord> csvRecords = csvParser.getRecords();
            // For an empty file this zero-length array is what gets returned, because get(0) then
            // throws and the exception is caught.
            tableArrays = new String[csvRecords.size()];
            // the first record holds the header line
            String[] header = csvRecords.get(0).values();
            tableArrays = new String[header.length];
            for (int i = 0; i < header.length; i++) {
                // Header cells are trimmed, but data cells from readCSV are not.
                tableArrays[i] = header[i].trim();
            }
            return tableArrays;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableArrays;
    }


}
