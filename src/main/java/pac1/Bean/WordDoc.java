package pac1.Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;

/**
 * Writes a table (row 0 = header) as a Word document W/webapps/netstorm/temp/<fileName>.docx under its title and Filter line.
 */
public class WordDoc {
	public static String Filter = "";

	public static String generateWordDoc(String title, String fileName, String subTitle, Object chart, String header, String[][] tableData, int numColumns, String title2, Object chart2, String header2, String[][] tableData2, int numColumns2, String footer, String notes) throws IOException {
		File file = new File(Config.getWorkPath() + "/webapps/netstorm/temp/" + fileName + ".docx");
		file.getParentFile().mkdirs();
		try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
			XWPFRun run = document.createParagraph().createRun();
			run.setBold(true);
			run.setFontSize(14);
			run.setText(title);
			document.createParagraph().createRun().setText(Filter);
			XWPFTable table = document.createTable(tableData.length, numColumns);
			for (int i = 0; i < tableData.length; i++) {
				for (int j = 0; j < numColumns; j++) {
					run = table.getRow(i).getCell(j).getParagraphs().get(0).createRun();
					run.setText(tableData[i][j]);
					run.setBold(i == 0);
				}
			}
			document.write(out);
		}
		return file.getAbsolutePath();
	}
}
