package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The batch jobs of a topology's batch group: W/batchjobs/<topology>/batch_group.dat, one job name a line, '#' comments.
 */
public class BatchJobs {
	private String topologyName = "default";

	public void setTopologyName(String topologyName) {
		this.topologyName = topologyName;
	}

	public String[][] getBJOBsFromBatchGroup() throws IOException {
		File file = new File(Config.getWorkPath() + "/batchjobs/" + topologyName + "/batch_group.dat");
		ArrayList<String[]> rows = new ArrayList<String[]>();
		if (file.exists())
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
				if (!line.trim().isEmpty() && !line.startsWith("#"))
					rows.add(new String[] { line.trim() });
		return rows.toArray(new String[0][]);
	}
}
