package pac1.Bean;

import java.io.File;
import java.util.Arrays;

/**
 * The monitor profiles of a topology: the JSON files in W/mprof/<topology>/json, one row [name] each.
 */
public class MonitorProfile {
	private String topologyName = "default";

	public void setTopologyName(String topologyName) {
		this.topologyName = topologyName;
	}

	public String[][] getMPROFs() {
		String[] files = new File(Config.getWorkPath() + "/mprof/" + topologyName + "/json").list((dir, name) -> name.endsWith(".json"));
		if (files == null)
			return new String[0][];
		Arrays.sort(files);
		String[][] rows = new String[files.length][];
		for (int i = 0; i < files.length; i++)
			rows[i] = new String[] { files[i].substring(0, files[i].length() - 5) };
		return rows;
	}
}
