package com.dorrerio.scenarioV2.tunnel.service.impl;

import com.dorrerio.scenarioV2.tunnel.service.TemplateService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;

public class TemplateServiceImpl implements TemplateService {
    private static final Logger log = LogManager.getLogger(TemplateServiceImpl.class);
    private static final String CLASS_NAME = "TemplateServiceImpl";
    private static final Gson GSON = new Gson();

    @Override
    public Map<String, Object> createTemplate(String name, String templateName) {
        if (isBlank(templateName)) {
            return error("templateName is required");
        }
        HashMap<String, Object> response = executeCommand("create-template", templateName.trim());
        if ("success".equals(response.get("status"))) {
            response.put("message", "Template created successfully");
        }
        return response;
    }

    @Override
    public Map<String, Object> fetchTemplate(String templateName) {
        if (isBlank(templateName)) {
            return error("templateName is required");
        }
        HashMap<String, Object> response = executeCommand("export-json --template", templateName.trim());
        if ("success".equals(response.get("status"))) {
            // Holds the parsed map when the tool printed JSON; otherwise it holds the plain text.
            response.put("json", response.get("output"));
        }
        return response;
    }

    @Override
    public Map<String, Object> deleteTemplate(String target) {
        if (isBlank(target)) {
            return error("target is required");
        }
        HashMap<String, Object> response = executeCommand("delete-template", target.trim());
        if ("success".equals(response.get("status"))) {
            response.put("message", "Template deleted");
        }
        return response;
    }

    @Override
    public Map<String, Object> listTemplates(boolean csv) {
        HashMap<String, Object> response = executeCommand("list-templates --csv");
        if ("success".equals(response.get("status"))) {
            // These come from the "outputLines" list that executeCommand always sets.
            List<String> lines = getOutputLines(response);
            response.put("output", parseTemplateCsvOutput(lines));
        }
        return response;
    }

    @Override
    public Map<String, Object> createFromTemplate(String template, String csvPath) {
        if (isBlank(template) || isBlank(csvPath)) {
            return error("template and csvPath are required");
        }
        // This string is only printed; the command itself is built from separate arguments below.
        String args = "create-from-template " + template.trim() + " " + csvPath.trim();
        System.out.println("[TemplateService] createFromTemplate args=" + args);
        HashMap<String, Object> response = executeCommand("create-from-template", template.trim(), csvPath.trim());
        System.out.println("[TemplateService] createFromTemplate status=" + response.get("status")
                + ", message=" + response.get("message"));
        if ("success".equals(response.get("status"))) {
            response.put("message", "Tunnel created from template successfully");
        }
        return response;
    }

    @Override
    public Map<String, Object> listAlgorithms() {
        HashMap<String, Object> response = executeCommand("algs --json");
        if ("success".equals(response.get("status"))) {
            response.put("output", parseAlgorithmOutput(response.get("output")));
        }
        return response;
    }

