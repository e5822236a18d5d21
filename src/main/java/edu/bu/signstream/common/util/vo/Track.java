package edu.bu.signstream.common.util.vo;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Element;

/**
 * A field's annotations over time; SS3Track holds the entities of the .ss3 format.
 */
public class Track extends SS3Element
  {
  }
