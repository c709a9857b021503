package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.perfsuite.nocode.dto.APIConfigDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigScriptsDTO;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScenarioServiceImpl implements ScenarioService {

	private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);

	/**
	 * Migrates the old assertion format of every script in the scenario into the
	 * assertion V2 structure and returns the scenario as pretty-printed JSON.
	 */
	private String migrateAssertions(APIConfigDTO scenarioJSON, String scenarioPath) {
		log.info("ScenarioServiceImpl migrateAssertions");
    log.info("MigrateAssertions for scenarioPath: {}", scenarioPath);
		if (scenarioJSON.getScripts() != null) {

		Map<String, APIConfigScriptsDTO> scriptsMap = scenarioJSON.getScripts();

		for (Map.Entry<String, APIConfigScriptsDTO> scriptEntry : scriptsMap.entrySet()) {
			String groupName = scriptEntry.getKey();
			APIConfigScriptsDTO scriptObj = scriptEntry.getValue();

			if (scriptObj.getAssertions() == null || scriptObj.getAssertions().isEmpty()) {
				continue;
			}

			List<APIConfigScriptsDTO.AssertionV2DTO> assertionV2List = new ArrayList<>();
			ArrayList<HashMap<String, String>> oldAssertions = scriptObj.getAssertions();

			for (HashMap<String, String> oldAssertion : oldAssertions) {
				APIConfigScriptsDTO.AssertionV2DTO assertionV2 = new APIConfigScriptsDTO.AssertionV2DTO();
				if (oldAssertion != null) {

				assertionV2.setTarget(oldAssertion.getOrDefault("target", null));
				assertionV2.setInlineURLPattern(oldAssertion.getOrDefault("inlineURLPattern", null));
				assertionV2.setErrorMsg(oldAssertion.getOrDefault("id", null));
				String actionOnFailValue = oldAssertion.getOrDefault("actionOnFail", null);
				if (actionOnFailValue != null) {
					Pattern pattern = Pattern.compile("ActionOnFail=([A-Z]+)");
					Matcher matcher = pattern.matcher(actionOnFailValue);
					if (matcher.find()) {
						actionOnFailValue = matcher.group(1);
					}
				}

				assertionV2.setActionOnFail(actionOnFailValue);
				assertionV2.setOperator(oldAssertion.getOrDefault("selectChecksumDropdown", null));
				assertionV2.setSaveOccurence(oldAssertion.getOrDefault("saveCountVarName" , null));

				String assertionTxt = oldAssertion.get("assertionTxt");
				if (assertionTxt != null) {
					APIConfigScriptsDTO.RhsDTO rhs = new APIConfigScriptsDTO.RhsDTO();
					rhs.setType("text");
					rhs.setValue(assertionTxt);
					assertionV2.setRhs(rhs);
				}

				APIConfigScriptsDTO.UiDTO ui = new APIConfigScriptsDTO.UiDTO();
				ui.setRhsText("");
				assertionV2.setUi(ui);

				String label = oldAssertion.get("label");
				if (label != null && label.contains("PAGE=")) {
					String[] pages = label.split(",");
					List<String> pageList = new ArrayList<>();
					for (String p : pages) {
						String pageName = p.replace("PAGE=", "").trim();
						if (!pageName.isEmpty()) {
							pageList.add(pageName);
						}
					}
					assertionV2.setPage(pageList);
				}

				APIConfigScriptsDTO.LhsDTO lhs = new APIConfigScriptsDTO.LhsDTO();
				String assertionType = oldAssertion.get("assertionType");
				String searchIn = oldAssertion.get("search-in");
				lhs.setSubType("");
				lhs.setFunction("");
				lhs.setArg1("");

				if ((assertionType != null) && ("BODY".equalsIgnoreCase(searchIn) || ("ALL".equalsIgnoreCase(searchIn)))) {
					
					if ("content".equalsIgnoreCase(assertionType)) {
						lhs.setType("body");
						
						if ("Specific Text".equalsIgnoreCase(oldAssertion.get("isTextMatch"))) {
							log.error("=> inside body -> content -> specific text");
							String containsOrDoesNot = oldAssertion.getOrDefault("tempFailStr", null);
							String[] operatorArr = containsOrDoesNot.split("="); 
							if(operatorArr.length > 1){
								if(operatorArr[1].trim().equalsIgnoreCase("NOTFOUND")){
									assertionV2.setOperator("does_not_contain");
								} 
								else if(operatorArr[1].trim().equalsIgnoreCase("FOUND")){
									assertionV2.setOperator("contains");
								}
							}
							String assertVal = assertionTxt.replaceAll(".*TEXT=\"", "").replaceAll("\".*", "");
							assertionV2.getUi().setRhsText(assertVal);
							assertionV2.getRhs().setValue(assertVal);

						} else if ("Match Prefix&Suffix".equalsIgnoreCase(oldAssertion.get("isTextMatch"))) {
							log.info("=> inside body -> content -> Match Prefix&Suffix");
							String regex = buildPrefixSuffixRegex(assertionTxt);

							assertionV2.setOperator("match_regex");
							assertionV2.getRhs().setValue(regex);
							assertionV2.getRhs().setType("text");
							assertionV2.getUi().setRhsText(regex);
						}
					} else if ("checksum".equalsIgnoreCase(assertionType)) {
						lhs.setType("body_hash");
						assertionV2.setOperator("md5");

						if ("checksum".equalsIgnoreCase(oldAssertion.get("selectChecksumDropdown"))) {
							log.info("=> inside body cheeck sum 1");
							String assertVal = assertionTxt.replace("Checksum=", "").trim();
              				log.info("=> inside body checksums1 assertVal {}", assertVal);
							assertionV2.getRhs().setValue(assertVal);
						} else if ("cookie".equalsIgnoreCase(oldAssertion.get("selectChecksumDropdown"))) {
              				log.info("=> inside body cookie");
							assertionV2.getRhs().setType("cookie");
							String[] assertTxt = assertionTxt.split("=");
							if (assertTxt.length > 1) {
								log.info("=> inside body cookie checksum2 assertTxt {}", assertTxt[1]);
								assertionV2.getRhs().setValue(assertTxt[1].trim());
							}
						}
					} else {
						lhs.setType(assertionType);
					}

				} else if (assertionType != null && "HEADER".equalsIgnoreCase(searchIn)) {
					if ("BODY".equalsIgnoreCase(searchIn)) {
						lhs.setType("body");
					} else if ("HEADER".equalsIgnoreCase(searchIn)) {
						String headerAssertionTxt = oldAssertion.get("assertionTxt");
						if (headerAssertionTxt != null && headerAssertionTxt.contains("TEXT=")) {
							try {
								String content = headerAssertionTxt.replaceAll(".*TEXT=\"", "").replaceAll("\".*", "");
								if (content.contains(":")) {
									String[] parts = content.split(":", 2);
									lhs.setArg1(parts[0].trim());
									assertionV2.getRhs().setValue(parts[1].trim());
								}
							} catch (Exception e) {
								log.error("Error parsing HEADER assertion text: {}", headerAssertionTxt);
							}
						}
						lhs.setType("header");
					} else if ("BOTH".equalsIgnoreCase(searchIn)) {
						lhs.setType("body");
					}

				} else if (assertionType != null && "checksum".equalsIgnoreCase(assertionType)) {
          			log.info("=> inside checksum1 {}", oldAssertion.get("selectChecksumDropdown"));
					lhs.setType("body_hash");
					assertionV2.setOperator("md5");

					if ("checksum".equalsIgnoreCase(oldAssertion.get("selectChecksumDropdown"))) {
						log.info("=> inside checksum2");
						String assertVal = assertionTxt.replace("Checksum=", "").trim();
              			log.error("=> inside checksum2 assertVal {}", assertVal);
						assertionV2.getRhs().setValue(assertVal);
					} else if ("cookie".equalsIgnoreCase(oldAssertion.get("selectChecksumDropdown"))) {
              			log.info("=> inside cookie");
						assertionV2.getRhs().setType("cookie");
						String[] assertTxt = assertionTxt.split("=");
						if (assertTxt.length > 1) {
							log.info("=> inside checksum2 assertTxt {}", assertTxt[1]);
							assertionV2.getRhs().setValue(assertTxt[1].trim());
						}
					}
				}  else if (assertionType != null && "response".equalsIgnoreCase(assertionType)) {
					// Handling for Response assertion type
          log.error("MigrateAssertions for response");
					lhs.setType("body");
					assertionV2.setOperator("is");

					assertionV2.getRhs().setType("file");
					
					// Take the file path after '=' in assertionTxt
					String getFileNameWithPath = oldAssertion.getOrDefault("assertionTxt",null);
					String[] getFileNameWithPathArray = getFileNameWithPath.split("=");
					if(getFileNameWithPathArray != null && getFileNameWithPathArray.length > 1){
						getFileNameWithPath = getFileNameWithPathArray[1].trim();
					}
					
					if (getFileNameWithPath != null && !getFileNameWithPath.isEmpty()) {
						try {
							// Read file content
							String fileContent = new String(Files.readAllBytes(Paths.get(getFileNameWithPath)));
              				log.error("MigrateAssertions for response fileContent: {}", fileContent);
							
							// Extract just filename from full path
							Path sourceFilePath = Paths.get(getFileNameWithPath);
							String originalFileName = sourceFilePath.getFileName().toString();

							// test.txt -> Assert_test.txt
							String prefixedFileName = "Assert_" + originalFileName; 

              				// scenario file path -> its parent directory
							Path scenarioFilePath = Paths.get(scenarioPath);
							Path scenarioDirPath = scenarioFilePath.getParent();
							Path targetFilePath = scenarioDirPath.resolve(prefixedFileName);

              				log.error("MigrateAssertions for scenarioPath: {} | {} | {}", scenarioPath + " | prefixedFileName: " + prefixedFileName + " | targetFilePath: " + targetFilePath + " | fileContent: " + fileContent);

              				// create file in scenario directory
							Files.write(targetFilePath, fileContent.getBytes());                            
							
							assertionV2.getRhs().setValue(prefixedFileName);
							assertionV2.getUi().setRhsText(fileContent);

							log.info("Response assertion: File copied from {} to {}", getFileNameWithPath, targetFilePath);
						} catch (Exception e) {
							log.error("Error handling response assertion file: {}", getFileNameWithPath, e);
							assertionV2.getRhs().setValue("");
							assertionV2.getUi().setRhsText("");
						}
					} else {
						assertionV2.getRhs().setValue("");
						assertionV2.getUi().setRhsText("");
					}
				}

				assertionV2.setLhs(lhs);
				}
				assertionV2List.add(assertionV2);
			}

			scriptObj.setAssertionsV2(assertionV2List);
			scriptObj.setAssertions(null);
		}
		}

		log.info("ScenarioServiceImpl migration completed successfully.");
		Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
		return gson.toJson(scenarioJSON);
	}

	/**
	 * Re-creates the regex used in old "Match Prefix & Suffix" behaviour by the new
	 * V2 format.
	 */
	private String buildPrefixSuffixRegex(String assertionTxt) {
		if (assertionTxt == null)
			return "";

		String startVal = "";
    	String endVal = "";

		boolean startRegex = false;
    	boolean startIgnore = false;
    	boolean endRegex = false;
    	boolean endIgnore = false;

		String[] parts = assertionTxt.split(",");
    	for (String part : parts) {
			 	part = part.trim();
			if (part.startsWith("TextPfx")) {
				String flags = part.substring("TextPfx".length(), part.indexOf("="));
				startRegex = flags.contains("/RE");
				startIgnore = flags.contains("/IC");
				startVal = extractValueInQuotes(part);
			} else if (part.startsWith("TextSfx")) {
				String flags = part.substring("TextSfx".length(), part.indexOf("="));
				endRegex = flags.contains("/RE");
				endIgnore = flags.contains("/IC");
				endVal = extractValueInQuotes(part);
			}
		}

		String prefixPattern = startRegex ? startVal : escapeRegexLiteral(startVal);
    	String suffixPattern = endRegex ? endVal : escapeRegexLiteral(endVal);

		StringBuilder regex = new StringBuilder();

		if (startIgnore && endIgnore) {
			regex.append("(?i)");
		}

    	regex.append("^");
    	regex.append(prefixPattern);

		if (startIgnore && !endIgnore) {
			regex.append("(?-i)");
		}

		regex.append(".*");

		if (!startIgnore && endIgnore) {
			regex.append("(?i)");
		}

		regex.append(suffixPattern);
		regex.append("$");
    	return regex.toString();
	}

	private String extractValueInQuotes(String text) {
		int first = text.indexOf('"');
    	int last = text.lastIndexOf('"');
    	if (first >= 0 && last > first) {
			return text.substring(first + 1, last);
		}
    	return "";
	}

	private String escapeRegexLiteral(String literal) {
		if (literal == null || literal.isEmpty()) {
			return literal == null ? "" : literal;
		}

		String quoted = Pattern.quote(literal);
		if (quoted.startsWith("\\Q") && quoted.endsWith("\\E")) {
			return quoted.substring(2, quoted.length() - 2);
		}
		return quoted;
	}

}