    // args: the subcommand and its fixed flags; names: request values, each passed as one argument after the subcommand
    private HashMap<String, Object> executeCommand(String args, String... names) {
        HashMap<String, Object> response = new HashMap<>();
        Vector<String> vecCmdOut = new Vector<>();
        CmdExec cmdExec = new CmdExec();
        String finalArgs = ensureJsonFlag(args);
        // Only the fixed args are split on spaces. Request values are added whole, so a value
        // containing spaces stays one argument; the joined "command" string below is only for
        // logging and the response.
        List<String> effectiveArgs = new ArrayList<>(Arrays.asList(finalArgs.split(" ")));
        // Request values go in at index 1, right after the subcommand and before its flags. This
        // must happen before the binary is prepended, or index 1 would land after the binary. For
        // example, "export-json --template --json" with "t1" becomes [export-json, t1, --template,
        // --json].
        effectiveArgs.addAll(1, Arrays.asList(names));
        effectiveArgs.add(0, "/home/dorrerio/work/bin/cav_vpnmgr");
        String command = "sudo " + String.join(" ", effectiveArgs);
        try {
            boolean succeeded = cmdExec.getResultByCommand(vecCmdOut, "sudo", effectiveArgs.toArray(new String[0]), 1, "dorrerio", "root");
            List<String> outputLines = toStringList(vecCmdOut);
            String outputText = joinLines(outputLines);
            Map<String, Object> toolJson = parseToolJson(outputText);
            System.out.println("[TemplateService] executeCommand command=" + command);
            System.out.println("[TemplateService] executeCommand flag=" + succeeded);
            System.out.println("[TemplateService] executeCommand rawOutput=" + outputText);
            System.out.println("[TemplateService] executeCommand parsedToolJson=" + String.valueOf(toolJson));

            response.put("command", command);
            response.put("outputLines", outputLines);
            // When the output holds a JSON object, its "status" decides the result, whatever the
            // exit flag says. Only "ok" or "success" (any case) count as success; a missing status
            // counts as error.
            if (toolJson != null) {
                // A missing status becomes "", which never counts as success.
                String toolStatus = toolJson.get("status") == null ? "" : String.valueOf(toolJson.get("status"));
                boolean ok = "ok".equalsIgnoreCase(toolStatus) || "success".equalsIgnoreCase(toolStatus);
                response.put("status", ok ? "success" : "error");
                response.put("message", toolJson.get("message") == null ? "" : String.valueOf(toolJson.get("message")));
                response.put("output", toolJson);
            } else {
                // Plain-text output: judge success from the exit flag
                response.put("status", succeeded ? "success" : "error");
                response.put("output", outputText);
                if (!succeeded) {
                    // Both phrases must appear before the failure is reported as "every row
                    // skipped" rather than as a generic error.
                    if (outputText.contains("exists - skipping")
                            && outputText.contains("No tunnels created")) {
                        response.put("message", "No tunnels created. All CSV rows already exist and were skipped.");
                    } else {
                        String firstLine = firstNonEmptyLine(outputLines);
                        // Uses the first non-blank output line as the message; if there is none, a
                        // fixed text is used.
                        response.put("message", isBlank(firstLine) ? "Command execution failed" : firstLine);
                    }
                }
            }

            Log.debugLogAlways(CLASS_NAME, "executeCommand", "", "",
                    "command=" + command + ", status=" + response.get("status") + ", lines=" + outputLines.size());
            log.info("VPN template command executed. command='{}', status={}", command, response.get("status"));
        } catch (Exception e) {
            Log.stackTraceLog(CLASS_NAME, "executeCommand", "", "", "Exception while executing template command", e);
            log.error("Failed to execute VPN template command {}", command, e);
            response.put("status", "error");
            response.put("command", command);
            response.put("message", "Failed to execute command");
            response.put("error", e.getMessage());
            response.put("output", "");
            response.put("outputLines", new ArrayList<String>());
        }
        return response;
    }

    private HashMap<String, Object> error(String message) {
        HashMap<String, Object> response = new HashMap<>();
        response.put("status", "error");
        response.put("message", message);
        return response;
    }

    private boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private List<String> toStringList(Vector<String> vector) {
        ArrayList<String> output = new ArrayList<>();
        for (String line : vector) {
            output.add(line == null ? "" : line);
        }
        return output;
    }

    // Appends --json (or --csv for list-templates) unless the command is one that takes neither
    private String ensureJsonFlag(String args) {
        // A null args yields just the flag, with no subcommand.
        if (args == null) {
            return "--json";
        }
        String trimmed = args.trim();
        if (trimmed.startsWith("create-template")) {
            return trimmed;
        }
        if (trimmed.startsWith("create-from-template") || trimmed.contains(" create-from-template ")) {
            return trimmed;
        }
        if (trimmed.startsWith("list-templates") || trimmed.contains(" list-templates ")) {
            if (!trimmed.contains("--csv")) {
                return trimmed + " --csv";
            }
            return trimmed;
        }
        if (trimmed.contains("--json")) {
            return trimmed;
        }
        return trimmed + " --json";
    }

