/*
 * Runnable that passes one captured string to the owning Repository's
 * channelManager.markChannelDirty when run, catching and discarding any Exception.
 */
package com.rentatix.rentatix.repository;

final class ForwardStringTask implements Runnable {
    final Repository owner;
    final String value;

    ForwardStringTask(Repository repository, String value)
    {
      this.owner = repository;
      this.value = value;
    }

    @Override
    public final void run() {
      try {
        this.owner.channelManager.markChannelDirty(this.value);
      } catch (Exception e) {
      }
    }
}
