package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.rentatix.rentatix.application.Logger;

/**
 * Lets an image be dragged with one finger and pinch-scaled with two; every move rebuilds the
 * matrix from the matrix saved at the start of the gesture and gives it to the image.
 */
public class TouchImageView extends ImageView implements OnTouchListener {
	private static final Logger LOG = new Logger("touch");

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent rawEvent) {
		MotionEventWrapper event = MotionEventWrapper.wrap(rawEvent);

        // Describe the touch event
        String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
                "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_" ).append(names[actionCode]);
        if ( actionCode == MotionEvent.ACTION_POINTER_DOWN
        		|| actionCode == MotionEvent.ACTION_POINTER_UP) {
        	// On older APIs this shift extracts the pointer index that belongs to this action.
        	sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
        	sb.append(")" );
        }
        sb.append("[" );
        for (int i = 0; i < event.getPointerCount(); i++) {
        	sb.append("#" ).append(i);
    			sb.append("(pid " ).append(event.getPointerId(i));
    			sb.append(")=" ).append((int) event.getX(i));
    			sb.append("," ).append((int) event.getY(i));
	    	if (i + 1 < event.getPointerCount())
	    		sb.append(";" );
        }
        sb.append("]" );


		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = 1;
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger stops all manipulation until the next DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 pixels are ignored, which avoids an unstable scale when the
			// start distance is near zero.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			 if (mode == 1) { // movement of 1 finger
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y); // create the transformation in the  matrix of points
			} else if (mode == 2) { // pinch zooming
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist; // setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}

			}
			break;
		}

		setImageMatrix(matrix);
		return true; // indicate event was handled
	}

	/**
	 * Reads pointers 0 and 1, so it must only be called while at least two pointers are down.
	 */
	private static float spacing(MotionEventWrapper event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
}
