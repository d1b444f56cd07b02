package com.meldelix.wfframework.datamodel;

/** A game between two players as the server knows it. */
public class WFGame {
  /** How a new game's opponent was chosen. */
  public enum WFGameCreationType {
    UserName
  }
}
