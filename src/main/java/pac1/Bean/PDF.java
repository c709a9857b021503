package pac1.Bean;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Writes a table (row 0 = header) as a landscape PDF W/webapps/netstorm/temp/<fileName>.pdf under its title and Filter line;
 * tableCellAlignmentArray gives each column's alignment (left, center, right; null = left).
 */
public class PDF {
	public static String Filter = "";
	public static String[] tableCellAlignmentArray;

	public static String generatePDF(String title, String fileName, String subTitle, Object chart, String header, String[][] tableData, int numColumns, String title2, Object chart2, String header2, String[][] tableData2, int numColumns2, String footer, String notes) throws IOException {
		File file = new File(Config.getWorkPath() + "/webapps/netstorm/temp/" + fileName + ".pdf");
		file.getParentFile().mkdirs();
		PDRectangle size = new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth());
		float margin = 30;
		float colWidth = (size.getWidth() - 2 * margin) / numColumns;
		try (PDDocument document = new PDDocument()) {
			PDPage page = new PDPage(size);
			document.addPage(page);
			PDPageContentStream content = new PDPageContentStream(document, page);
			float y = size.getHeight() - margin;
			text(content, PDType1Font.HELVETICA_BOLD, 14, margin, y, title);
			text(content, PDType1Font.HELVETICA, 10, margin, y - 20, Filter);
			y -= 44;
			for (int i = 0; i < tableData.length; i++) {
				if (y < margin) {
					content.close();
					page = new PDPage(size);
					document.addPage(page);
					content = new PDPageContentStream(document, page);
					y = size.getHeight() - margin;
				}
				PDType1Font font = i == 0 ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA;
				for (int j = 0; j < numColumns; j++) {
					String cell = printable(tableData[i][j]);
					while (!cell.isEmpty() && width(font, cell) > colWidth - 4)
						cell = cell.substring(0, cell.length() - 1);
					float offset = 2;
					if ("right".equalsIgnoreCase(tableCellAlignmentArray[j]))
						offset = colWidth - 2 - width(font, cell);
					else if ("center".equalsIgnoreCase(tableCellAlignmentArray[j]))
						offset = (colWidth - width(font, cell)) / 2;
					text(content, font, 8, margin + j * colWidth + offset, y, cell);
				}
				y -= 14;
			}
			content.close();
			document.save(file);
		}
		return file.getAbsolutePath();
	}

	private static String printable(String text) {
		return text.replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?");
	}

	private static float width(PDType1Font font, String text) throws IOException {
		return font.getStringWidth(text) / 1000 * 8;
	}

	private static void text(PDPageContentStream content, PDType1Font font, float fontSize, float x, float y, String text) throws IOException {
		content.beginText();
		content.setFont(font, fontSize);
		content.newLineAtOffset(x, y);
		content.showText(printable(text));
		content.endText();
	}
}
