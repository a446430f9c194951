/*
 * Aspect-constrained layout that inflates the main tracking screen into itself and wires up the
 * camera controller, GL container, web embed and autofocus hint. MainActivity drives it through
 * pause and resume, which stop and restart the GL view and camera in mirrored order, and each
 * layout refresh re-evaluates the hint.
 */
package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.ui.AspectFrameLayout;
import com.rentatix.rentatix.ui.GLContainer;
import com.rentatix.rentatix.ui.TranslatedWebView;

public final class RentatixMainView extends AspectFrameLayout
{
  CameraPreview2 cameraController;
  private MainActivity activity;
  private boolean hasAutofocus;
  private View autoFocusHint;
  private GLContainer glContainer;
  private TranslatedWebView webEmbed;

  public RentatixMainView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public RentatixMainView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context)
  {
    this.activity = ((MainActivity)context);
    LayoutInflater.from(context).inflate(R.layout.rentatix_mainlayout, this);
    this.autoFocusHint = findViewById(R.id.rentatix_autoFocusHint);
    CameraPreview cameraPreview = (CameraPreview)findViewById(R.id.rentatix_cameraPreview);
    // A layout without the camera preview leaves every other field unset and hasAutofocus false
    // after showing the generic camera error.
    if (cameraPreview == null)
    {
      this.activity.showDialog(R.string.rentatix_generalCameraError);
      return;
    }
    try
    {
      // Throws when the preview couldn't create its controller; the touch listener, GL container,
      // web embed and autofocus flag then stay unset and the exception's dialog is shown.
      this.cameraController = cameraPreview.getCameraController();
      cameraPreview.setOnTouchListener(new CameraTouchListener(this, cameraPreview));
      this.glContainer = ((GLContainer)findViewById(R.id.rentatix_GLSurface));
      this.webEmbed = ((TranslatedWebView)findViewById(R.id.rentatix_webEmbed));
      this.hasAutofocus = context.getPackageManager().hasSystemFeature("android.hardware.camera.autofocus");
      return;
    }
    catch (RentatixNumberedException e)
    {
      this.activity.showDialog(e.getMsgId());
    }
  }

  final void pause()
  {
    this.glContainer.onPause();
    if (this.cameraController != null)
      this.cameraController.release();
  }

  final void resume()
  {
    // A missing controller is skipped and a restart failure only shows its dialog, so the GL view
    // still resumes and the layout still refreshes.
    if (this.cameraController != null)
      try
      {
        this.cameraController.restart();
      }
      catch (RentatixNumberedException e)
      {
        this.activity.showDialog(e.getMsgId());
      }
    this.glContainer.onResume();
    refreshLayout();
  }

  final TranslatedWebView getWebEmbed()
  {
    return this.webEmbed;
  }

  final CameraPreview2 getCameraController()
  {
    return this.cameraController;
  }

  final void setRenderer(TrackingSelectionListener selectionListener)
  {
    this.glContainer.captureFrame(selectionListener);
  }

  final void updateAutoFocusHint()
  {
    // The hint shows only when a controller exists, the device reports the autofocus feature and
    // the controller asks for it; INVISIBLE keeps its layout space.
    if ((this.cameraController == null) || (!this.hasAutofocus) || (!this.cameraController.shouldShowFocusHint()))
    {
      this.autoFocusHint.setVisibility(View.INVISIBLE);
      return;
    }
    this.autoFocusHint.setVisibility(View.VISIBLE);
  }

  @Override
  public final void refreshLayout()
  {
    super.refreshLayout();
    updateAutoFocusHint();
  }
}
