/*
 * Enumerates the logged event kinds, each bound to a fixed lowercase string such as "page.show"
 * that getEvent returns.
 */
package com.brarofen.sonic.log;

public enum LogEvent {

  CLICK("click"), PAGE_SHOW("page.show"), APP_START("application.start"), APP_ACTIVE(
      "application.active"), APP_CRASH("application.crash"), DOWNLOAD(
      "download"), READ_PERCENT("read.percent"), NOTIFICATION(
      "notification");

  private final String event;

  LogEvent(String event) {
    this.event = event;
  }

  public final String getEvent() {
    return event;
  }
}
