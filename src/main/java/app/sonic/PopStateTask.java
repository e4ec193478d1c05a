package app.sonic;

final class PopStateTask implements Runnable {
  @Override
  public void run() {
    UiStateStore.SessionState uiStateStore = UiStateStore.session;

    // Empty stacks leave lastPage and fromInfo unchanged instead of popping.
    if (uiStateStore.pageStack.size() > 0) {
      uiStateStore.lastPage = uiStateStore.pageStack.pop();
    }
    
    if (uiStateStore.fromStack.size() > 0) {
      uiStateStore.fromInfo = uiStateStore.fromStack.pop();
    }
  }
}