    // Parses the outermost {...} block of the output as JSON, or returns null
    private Map<String, Object> parseToolJson(String outputText) {
        // Takes everything from the first '{' to the last '}', so text printed before or after the
        // object is tolerated. Any parse failure returns null, and the caller then falls back to
        // the exit flag.
        if (isBlank(outputText)) {
            return null;
        }
        int start = outputText.indexOf('{');
        int end = outputText.lastIndexOf('}');
        if (start >= 0 && end > start) {
            String jsonCandidate = outputText.substring(start, end + 1);
            try {
                return GSON.fromJson(jsonCandidate, Map.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private String joinLines(List<String> lines) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                builder.append(System.lineSeparator());
            }
            builder.append(lines.get(i));
        }
        return builder.toString();
    }

    private List<String> getOutputLines(Map<String, Object> response) {
        Object linesObj = response.get("outputLines");
        if (linesObj instanceof List) {
            return (List<String>) linesObj;
        }
        ArrayList<String> lines = new ArrayList<>();
        Object output = response.get("output");
        if (output instanceof String && !isBlank((String) output)) {
            String[] split = ((String) output).split("\\r?\\n");
            for (String s : split) {
                lines.add(s == null ? "" : s);
            }
        }
        return lines;
    }

    private Map<String, Object> parseTemplateCsvOutput(List<String> rawLines) {
        ArrayList<String> lines = new ArrayList<>();
        for (String line : rawLines) {
            if (line == null) {
                continue;
            }
            // An entry may itself contain line breaks, so each entry is re-split before any lines
            // are matched.
            String[] split = line.split("\\r?\\n");
            for (String s : split) {
                lines.add(s == null ? "" : s.trim());
            }
        }

        LinkedHashMap<String, Object> parsed = new LinkedHashMap<>();
        ArrayList<Map<String, String>> templates = new ArrayList<>();
        parsed.put("templates", templates);

        String headerLine = null;
        int headerIndex = -1;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.isEmpty()) {
                continue;
            }
            // The header is the first non-empty line that has a comma and contains NAME and MODE
            // in any case. Lines before it are ignored.
            if (line.contains(",") && line.toUpperCase().contains("NAME") && line.toUpperCase().contains("MODE")) {
                headerLine = line;
                headerIndex = i;
                break;
            }
        }

        // With no header found, the result has an empty "templates" list plus the "raw" text, and
        // no "summary".
        if (headerLine == null) {
            parsed.put("raw", joinLines(lines));
            return parsed;
        }

        String[] headers = splitCsvColumns(headerLine);
        int nameIdx = -1, modeIdx = -1, paramsIdx = -1;
        int localSubnetIdx = -1, remoteIpIdx = -1, remoteSubnetIdx = -1;
        for (int i = 0; i < headers.length; i++) {
            // Normalises names so that "Remote-IP", "remote ip" and "REMOTE_IP" all match the same
            // column.
            String h = headers[i] == null ? "" : headers[i].trim().toUpperCase().replace('-', '_').replace(' ', '_');
            if ("NAME".equals(h) || "TEMPLATE_NAME".equals(h)) nameIdx = i;
            else if ("MODE".equals(h)) modeIdx = i;
            else if ("PARAMETERS".equals(h) || "PARAMS".equals(h)) paramsIdx = i;
            else if ("LOCAL_SUBNET".equals(h)) localSubnetIdx = i;
            else if ("REMOTE_IP".equals(h)) remoteIpIdx = i;
            else if ("REMOTE_SUBNET".equals(h)) remoteSubnetIdx = i;
        }

        for (int i = headerIndex + 1; i < lines.size(); i++) {
            String row = lines.get(i);
            // Rows without a comma, such as trailing status text, are skipped. They are not
            // counted in the total.
            if (row.isEmpty() || !row.contains(",")) {
                continue;
            }
            String[] values = splitCsvColumns(row);
            LinkedHashMap<String, String> item = new LinkedHashMap<>();
            // Columns missing from the header or short rows yield "" instead of failing.
            item.put("templateName", pick(values, nameIdx));
            item.put("mode", pick(values, modeIdx));
            item.put("params", pick(values, paramsIdx));
            item.put("localSubnet", pick(values, localSubnetIdx));
            item.put("remoteIp", pick(values, remoteIpIdx));
            item.put("remoteSubnet", pick(values, remoteSubnetIdx));
            templates.add(item);
        }

