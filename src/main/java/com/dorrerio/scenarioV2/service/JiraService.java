/*
 * Declares one contract: take a ticket-creation request DTO and return the matching response DTO.
 */
package com.dorrerio.scenarioV2.service;

import com.dorrerio.scenarioV2.dto.JiraCreateRequestDTO;
import com.dorrerio.scenarioV2.dto.JiraCreateResponseDTO;

public interface JiraService {
	public JiraCreateResponseDTO createTicket(JiraCreateRequestDTO request); 
}
