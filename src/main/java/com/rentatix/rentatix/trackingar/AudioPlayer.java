/*
 * Streams PCM sample buffers through an AudioTrack that the first writeSamples call builds,
 * handing each buffer and every play, pause and stop request to an AudioPlaybackThread.
 * startPlaying requests play and then audio focus, reset abandons focus and then requests stop,
 * and focus changes adjust the track's volume.
 */
package com.rentatix.rentatix.trackingar;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

public class AudioPlayer
  implements AudioManager.OnAudioFocusChangeListener
{
  static final Logger LOG = new Logger("animAud");
  AudioTrack audioTrack = null;
  private int sampleRate = 0;
  private final AudioPlaybackThread playbackThread = new AudioPlaybackThread(this);
  private final AudioManager audioManager;

  public AudioPlayer()
  {
    this.audioManager = ((AudioManager)DataManager.getInstance().getSystemService("audio"));
  }

  public void startPlaying()
  {
    this.playbackThread.requestPlay();
    if (this.audioManager.requestAudioFocus(this, 3, 1) != 1)
    {
      // no audio focus: mute playback
      if (this.audioTrack != null)
        this.audioTrack.setStereoVolume(0.0F, 0.0F);
    }
  }

  public void pause()
  {
    this.playbackThread.requestPause();
  }

  public void reset()
  {
    this.audioManager.abandonAudioFocus(this);
    this.playbackThread.requestStop();
  }

  public void writeSamples(short[] samples, int rate, int channels)
  {
    if (this.audioTrack == null)
    {
      // map the channel count to an AudioFormat channel mask
      int channelConfig;
      if (channels == 1)
        channelConfig = 4;
      else if (channels == 2)
        channelConfig = 12;
      else if (channels == 4)
        channelConfig = 204;
      else if ((channels == 5) || (channels == 6))
        channelConfig = 252;
      else if ((channels == 7) || (channels == 8))
        channelConfig = 1020;
      else
        channelConfig = 1;
      // Buffer is the platform minimum for this rate and mask times 4 when DataManager reports low
      // memory, else times 8; e.g. a 3840-byte minimum gives 15360 or 30720.
      int bufferSize = AudioTrack.getMinBufferSize(rate, channelConfig, 2);
      if (DataManager.getInstance().isLowMemory())
        bufferSize *= 4;
      else
        bufferSize *= 8;
      this.audioTrack = new AudioTrack(3, rate, channelConfig, 2, bufferSize, 1);
      this.playbackThread.start();
      this.sampleRate = rate;
    }
    else if (rate != this.sampleRate)
    {
      // Later calls reuse the track and only retarget its playback rate when the rate differs,
      // e.g. 44100 then 48000.
      this.audioTrack.setPlaybackRate(rate);
      this.sampleRate = rate;
    }
    this.playbackThread.queueBuffer(samples);
  }

  public double playbackPosition()
  {
    if (this.audioTrack == null)
      return 0.0D;
    // Seconds played, as frames played over the current rate: 88200 frames at 44100 gives 2.0; it
    // is 0 until the first writeSamples.
    return (double)this.audioTrack.getPlaybackHeadPosition() / this.audioTrack.getPlaybackRate();
  }

  @Override
  public void onAudioFocusChange(int focusChange)
  {
    // Only acts while the track's play state is 2 or 3; codes 1, -1, -2 and -3 set full, muted,
    // muted and 0.1 volume, so only code 1 undoes the mute in startPlaying.
    if ((this.audioTrack != null) && ((this.audioTrack.getPlayState() == 3) || (this.audioTrack.getPlayState() == 2)))
    {
      switch (focusChange)
      {
      default:
        break;
      case 1:
        this.audioTrack.setStereoVolume(1.0F, 1.0F);
        break;
      case -1:
        this.audioTrack.setStereoVolume(0.0F, 0.0F);
        break;
      case -3:
        this.audioTrack.setStereoVolume(0.1F, 0.1F);
        break;
      case -2:
        this.audioTrack.setStereoVolume(0.0F, 0.0F);
      }
    }
  }
}
