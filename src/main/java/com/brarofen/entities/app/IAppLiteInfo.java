/*
 * Declares a nested tag contract and an APP/GAME enum whose `getAppType` returns the text each
 * constant was built with.
 */
package com.brarofen.entities.app;

public interface IAppLiteInfo
{
  static public interface AppLiteTag
  {
    String getTag();
  }

  public static enum AppType
  {
    APP("APP"), 
    GAME("GAME");

    private String appType;

    private AppType(String appType) {
      this.appType = appType;
    }

    public final String getAppType()
    {
      return this.appType;
    }
  }
}
