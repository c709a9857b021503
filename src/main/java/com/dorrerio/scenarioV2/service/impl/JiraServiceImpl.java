/*
 * Raises Jira tickets for a test run by running the external nsi_raise_jira_ticket command through
 * CmdExec and turning the last line it prints into a JiraCreateResponseDTO. The request's testrun,
 * tsr and type choose the command arguments, and the command fills a Vector with output lines.
 * Only the prefix of the final line decides the status, message and ticket IDs. Exceptions from
 * the command are logged and not thrown, so a failed run comes back as an error response.
 */
package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.scenarioV2.dto.JiraCreateRequestDTO;
import com.dorrerio.scenarioV2.dto.JiraCreateResponseDTO;
import com.dorrerio.scenarioV2.dto.enums.TestTypeEnum;
import com.dorrerio.scenarioV2.service.JiraService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pac1.Bean.CmdExec;

public class JiraServiceImpl implements JiraService {
  private static final Logger log = LogManager.getLogger(JiraServiceImpl.class);

  @Override
  public JiraCreateResponseDTO createTicket(JiraCreateRequestDTO request) {
    CmdExec exec = new CmdExec();
    
    String testrun = request.getData().getTestrun();
    String tsr = request.getData().getTsr();
    TestTypeEnum type = request.getData().getType();
    // The default arguments pass both tsr (-n) and testrun (-t). String.valueOf turns a null field
    // into the text "null" rather than throwing.
    String[] args = {"-n", String.valueOf(tsr), "-t", String.valueOf(testrun), "-f"};
    // Performance tests drop the -n/tsr pair, so testrun 1234 gives only "-t 1234 -f".
    if(type == TestTypeEnum.performance)
    	args = new String[] {"-t", String.valueOf(testrun), "-f"};
    log.info("Received Jira ticket creation request: testrun={}, tsr={}, type={}", testrun, tsr, type);
    log.debug("Command to execute: nsi_raise_jira_ticket {}", String.join(" ", args));
    Vector output = new Vector();
    boolean succeeded = false;
    try {
      // The returned flag is only logged. The response is built from the output lines alone, so
      // lines written before an exception still count.
      succeeded = exec.getResultByCommand(output, "nsi_raise_jira_ticket", args, 1, "dorrerio", null);
    } catch (Exception e) {
      log.error("Exception while executing Jira ticket command", e);
    }
    log.debug("Command execution flag: {}", succeeded);
    log.debug("Command output: {}", output);
    JiraCreateResponseDTO response = new JiraCreateResponseDTO();
    JiraCreateResponseDTO.Jira jira = new JiraCreateResponseDTO.Jira();
    JiraCreateResponseDTO.Data dataObj = new JiraCreateResponseDTO.Data();
    if (output == null || output.isEmpty()) {
      log.error("Jira ticket command produced no output.");
      jira.setStatus("error");
      jira.setMsg("Execution failed. No output received.");
      jira.setTickets(new ArrayList<>());
    } else {
      // Only the last line is parsed. Earlier lines appear only in the debug log.
      int lastLineIndex = output.size() - 1;
      String line = output.get(lastLineIndex).toString();
      log.info("Processing command output: {}", line);
      if (line.startsWith("Error:")) {
        log.error("Jira ticket creation failed: {}", line);
        jira.setStatus("error");
        jira.setMsg(line);
        jira.setTickets(new ArrayList<>());
      } else if (line.startsWith("Warning:")) {
        log.warn("Jira ticket creation warning: {}", line);
        jira.setStatus("warning");
        jira.setMsg(line);
        jira.setTickets(new ArrayList<>());
      } else if (line.startsWith("Success:")) {
        log.info("Jira ticket creation succeeded: {}", line);
        jira.setStatus("success");
        jira.setMsg(line);
        // Ticket IDs follow the first '=', so "Success: created=ABC-1, ABC-2" yields ["ABC-1",
        // "ABC-2"]. If there is no '=', or it is the last character, the list stays empty.
        int idx = line.indexOf('=');
        if (idx != -1 && idx + 1 < line.length()) {
          String ids = line.substring(idx + 1).trim();
          String[] tickets = ids.split(",");
          List<String> ticketList = new ArrayList<>();
          for (String t : tickets) {
            ticketList.add(t.trim());
          }
          jira.setTickets(ticketList);
          log.info("Jira ticket IDs: {}", ticketList);
        } else {
          jira.setTickets(new ArrayList<>());
          log.warn("No Jira ticket IDs found in success message.");
        }
      } else {
        // A last line without one of the three known prefixes is reported as an error, with the
        // raw line as the message.
        log.error("Unknown response from Jira ticket command: {}", line);
        jira.setStatus("error");
        jira.setMsg(line);
        jira.setTickets(new ArrayList<>());
      }
    }
    dataObj.setJira(jira);
    response.setData(dataObj);
    log.info("Jira ticket creation response: status={}, msg={}, tickets={}", jira.getStatus(), jira.getMsg(),
        jira.getTickets());
    return response;
  }
}