        LinkedHashMap<String, Integer> summary = new LinkedHashMap<>();
        summary.put("total", templates.size());
        parsed.put("summary", summary);
        return parsed;
    }

    private String[] splitCsvColumns(String line) {
        ArrayList<String> cols = new ArrayList<>();
        if (line == null) {
            return new String[0];
        }
        StringBuilder current = new StringBuilder();
        boolean inQuotes = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch == '"') {
                // Inside quotes, a doubled quote stands for one literal quote, and commas there do
                // not split. For example, "x ""y""",z gives [x "y"] and [z].
                if (inQuotes && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    current.append('"');
                    i++;
                } else {
                    inQuotes = !inQuotes;
                }
            } else if (ch == ',' && !inQuotes) {
                cols.add(cleanCsvValue(current.toString()));
                current.setLength(0);
            } else {
                current.append(ch);
            }
        }
        cols.add(cleanCsvValue(current.toString()));
        return cols.toArray(new String[cols.size()]);
    }

    private String cleanCsvValue(String value) {
        if (value == null) {
            return "";
        }
        String v = value.trim();
        // Strips one pair of surrounding quotes after trimming, but only when at least two
        // characters remain.
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            v = v.substring(1, v.length() - 1);
        }
        return v;
    }

    private String pick(String[] arr, int idx) {
        if (idx < 0 || idx >= arr.length) {
            return "";
        }
        return arr[idx] == null ? "" : arr[idx].trim();
    }

    private String firstNonEmptyLine(List<String> lines) {
        if (lines == null) {
            return "";
        }
        for (String line : lines) {
            if (!isBlank(line)) {
                return line.trim();
            }
        }
        return "";
    }

    private Map<String, Object> parseAlgorithmOutput(Object outputObj) {
        LinkedHashMap<String, Object> parsed = new LinkedHashMap<>();
        // Non-JSON output is returned as "raw" text, and a JSON object without a "data" object is
        // returned as the "raw" map. Otherwise "defaults" is always present, even if empty.
        if (!(outputObj instanceof Map)) {
            parsed.put("raw", outputObj == null ? "" : String.valueOf(outputObj));
            return parsed;
        }
        Map<String, Object> output = (Map<String, Object>) outputObj;
        Object dataObj = output.get("data");
        if (!(dataObj instanceof Map)) {
            parsed.put("raw", output);
            return parsed;
        }
        Map<String, Object> data = (Map<String, Object>) dataObj;
        parsed.put("source", valueAsString(data.get("source")));
        parsed.put("ikeEncryption", listAsStringList(data.get("ike_encryption")));
        parsed.put("ikeIntegrity", listAsStringList(data.get("ike_integrity")));
        parsed.put("ikeDhGroups", listAsStringList(data.get("ike_dh_groups")));
        parsed.put("espEncryption", listAsStringList(data.get("esp_encryption")));
        parsed.put("espIntegrity", listAsStringList(data.get("esp_integrity")));

        LinkedHashMap<String, String> defaults = new LinkedHashMap<>();
        Object defaultsObj = data.get("defaults");
        if (defaultsObj instanceof Map) {
            Map<String, Object> defaultsRaw = (Map<String, Object>) defaultsObj;
            defaults.put("ikeVersion", valueAsString(defaultsRaw.get("ike_version")));
            defaults.put("ikeEncryption", valueAsString(defaultsRaw.get("ike_encryption")));
            defaults.put("ikeIntegrity", valueAsString(defaultsRaw.get("ike_integrity")));
            defaults.put("ikeDhGroup", valueAsString(defaultsRaw.get("ike_dh_group")));
            defaults.put("espEncryption", valueAsString(defaultsRaw.get("esp_encryption")));
            defaults.put("espIntegrity", valueAsString(defaultsRaw.get("esp_integrity")));
        }
        parsed.put("defaults", defaults);
        return parsed;
    }

    /**
     * Anything other than a list becomes an empty list.
     */
    private List<String> listAsStringList(Object value) {
        ArrayList<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                out.add(valueAsString(item));
            }
        }
        return out;
    }

    /**
     * Gson parses untyped JSON numbers as Double, so a numeric 14 from the tool comes out here as
     * "14.0".
     */
    private String valueAsString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
