/*
 * Declares template operations, each returning a string-keyed map whose contents and error
 * reporting are set by the implementation.
 */
package com.dorrerio.scenarioV2.tunnel.service;

import java.util.Map;

public interface TemplateService {
    Map<String, Object> createTemplate(String name, String templateName);
    Map<String, Object> fetchTemplate(String templateName);
    Map<String, Object> deleteTemplate(String target);
    /**
     * What the csv flag changes is decided by the implementation.
     */
    Map<String, Object> listTemplates(boolean csv);
    Map<String, Object> createFromTemplate(String template, String csvPath);
    Map<String, Object> listAlgorithms();
}
