/*
 * Holds one configuration flag, useUUID, which starts out false.
 */
package hu.garvilor.ccmd.data;

public class CCConfig
  {
    public boolean useUUID = false;
  }
