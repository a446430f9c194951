/*
 * Runnable that captures two strings and a ChannelPrivacy, then on run passes them in that order
 * to the owning Repository's channelManager.updateChannel; any Exception from the call is caught
 * and discarded.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.ChannelPrivacy;

final class ForwardPrivacyTask implements Runnable {
    final Repository owner;
    final String first;
    final String second;
    final ChannelPrivacy privacy;

    ForwardPrivacyTask(Repository repository, String first, String second, ChannelPrivacy privacy)
    {
      this.owner = repository;
      this.first = first;
      this.second = second;
      this.privacy = privacy;
    }

    @Override
    public final void run() {
      try {
        this.owner.channelManager.updateChannel(this.first, this.second, this.privacy);
      } catch (Exception e) {
      }
    }
}
