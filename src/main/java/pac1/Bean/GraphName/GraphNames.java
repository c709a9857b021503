package pac1.Bean.GraphName;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import pac1.Bean.Log;

/**
 * Graph groups and their graphs read from a graph-definition file: lines "Group|id|name|scalar|vector" each followed by
 * its "Graph|id|name" lines, '#' comments.
 */
public class GraphNames {
	private LinkedHashMap<Integer, String[]> groups = new LinkedHashMap<Integer, String[]>();
	private LinkedHashMap<Integer, ArrayList<String[]>> graphs = new LinkedHashMap<Integer, ArrayList<String[]>>();

	public GraphNames(String path) {
		try {
			int groupId = -1;
			for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
				String[] fields = line.trim().split("\\|");
				if (fields[0].equals("Group") && fields.length > 3) {
					groupId = Integer.parseInt(fields[1].trim());
					groups.put(groupId, fields);
					graphs.put(groupId, new ArrayList<String[]>());
				} else if (fields[0].equals("Graph") && fields.length > 2 && groupId != -1) {
					graphs.get(groupId).add(fields);
				}
			}
		} catch (Exception e) {
			Log.stackTraceLog("GraphNames", "GraphNames", "", "", "Error in reading " + path, e);
		}
	}

	public int[] getGroupIdArray() {
		return groups.keySet().stream().mapToInt(Integer::intValue).toArray();
	}

	public String getGroupNameByGroupId(int groupId) {
		return groups.get(groupId)[2];
	}

	public String[] getGraphNameArrayByGroupId(int groupId) {
		return graphs.get(groupId).stream().map(graph -> graph[2]).toArray(String[]::new);
	}

	public short[] getGraphIdArrayByGroupId(int groupId) {
		ArrayList<String[]> list = graphs.get(groupId);
		short[] ids = new short[list.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = Short.parseShort(list.get(i)[1].trim());
		return ids;
	}

	public boolean isGroupTypeVector(int groupId) {
		return groups.get(groupId)[3].trim().equals("vector");
	}
}
