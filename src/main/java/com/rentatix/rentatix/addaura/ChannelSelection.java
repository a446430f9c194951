/*
 * Process-wide, lazily created holder for the chosen channel's name, bitmap data and URL.
 * getInstance creates the object on first use. reset discards it, so the next getInstance starts
 * with all three fields null.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.data.BitmapData;

public final class ChannelSelection
{
   private static ChannelSelection instance;
   
   private String channelName;
   
   private BitmapData channelData;
   
   private String channelUrl;
   
   private ChannelSelection()
   {
   }
   
   public static ChannelSelection getInstance()
   {
      if (instance == null)
      {
         instance = new ChannelSelection();
      }
      return instance;
   }
   
   public static void reset()
   {
      // This only drops the reference: unlike SelectionState.reset, it does not recycle
      // channelData, and code still holding the old instance keeps seeing its values.
      instance = null;
   }
   
   public final BitmapData getChannelData()
   {
      return channelData;
   }
   
   public final void setChannelData(final BitmapData channelData)
   {
      this.channelData = channelData;
   }
   
   public final String getChannelName()
   {
      return channelName;
   }
   
   public final void setChannelName(final String channelName)
   {
      this.channelName = channelName;
   }
   
   /**
    * @return the channelUrl
    */
   public final String getChannelUrl()
   {
      return channelUrl;
   }
   
   /**
    * @param channelUrl the channelUrl to set
    */
   public final void setChannelUrl(final String channelUrl)
   {
      this.channelUrl = channelUrl;
   }
}
