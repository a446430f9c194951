/*
 * Pairs a name with an observable aura type from DownloadObserverCallback; both values are fixed
 * at construction and read through getters.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

public final class AuraTypeEntry
{
   private final String name;
   
   private final DownloadObserverCallback.ObservableAuraType type;
   
   public AuraTypeEntry(String name, DownloadObserverCallback.ObservableAuraType type)
   {
      this.name = name;
      this.type = type;
   }
   
   public final String getName()
   {
      return name;
   }
   
   public final DownloadObserverCallback.ObservableAuraType getType()
   {
      return type;
   }
}
