/*
 * Pushes to both stacks in one step, so their depths stay equal as long as every pop also takes
 * from both.
 */
package app.sonic;

final class PushStateTask implements Runnable {
  @Override
  public void run() {
    // Saves the current page and origin. PopStateTask restores them in reverse order.
    UiStateStore.SessionState state = UiStateStore.session;
    state.pageStack.push(state.lastPage);
    state.fromStack.push(state.fromInfo);
  }
}
