/*
 * Holds permission name strings as constants in a nested permission class, readable from code.
 */
package com.milevio.mondly.languages;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.milevio.mondly.id.permission.C2D_MESSAGE";
    public static final String RECEIVE_ADM_MESSAGE="com.milevio.mondly.languages.permission.RECEIVE_ADM_MESSAGE";
  }
}
