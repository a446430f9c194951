package com.rentatix.rentatix.repository;

/**
 * Runnable that passes one pair of strings first to the channel manager and then to the aura
 * manager.
 */
final class ForwardPairTask implements Runnable {
    final Repository owner;
    final String first;
    final String second;

    ForwardPairTask(Repository repository, String first, String second)
    {
      this.owner = repository;
      this.first = first;
      this.second = second;
    }

    @Override
    public final void run() {
      // Both updates share one try, so if the channel update throws, the aura update is skipped.
      try {
        this.owner.channelManager.renameCreator(this.first, this.second);
        this.owner.auraManager.setChannelForCreator(this.first, this.second);
      } catch (Exception e) {
      }
    }
}
