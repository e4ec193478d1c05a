package app.sonic;

final class QueuePushTask implements Runnable {
  @Override
  public void run() {
    // Saves the current page and origin. PopStateTask restores them in reverse order.
    UiStateStore.State uiStateStore = UiStateStore.state;
    uiStateStore.pageStack.push(uiStateStore.lastPage);
    uiStateStore.fromStack.push(uiStateStore.fromInfo);
  }
}
