package edu.bu.signstream.common.util.vo.ss3.db;

/**
 * A stored selection of a database.
 */
public class SS3Selection extends SS3Element
  {
  }
