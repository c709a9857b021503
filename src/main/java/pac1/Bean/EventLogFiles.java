package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The event definition files (EDF) W/events/edf/<name>.edf, and reading them or other files of W/events/ as '|'-separated rows.
 */
public class EventLogFiles {
	private final String eventsDir = Config.getWorkPath() + "/events/";
	private final String edfDir = eventsDir + "edf/";

	public ArrayList<String> loadAllConf() {
		String[] files = new File(edfDir).list((dir, name) -> name.endsWith(".edf"));
		if (files == null)
			return null;
		Arrays.sort(files);
		ArrayList<String> names = new ArrayList<String>();
		for (String file : files)
			names.add(file.substring(0, file.length() - 4));
		return names;
	}

	public void addEDF(String name) throws IOException {
		new File(edfDir).mkdirs();
		new File(edfDir + new File(name).getName() + ".edf").createNewFile();
	}

	public void deleteEDF(String name) {
		new File(edfDir + new File(name).getName() + ".edf").delete();
	}

	public void saveEventToEDF(String postData) throws IOException, ParseException {
		JSONObject data = (JSONObject) new JSONParser().parse(postData);
		new File(edfDir).mkdirs();
		Files.write(new File(edfDir + new File(String.valueOf(data.get("file"))).getName() + ".edf").toPath(), data.get("content").toString().getBytes(StandardCharsets.UTF_8));
	}

	public Object[][] getAllEDFs() throws IOException {
		ArrayList<String> names = loadAllConf();
		Object[][] edfs = new Object[names == null ? 0 : names.size()][];
		for (int i = 0; i < edfs.length; i++)
			edfs[i] = new Object[] { names.get(i), new String(Files.readAllBytes(new File(edfDir + names.get(i) + ".edf").toPath()), StandardCharsets.UTF_8) };
		return edfs;
	}

	public String readFiles(String fileName, String isFrom, boolean skipComments, boolean splitFields) throws IOException {
		File file = new File(isFrom.equals("edf") ? edfDir + new File(fileName).getName() + ".edf" : eventsDir + new File(fileName).getName());
		List<Object> rows = new ArrayList<Object>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (skipComments && (line.trim().equals("") || line.startsWith("#")))
				continue;
			rows.add(splitFields ? Arrays.asList(rptUtilsBean.split(line, "|")) : line);
		}
		return JSONValue.toJSONString(rows);
	}
}
