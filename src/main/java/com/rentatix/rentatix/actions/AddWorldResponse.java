/*
 * Holds the addWorld reply: a success flag and the new world id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.BaseListener;

class AddWorldResponse extends BaseListener {
  public boolean ok;
  public String id;

  private AddWorldResponse() {
  }
}
