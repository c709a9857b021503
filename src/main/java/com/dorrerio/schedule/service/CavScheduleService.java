package com.dorrerio.schedule.service;

import java.util.List;
import java.util.Map;

/**
 * Scheduled tasks, chosen by field -> values (a value may list several, comma-separated).
 */
public interface CavScheduleService {
	void deleteScheduleTask(Map<String, List<String>> queryParameters);

	void updateScheduleTask(Map<String, List<String>> queryParameters);
}
