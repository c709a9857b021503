package pac1.Bean;

import java.io.File;

/**
 * The percentile definition files (PDF) in W/pdf, by name without the .pdf extension.
 */
public class PercentileBean {
	public String[] getAllPDF() {
		String[] files = new File(Config.getWorkPath() + "/pdf").list((dir, name) -> name.endsWith(".pdf"));
		if (files == null)
			return null;
		for (int i = 0; i < files.length; i++)
			files[i] = files[i].substring(0, files[i].length() - 4);
		return files;
	}
}
