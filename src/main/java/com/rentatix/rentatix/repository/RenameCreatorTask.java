/*
 * Changes the creator name from first to second, in the repository's channel manager first and
 * then in its aura manager. Any exception ends the run without reaching the thread that runs it.
 */
package com.rentatix.rentatix.repository;

/**
 * Runnable that gives the channels and then the auras of one creator a new creator name.
 */
final class RenameCreatorTask implements Runnable {
    final Repository owner;
    final String first;
    final String second;

    RenameCreatorTask(Repository repository, String first, String second)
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
        this.owner.auraManager.renameCreator(this.first, this.second);
      } catch (Exception e) {
      }
    }
}
