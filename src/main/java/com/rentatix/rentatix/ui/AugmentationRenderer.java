/*
 * Renders the augmented scene from DataManager's network service into a GLSurfaceView. Each frame
 * runs the scene's scheduled GPU work, clears the default framebuffer and then calls into the
 * scene. On demand it reads the framebuffer back into a flipped and rotated bitmap and saves it as
 * a JPEG. onSurfaceChanged stores the viewport size that onDrawFrame and takeScreenshot both
 * reuse, so neither has a real size before it runs.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.WindowManager;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class AugmentationRenderer implements GLSurfaceView.Renderer
{
	/** the scene being rendered */
	private final RentatixRenderer scene;
    private final Logger logger = new Logger("render");

	private int[] textureIds;
	private int activeTexture;
	
	public AugmentationRenderer() {
		super();
		scene = DataManager.getInstance().getNetworkService();
	}//constructor
	
	private int viewportWidth = 0, viewportHeight = 0;
	
    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Process anything that needs to run before our Render.
        scene.doScheduledGpuWork();
        
        // Binding 0 selects the window's framebuffer, so drawing lands on screen even if the
        // scheduled work left another framebuffer bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        
    	GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
        
        // Clear our GL Context.
        GLES20.glClearColor(0,0,0,0);
        GLES20.glClearDepthf(1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		// Render the scene.
		scene.resume();
        
		// Wait for GL commands to execute.
        GLES20.glFinish();
    }
    
    
    /**
     * Issues GLES calls directly, so it must run on the thread holding the GL context. It returns
     * the saved file path, or an empty string if saving failed.
     */
    public String takeScreenshot() {
    	
    	GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        
    	GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
        
        // Clear our GL Context.
        GLES20.glClearColor(0,0,0,0);
        GLES20.glClearDepthf(1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		// Render the scene.
		scene.release();
        
    	
    	// A value of -1 means no rotation. Otherwise the display's rotation index (0 to 3) adds
    	// quarter turns: invert 0 with index 1 gives theta 90.
    	int invert = DataManager.getInstance().getSyncManager().getRotation();
    	WindowManager wm = (WindowManager) DataManager.getInstance().getSystemService(Context.WINDOW_SERVICE);
		int theta =  (invert==-1) ? 0 : (invert + 90 * wm.getDefaultDisplay().getRotation());
    	
		Matrix m = new Matrix();
	
		// glReadPixels returns rows bottom-up, so the vertical flip restores top-down order before
		// the rotation is applied.
		m.postScale(1, -1);
		m.postRotate(theta);
	

    	// Four bytes per RGBA pixel, so a 1280x720 viewport needs 3,686,400 bytes.
    	ByteBuffer tempDstPix = ByteBuffer.allocateDirect(viewportWidth*4*viewportHeight);
    	GLES20.glReadPixels(0, 0, viewportWidth, viewportHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, tempDstPix);

    	Bitmap dstBmp = Bitmap.createBitmap(viewportWidth, viewportHeight, Bitmap.Config.ARGB_8888);

    	dstBmp.copyPixelsFromBuffer(tempDstPix);
    	Bitmap b2 = Bitmap.createBitmap(dstBmp, 0, 0, viewportWidth, viewportHeight, m, true);
    	dstBmp.recycle();

    	tempDstPix.clear();			
    	
    	return saveScreenshot(b2);
    	
    }//takeScreenshot
    
    /**
     * Uses a fixed file name, so each screenshot overwrites the previous one. An IOException or an
     * unwritable directory leaves the result as an empty string.
     */
    private static String saveScreenshot(Bitmap tempScreenGrab) {
    	String res = "";
		try {
			// Storage directories for a phone
			File temp_screendir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
			                     "/tmp/");

			// In case it does not exist, create directory
			if (!temp_screendir.exists()) {
			   // The result of mkdir is not checked; the canWrite test below skips writing when
			   // the directory is still unusable.
			   temp_screendir.mkdir();
			}//if

			// Write the image to file
			if (temp_screendir.canWrite()) {
			   File screenShotFile = new File(temp_screendir, "screenshot.jpg");
			   FileOutputStream output_stream = new FileOutputStream(screenShotFile);
			   tempScreenGrab.compress(Bitmap.CompressFormat.JPEG, 100, output_stream);
			   output_stream.close();

			   res = screenShotFile.getAbsolutePath();
				
			}//if
				
		}//try
		catch (IOException e) {	}//catch
		return res;
    }//saveScreenshot

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        logger.i("onSurfaceChanged with width " + width + " and height " + height);
        
		// In strict mode the camera gets height and width swapped, but the stored viewport below
		// keeps the surface's own width and height.
		if (AppConfig.strictMode) {
			//switching dimensions to portrait.
	    	scene.setupGlCamera(height, width, false);
		} else {
			scene.setupGlCamera(width, height, true);
		}//else
		
		viewportWidth = width;
		viewportHeight = height;
		
		
		
    }//onSurfaceChanged
    

	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
		// Runs on every surface creation, so two texture names are generated again for each new GL
		// context.
		textureIds = new int[2];
		GLES20.glGenTextures(2, textureIds, 0);
		activeTexture = 0;

		logger.i("videoTextureIds " + textureIds[0] + " " + textureIds[1]);
    }//onSurfaceCreated
    
    
}

//AugmentationRenderer
