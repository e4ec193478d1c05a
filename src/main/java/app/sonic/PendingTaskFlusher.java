/*
 * For each batched image request, delivers the batch's bitmap to every container that is not
 * canceled. It then empties the owner's batch map and sets dispatchRunnable to null.
 */
package app.sonic;

import java.util.HashSet;
import java.util.Iterator;

final class PendingTaskFlusher implements Runnable {

  final ImageManager owner;

  PendingTaskFlusher(ImageManager scheduler) {
    super();
    owner = scheduler;
  }

  @Override
  public void run() {
    // Loops over a copy of the batch values, so delivery callbacks that change batchedRequests do
    // not disturb the loop. Anything they add is still cleared below.
    for(final ImageManager.RequestBatch group : new HashSet<ImageManager.RequestBatch> (owner.batchedRequests.values())) {
      Iterator<ImageManager.ImageContainer> iterator = group.containers.iterator();
      while (iterator.hasNext()) {
        ImageManager.ImageContainer listener = iterator.next();
        if (!listener.canceled.get()) {
          listener.deliver(group.bitmap);
        }
      }
    }
    owner.batchedRequests.clear();
    owner.dispatchRunnable = null;
  }
}
