/*
 * Turns touch events on a view into tap, double-tap, pan, pinch-zoom and rotate calls on the
 * renderer held by DataManager. onTouch first maps each pointer position into content coordinates
 * with toContentCoords. It then advances a small state machine in gestureState: DOWN enters PRESS,
 * movement past a threshold turns it into PAN, and a second finger switches to MULTI, which each
 * MOVE resolves into ZOOM or ROTATE. swipeStarted pairs each start call with its continue and end
 * calls, and endGesture sends the matching end call and resets the state. The instance fields
 * carry gesture state from one event to the next.
 */
package com.rentatix.rentatix.ui;

import android.graphics.Rect;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

public final class MainOnTouchListener implements View.OnTouchListener {

	/**
	 * Content coordinates of the gesture's anchor: the first touch for a press or pan, or the
	 * midpoint of two fingers for multi-touch; reset to -1 when a gesture ends or is cancelled.
	 */
	private float startX, startY;
	/**
	 * While true, onTouch consumes every event by returning true before any gesture handling runs.
	 */
	private boolean touchLocked;
	private GestureType gestureState = GestureType.NONE;
	/**
	 * True once the start call for the current pan, zoom or rotation has been sent, so it is sent
	 * only once per phase.
	 */
	private boolean swipeStarted = false;

	// for double tap
	Runnable pendingTap;

	// for multi-touch
	private int pointer1Id, pointer2Id;
	/**
	 * Angle and distance between the two tracked pointers, in content units. The current values
	 * come from the latest MOVE, and the previous values are the baseline where the current zoom
	 * or rotation began.
	 */
	private float currentAngle, currentDistance, previousAngle, previousDistance;

	enum GestureType {
		NONE, PRESS, PAN, MULTI, ZOOM, ROTATE
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		DataManager dataManager = DataManager.getInstance();
		RentatixRenderer networkService = dataManager.getNetworkService();
		
		// Without a valid pose nothing is handled, and returning false lets the view process the
		// event itself.
		if (!networkService.poseValid()) return false;

		try {
			if (touchLocked) {
				return true;
			}

			networkService.didTouch();

			// event.getX and getY read the pointer at index 0, so during multi-touch these are the
			// first finger's coordinates.
			float[] contentCoord = toContentCoords(networkService, view, event.getX(), event.getY());
			float contentX = contentCoord[0];
			float contentY = contentCoord[1];

			if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				// the gesture was cancelled
				startX = startY = -1;
				// A cancel resets the anchor and state directly, without the end calls that
				// endGesture makes.
				gestureState = GestureType.NONE;
				return true;
			} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// A DOWN that arrives while a gesture is still open closes that gesture first, so
				// it can still complete as a tap or double tap.
				if (gestureState != GestureType.NONE) {
					endGesture(networkService, contentX, contentY);
				}

