package com.dorrerio.scenarioV2.dto;

import java.util.ArrayList;
import java.util.List;

public class DeleteScenarioResponse
{
	public enum Status
	{
		SUCCESS, PARTIAL_FAILURE, FAILURE
	}

	public static class FailedScenario
	{
		private String scenarioName;
		private String reason;

		public FailedScenario(String scenarioName, String reason)
		{
			this.scenarioName = scenarioName;
			this.reason = reason;
		}

		public String getScenarioName()
		{
			return scenarioName;
		}

		public String getReason()
		{
			return reason;
		}
	}

	private Status status;
	private String message;
	private int totalAttempted;
	private List<String> deletedScenarios = new ArrayList<>();
	private List<FailedScenario> failedScenarios = new ArrayList<>();
	private List<String> warnings = new ArrayList<>();

	public Status getStatus()
	{
		return status;
	}

	public void setStatus(Status status)
	{
		this.status = status;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public int getTotalAttempted()
	{
		return totalAttempted;
	}

	public void setTotalAttempted(int totalAttempted)
	{
		this.totalAttempted = totalAttempted;
	}

	public List<String> getDeletedScenarios()
	{
		return deletedScenarios;
	}

	public List<FailedScenario> getFailedScenarios()
	{
		return failedScenarios;
	}

	public List<String> getWarnings()
	{
		return warnings;
	}

	public int getSuccessCount()
	{
		return deletedScenarios.size();
	}

	public int getFailureCount()
	{
		return failedScenarios.size();
	}

	public void addDeletedScenario(String scenarioName)
	{
		deletedScenarios.add(scenarioName);
	}

	public void addFailedScenario(String scenarioName, String reason)
	{
		failedScenarios.add(new FailedScenario(scenarioName, reason));
	}

	public void addWarning(String warning)
	{
		warnings.add(warning);
	}
}
