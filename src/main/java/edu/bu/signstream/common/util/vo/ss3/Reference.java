package edu.bu.signstream.common.util.vo.ss3;

/**
 * A reference to a coding scheme used by a database.
 */
public class Reference
  {
  }
