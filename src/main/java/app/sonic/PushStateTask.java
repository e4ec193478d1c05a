package app.sonic;

final class PushStateTask implements Runnable {
  @Override
  public void run() {
    // Saves the current page and origin. PopStateTask restores them in reverse order.
    UiStateStore.SessionState uiStateStore = UiStateStore.session;
    uiStateStore.pageStack.push(uiStateStore.lastPage);
    uiStateStore.fromStack.push(uiStateStore.fromInfo);
  }
}
