package pac1.Bean.versionControl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pac1.Bean.Config;
import pac1.Bean.GitExec;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;

/**
 * Git of a user's workspace (W/workspace/<ws>/<profile>), run with the real git; each answer is {status, data}.
 */
public class VersionControlUtility {
	private final HashMap<String, String> gitEnv = new HashMap<String, String>();

	public HashMap<String, Object> getVersionLogs(VersionControlDTO dto) {
		HashMap<String, Object> result = git(dto, withFile(dto, "log", "--date=iso", "--pretty=format:%H%x09%an%x09%ad%x09%s"));
		if ((Boolean) result.get("status")) {
			ArrayList<HashMap<String, String>> logs = new ArrayList<HashMap<String, String>>();
			for (String line : lines(result)) {
				String[] fields = line.split("\t", 4);
				HashMap<String, String> log = new HashMap<String, String>();
				log.put("version", fields[0]);
				log.put("author", fields.length > 1 ? fields[1] : "");
				log.put("date", fields.length > 2 ? fields[2] : "");
				log.put("comment", fields.length > 3 ? fields[3] : "");
				logs.add(log);
			}
			result.put("data", logs);
		}
		return result;
	}

	public HashMap<String, Object> getDiff(VersionControlDTO dto) {
		if (isEmpty(dto.getVersion()))
			return git(dto, withFile(dto, "diff", "HEAD"));
		return git(dto, withFile(dto, "show", "--end-of-options", dto.getVersion()));
	}

	public HashMap<String, Object> getModifiedFilesForDropDown(VersionControlDTO dto) {
		HashMap<String, Object> result = git(dto, "status", "--porcelain");
		if ((Boolean) result.get("status")) {
			ArrayList<String> files = new ArrayList<String>();
			for (String line : lines(result))
				files.add(line.substring(3));
			result.put("data", files);
		}
		return result;
	}

	public HashMap<String, Object> getModifiedFilesStatus(VersionControlDTO dto) {
		HashMap<String, Object> result = git(dto, "status", "--porcelain");
		if ((Boolean) result.get("status")) {
			ArrayList<HashMap<String, String>> files = new ArrayList<HashMap<String, String>>();
			for (String line : lines(result)) {
				HashMap<String, String> file = new HashMap<String, String>();
				file.put("file", line.substring(3));
				file.put("status", line.substring(0, 2).trim());
				files.add(file);
			}
			result.put("data", files);
		}
		return result;
	}

	public HashMap<String, Object> getVersionContent(VersionControlDTO dto) {
		HashMap<String, Object> result = git(dto, "show", "--end-of-options", (isEmpty(dto.getVersion()) ? "HEAD" : dto.getVersion()) + ":" + dto.getFilePath());
		if ((Boolean) result.get("status"))
			result.put("data", String.join("\n", lines(result)));
		return result;
	}

	public HashMap<String, Object> authorizeCredentials(VersionControlDTO dto) {
		HashMap<String, Object> remote = git(dto, "config", "--get", "remote.origin.url");
		if (!(Boolean) remote.get("status"))
			return remote;
		String url = lines(remote).get(0), authUrl = url;
		String secret = isEmpty(GitExec.pass) ? "" : URLEncoder.encode(GitExec.pass, StandardCharsets.UTF_8);
		if (!secret.isEmpty() && url.startsWith("http")) {
			int hostStart = url.indexOf("://") + 3;
			int at = url.indexOf('@', hostStart);
			if (at > 0 && at < url.indexOf('/', hostStart))
				authUrl = url.substring(0, at) + ":" + secret + url.substring(at);
			else
				authUrl = url.substring(0, hostStart) + secret + "@" + url.substring(hostStart);
			// git takes the URL with the secret from its environment (url.<authUrl>.insteadOf), not from the command line
			gitEnv.put("GIT_CONFIG_COUNT", "1");
			gitEnv.put("GIT_CONFIG_KEY_0", "url." + authUrl + ".insteadOf");
			gitEnv.put("GIT_CONFIG_VALUE_0", url);
		}
		HashMap<String, Object> result = git(dto, "ls-remote", "--heads", url);
		if (!secret.isEmpty())
			lines(result).replaceAll(line -> line.replace(secret, "****"));
		return result;
	}

	private String[] withFile(VersionControlDTO dto, String... args) {
		if (isEmpty(dto.getFilePath()))
			return args;
		String[] all = Arrays.copyOf(args, args.length + 2);
		all[args.length] = "--";
		all[args.length + 1] = dto.getFilePath();
		return all;
	}

	private boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	@SuppressWarnings("unchecked")
	private List<String> lines(HashMap<String, Object> result) {
		return (List<String>) result.get("data");
	}

	private HashMap<String, Object> git(VersionControlDTO dto, String... args) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		ArrayList<String> lines = new ArrayList<String>();
		String userName = isEmpty(dto.getUserName()) ? "dorrerio" : dto.getUserName();
		String workspace = Config.getWorkPath() + "/workspace/" + (userName.equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
		ArrayList<String> command = new ArrayList<String>(Arrays.asList("git", "-C", workspace));
		command.addAll(Arrays.asList(args));
		try {
			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
			builder.environment().put("GIT_TERMINAL_PROMPT", "0");
			builder.environment().putAll(gitEnv);
			Process process = builder.start();
			process.getOutputStream().close();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null)
					lines.add(line);
			}
			result.put("status", process.waitFor() == 0);
		} catch (Exception e) {
			Log.stackTraceLog("VersionControlUtility", "git", "", userName, "Error in running git " + args[0], e);
			lines.add(e.toString());
			result.put("status", false);
		}
		result.put("data", lines);
		return result;
	}
}
