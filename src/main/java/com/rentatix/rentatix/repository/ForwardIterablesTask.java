/*
 * Runnable that hands two Iterables to the owning Repository's channelManager.setSubscribed when
 * run; any Exception thrown by that call is caught and discarded, so none escapes run.
 */
package com.rentatix.rentatix.repository;

final class ForwardIterablesTask implements Runnable {
    final Repository owner;
    final Iterable items;
    final Iterable otherItems;

    ForwardIterablesTask(Repository repository, Iterable items, Iterable otherItems)
    {
      this.owner = repository;
      this.items = items;
      this.otherItems = otherItems;
    }

    @Override
    public final void run() {
      try {
        this.owner.channelManager.setSubscribed(this.items, this.otherItems);
      }
      catch (Exception e)
      {
      }
    }
}
