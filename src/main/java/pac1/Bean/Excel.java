package pac1.Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes a table (row 0 = header) as an Excel workbook W/webapps/netstorm/temp/<fileName>.xlsx under its title and Filter line.
 */
public class Excel {
	public static String Filter = "";

	public static String generateExcel(String title, String fileName, String subTitle, Object chart, String[][] tableData, int numColumns, String title2, Object chart2, String[][] tableData2, int numColumns2, String footer, String notes) throws IOException {
		File file = new File(Config.getWorkPath() + "/webapps/netstorm/temp/" + fileName + ".xlsx");
		file.getParentFile().mkdirs();
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(title));
			XSSFFont font = workbook.createFont();
			font.setBold(true);
			XSSFCellStyle bold = workbook.createCellStyle();
			bold.setFont(font);
			Cell cell = sheet.createRow(0).createCell(0);
			cell.setCellValue(title);
			cell.setCellStyle(bold);
			sheet.createRow(1).createCell(0).setCellValue(Filter);
			for (int i = 0; i < tableData.length; i++) {
				Row row = sheet.createRow(i + 3);
				for (int j = 0; j < numColumns; j++) {
					cell = row.createCell(j);
					cell.setCellValue(tableData[i][j]);
					if (i == 0)
						cell.setCellStyle(bold);
				}
			}
			workbook.write(out);
		}
		return file.getAbsolutePath();
	}
}
