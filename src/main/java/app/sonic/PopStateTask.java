/*
 * Moves the UI session back one step by popping the last page and the source info off their stacks
 * in UiStateStore.session. An empty stack leaves its current value unchanged.
 */
package app.sonic;

final class PopStateTask implements Runnable {
  @Override
  public void run() {
    UiStateStore.SessionState state = UiStateStore.session;

    if (state.pageStack.size() > 0) {
      state.lastPage = state.pageStack.pop();
    }
    
    if (state.fromStack.size() > 0) {
      state.fromInfo = state.fromStack.pop();
    }
  }
}