				startX = contentX;
				startY = contentY;
				gestureState = GestureType.PRESS;
				return true;
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				switch (gestureState) {
				case PRESS:
					float diffX = (contentX - startX);
					float diffY = (contentY - startY);
					float diff = Math.abs(diffX) + Math.abs(diffY);

					// Manhattan distance in content units. For example, moving 6 across and 5 down
					// gives 11, which passes 10 and starts a pan, while 4 and 5 gives 9 and stays
					// a press.
					if (diff > 10) {
						gestureState = GestureType.PAN;
					}

					break;
				case PAN:
					// The swipe starts at the original touch point, not where the threshold was
					// crossed, so the first continue call covers all movement so far.
					if (!swipeStarted) {
						networkService.startSwipe(startX, startY);
						swipeStarted = true;
					}

					networkService.continueSwipe(contentX, contentY);

					break;
				case MULTI:
				case ZOOM:
				case ROTATE:
					float newDistance = pointerDistance(event, view);
					float newAngle = pointerAngle(event, view);

					// Distance change is counted in steps of 10 content units and angle change in
					// steps of 2π/72 radians (5 degrees). The angle change is the smaller of |d|
					// and |d − 2π|, so a jump of nearly a full turn counts as small. For example,
					// a distance change of 30 gives 3 and an angle change of 0.1 gives about 1.15,
					// so the gesture is treated as a zoom.
					if (Math.abs(newDistance - currentDistance)/10 > Math.min(Math.abs(newAngle - currentAngle), Math.abs(newAngle - currentAngle - 2 * Math.PI))/(float) (2*Math.PI/72)) {
						// the distance changed more than the angle: treat as zoom

						if (gestureState == GestureType.ROTATE) {
							networkService.endRotate(startX, startY, currentAngle - previousAngle);
							swipeStarted = false;

							// When switching from rotation to zoom, both baselines move to the
							// last values, so the new zoom is measured from here.
							previousAngle = currentAngle;
							previousDistance = currentDistance;
						}

						// Scale relative to the baseline; for example, a baseline of 200 and a new
						// distance of 300 gives 1.5.
						float relative = newDistance/previousDistance;

						if (!swipeStarted) {
							// A zoom always starts at scale 1 at the two-finger midpoint.
							networkService.startZoom(startX, startY, 1, previousAngle);
							swipeStarted = true;
						}

						networkService.continueZoom(startX, startY, relative, previousAngle);
						gestureState = GestureType.ZOOM;
					} else {
						// the angle changed more than the distance: treat as rotation
						if (gestureState == GestureType.ZOOM) {
							networkService.endZoom(startX, startY, currentDistance/previousDistance, currentAngle);
							swipeStarted = false;

							previousAngle = currentAngle;
							previousDistance = currentDistance;
						}

						if (!swipeStarted) {
							networkService.startRotate(startX, startY, 0);
							swipeStarted = true;
						}

						// Turn in radians since the rotation's baseline angle, not since the
						// previous event.
						float relative = (newAngle - previousAngle);
						networkService.continueRotate(startX, startY, relative);
						gestureState = GestureType.ROTATE;
					}

					// Stored only after the calls above, so during a switch the end calls still
					// see the previous event's values.
					currentDistance = newDistance;
					currentAngle = newAngle;
					break;
				}

				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				endGesture(networkService, contentX, contentY);
				return true;
			} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
					&& event.getPointerCount() == 2) {
				// Only a second pointer starts multi-touch. A POINTER_DOWN with any other pointer
				// count falls through and returns false.
				pointer1Id = event.getPointerId(0);
				pointer2Id = event.getPointerId(1);

				float distance = pointerDistance(event, view);
				// Fingers closer than 10 content units are ignored, which also keeps the later
				// distance ratio from dividing by a tiny baseline.
				if (distance > 10) {
					// An active swipe is ended before the switch, so the renderer never has a pan
					// and a zoom open at once.
					if (gestureState == GestureType.PAN && swipeStarted) {
						networkService.endSwipe(contentX, contentY);
					}
					swipeStarted = false;
					gestureState = GestureType.MULTI;
					currentDistance = previousDistance = distance;
					currentAngle = previousAngle = pointerAngle(event, view);

					float[] mcontentCoord = toContentCoords(networkService, view, event.getX(event.getActionIndex()),
							event.getY(event.getActionIndex()));
					float mcontentX = mcontentCoord[0];
					float mcontentY = mcontentCoord[1];
					// The anchor becomes the midpoint between the first pointer and the pointer
					// that just went down.
					startX = 0.5f * (contentX + mcontentX);
					startY = 0.5f * (mcontentY + contentY);
				}
				return true;
			} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				int pointerId = event.getPointerId(event.getActionIndex());

				// Lifting either tracked finger ends the gesture; a different pointer going up
				// falls through and returns false.
				if (pointerId == pointer1Id || pointerId == pointer2Id) {
					endGesture(networkService, contentX, contentY);
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Reached for unhandled actions, and also when the try block throws, because the exception
		// is swallowed.
		return false;
	}

	/**
	 * Maps view pixels into a content space of getCount() by getFrameCount() units. In strict mode
	 * the axes are swapped and the second is flipped: a touch at the visible frame's top and the
	 * view's right edge maps to (0, 0). Otherwise each axis scales directly, so the view centre
	 * maps to (count/2, frameCount/2).
	 */
	private static float[] toContentCoords(RentatixRenderer networkService, View view, float x, float y) {
		float[] ret = new float[2];
		if (AppConfig.strictMode) {
			Rect visibleFrame = new Rect();
			view.getWindowVisibleDisplayFrame(visibleFrame);
			ret[0] = networkService.getCount() * (y - visibleFrame.top) / view.getHeight();
			ret[1] = networkService.getFrameCount() * (1 - (x - visibleFrame.left) / view.getWidth());
		} else {
			ret[0] = x / view.getWidth() * networkService.getCount();
			ret[1] = y / view.getHeight() * networkService.getFrameCount();
		}
		return ret;
	}

	/**
	 * Euclidean distance between the two tracked pointers, in content units.
	 */
	private float pointerDistance(MotionEvent event, View view) {
		float[] diff = pointerOffset(event, view);
		return (float) FloatMath.sqrt(diff[0] * diff[0] + diff[1] * diff[1]);
	}

	private float pointerAngle(MotionEvent event, View view) {
		float[] diff = pointerOffset(event, view);
		// atan2 returns −π to π, and adding π/2 shifts the range to −π/2 to 3π/2. For example,
		// pointers offset along the positive x axis give π/2.
		return (float) (Math.atan2(diff[1], diff[0]) + 0.5 * Math.PI);
	}

	private float[] pointerOffset(MotionEvent event, View view) {
		float[] ret = new float[2];

		// Pointers are looked up by id, not index, so the same two fingers are measured even when
		// the index order changes.
		int pid0 = event.findPointerIndex(pointer1Id);
		int pid1 = event.findPointerIndex(pointer2Id);

		float[] p0 = toContentCoords(DataManager.getInstance().getNetworkService(), view, event.getX(pid0), event.getY(pid0));
		float[] p1 = toContentCoords(DataManager.getInstance().getNetworkService(), view, event.getX(pid1), event.getY(pid1));

		ret[0] = p0[0] - p1[0];
		ret[1] = p0[1] - p1[1];
		return ret;
	}

	private void endGesture(RentatixRenderer networkService, float contentX, float contentY) {
		// Reset first, so the next pan, zoom or rotation sends a fresh start call, whichever
		// branch runs below.
		swipeStarted = false;

		switch (gestureState) {
        case PRESS:
            Handler handler = DataManager.getInstance().getHandler();
			// A second press within 500 ms finds the pending task: it is cancelled and reported as
			// a double tap at the second press. Otherwise the single tap is posted with a 500 ms
			// delay.
			if (pendingTap != null) {
				handler.removeCallbacks(pendingTap);
				pendingTap = null;
				networkService.didDoubleTap(contentX, contentY);
			} else {
				pendingTap = new SelectAugmentationTask(this, networkService, contentX, contentY);
				handler.postDelayed(pendingTap, 500); // wait for a possible second tap
			}
            break;

        case PAN:
            networkService.endSwipe(contentX, contentY);
            break;

        case ZOOM:
            // The ZOOM case passes the baseline angle, while a zoom ended mid-gesture in onTouch
            // passes the current angle.
            networkService.endZoom(startX, startY, currentDistance/previousDistance, previousAngle);
            break;

        case ROTATE:
            // Reports the total turn since the rotation baseline.
            networkService.endRotate(startX, startY, currentAngle-previousAngle);
            break;
		}

		// With the state at NONE, the next DOWN skips endGesture, and MOVE events before it do
		// nothing.
		startX = startY = -1;
		gestureState = GestureType.NONE;
	}

}
