/*
 * Holds a single name string, which is null until setName is called.
 */
package com.dorrerio.scenarioV2.dto;

public class TestDto {
  
  String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
