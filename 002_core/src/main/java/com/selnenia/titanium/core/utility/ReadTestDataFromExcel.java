package com.selnenia.titanium.core.utility;

import java.io.File;
import java.io.IOException;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * This is used to read test data from an Excel sheet: its first row holds the headers
 */
public class ReadTestDataFromExcel {

    /**
     * The data rows below the header row, each cell as text
     *
     * @param fileName  is the Excel file path
     * @param sheetName is the name of the sheet
     */
    public static String[][] getTableArray(String fileName, String sheetName) throws IOException {
        // The third argument opens the file read-only, so the file is not changed; null means no
        // password.
        try (Workbook workbook = WorkbookFactory.create(new File(fileName), null, true)) {
            Sheet sheet = workbook.getSheet(sheetName);
            // The width comes from the header row: data cells beyond it are dropped, and missing
            // cells read as empty text.
            int columnCount = sheet.getRow(0).getLastCellNum();
            // getLastRowNum is zero-based, so it equals the number of data rows; rows 0 to 3 give
            // 3 data rows.
            String[][] tableArray = new String[sheet.getLastRowNum()][columnCount];
            DataFormatter formatter = new DataFormatter();
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                for (int j = 0; j < columnCount; j++) {
                    // A blank row in the middle comes back as empty strings and is not skipped.
                    tableArray[i - 1][j] = row == null ? "" : formatter.formatCellValue(row.getCell(j));
                }
            }
            return tableArray;
        }
    }

    /**
     * The header row of the sheet
     */
    public static String[] getHeaders(String fileName, String sheetName) throws IOException {
        try (Workbook workbook = WorkbookFactory.create(new File(fileName), null, true)) {
            Row header = workbook.getSheet(sheetName).getRow(0);
            String[] headers = new String[header.getLastCellNum()];
            DataFormatter formatter = new DataFormatter();
            for (int j = 0; j < headers.length; j++) {
                headers[j] = formatter.formatCellValue(header.getCell(j));
            }
            return headers;
        }
    }
}
