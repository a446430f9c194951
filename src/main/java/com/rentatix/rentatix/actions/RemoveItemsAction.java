/*
 * Removes the given channels from the local repository only, without a network request; the
 * repository reports through ActionResultForwarder.
 */
package com.rentatix.rentatix.actions;

import java.util.Collection;

public class RemoveItemsAction extends DataManagerAction<Void> {
  private final Collection<String> items;

  public RemoveItemsAction(Collection<String> items) {
    super(null);

    this.items = items;
  }

  @Override
  protected final void performRequest() {
    dataManager.getRepository().removeChannels(items, new ActionResultForwarder(this));
  }
}
