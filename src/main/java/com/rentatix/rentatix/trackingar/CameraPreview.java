/*
 * SurfaceView that owns a CameraPreview2 controller, attaching it to the surface holder when the
 * surface is created and detaching it when the surface is destroyed. If constructing the
 * controller fails, the view marks the camera as in use, skips both surface callbacks, and
 * getCameraController throws instead of returning it.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.RentatixRenderer;
import com.rentatix.rentatix.interfaces.ControlListener;

public class CameraPreview extends SurfaceView
  implements SurfaceHolder.Callback, ControlListener
{
  private CameraPreview2 cameraController;
  private RentatixRenderer callback;
  private boolean surfaceReady = false;
  private boolean cameraInUse;

  public CameraPreview(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public CameraPreview(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  private void init()
  {
    SurfaceHolder surfaceHolder = getHolder();
    surfaceHolder.addCallback(this);
    surfaceHolder.setType(3);
    setZOrderMediaOverlay(false);
    try
    {
      CameraPreview2 cameraPreview2 = new CameraPreview2();
      this.cameraController = cameraPreview2;
      this.cameraInUse = false;
      return;
    }
    catch (RentatixNumberedException e)
    {
      // Reached when the CameraPreview2 constructor throws; cameraController stays null and this
      // flag guards every later use of it.
      this.cameraInUse = true;
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    if (!this.cameraInUse)
    {
      try
      {
        this.cameraController.attachHolder(holder);
      }
      catch (RentatixNumberedException e)
      {
        ((Activity)getContext()).showDialog(e.getMsgId());
      }
      // Set after the attach attempt whether or not it threw, which also enables touch autofocus;
      // the dialog cast needs the context to be an Activity.
      this.surfaceReady = true;
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    if (!this.cameraInUse)
    {
      this.cameraController.detachHolder(holder);
      this.surfaceReady = false;
    }
  }

  public final CameraPreview2 getCameraController()
    throws RentatixNumberedException
  {
    if (this.cameraInUse)
      throw new RentatixNumberedException(R.string.rentatix_cameraBeingUsedError);
    return this.cameraController;
  }

  public final boolean isSurfaceReady()
  {
    return this.surfaceReady;
  }

  @Override
  public final int getState()
  {
    return 0;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // surfaceReady can only be true when the controller exists, so this call is guarded; the event
    // is always reported as handled.
    if ((this.surfaceReady) && (event.getActionMasked() == 0))
      this.cameraController.requestAutoFocus();
    return true;
  }

  @Override
  public final void start()
  {
    setVisibility(VISIBLE);
  }

  @Override
  public final void stop()
  {
  }
}
