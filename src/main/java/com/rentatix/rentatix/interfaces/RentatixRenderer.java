/*
 * Declares the renderer's operations, with no implementation here. They fall into groups: scene
 * and augmentation management (add, load, process, find, list, enable), camera frame upload and
 * readback, touch gestures, listener and callback registration, and lifecycle (pause, resume,
 * release, destroy, cleanupGL). processAugmentations and uploadFrame each take a Runnable as a
 * completion argument, while postToRenderThread takes a Runnable as its only argument.
 */
package com.rentatix.rentatix.interfaces;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.AugmentationDragMode;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.scoring.ScoreDisplay;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.ui.TranslatedWebView;

public interface RentatixRenderer {

    void reset();

    void setMode(int i);

    void addBitmap(Bitmap bitmap, String tag, boolean flippedHorizontal, boolean flippedVertical);

    void setBounds(RectF bounds);

    void setAugmentationEnabled(Augmentation augmentation, boolean enabled);

    void setWorldModel(WorldModel world);

    void setDragMode(AugmentationDragMode mode);

    void setAugmentationEventHandler(AugmentationEventHandler eventHandler);

    /**
     * Score listeners and training listeners each have a setter and a remover; only
     * removeTrainingListener returns a boolean.
     */
    void setRenderListener(final ScoreDisplay listener);

    /**
     * TrackerMode offers kTrackerTracking and kTrackerAssessing.
     */
    void setTrackerMode(TrackerMode mode);

    void removeRenderListener(final ScoreDisplay listener);

    void setTrainingListener(TrainingStatusListener listener);

    boolean removeTrainingListener(TrainingStatusListener listener);

    void setVisible(boolean visible);

    void showWebView(TranslatedWebView translatedWebView, Activity activity);

    void doScheduledGpuWork();

    void cleanUpAugmentations();

    /**
     * Takes the ids to add and the ids to remove as two Iterables, plus doneFn.
     */
    void processAugmentations(final Iterable<String> idsToAdd, final Iterable<String> idsToRemove, final Runnable doneFn);

    void postToRenderThread(Runnable runnable);

    void loadScene(String scene);

    void addAugmentation(String filePath,
                        int type,
                        double aspectRatio,
                        String augId,
                        boolean optimize,
                        double hidden);

    void setPaused(boolean paused);

    /**
     * Takes the raw frame bytes, two flags and a completion Runnable; getLastFrame, getFrameSize
     * and getFrameCount return ints for readback.
     */
    void uploadFrame(byte[] frameData, final boolean enablePose, final boolean updateOverlay, final Runnable completionFunction);

    int[] getLastFrame();

    int getCount();

    int getFrameCount();

    String[] listAugmentations(String dir);

    void copyAugmentationDataFromTempFile(String path, String suffix);

    void cleanupGL();

    /**
     * Rotate, swipe and zoom each come as start, continue and end calls with identical parameters;
     * zoom passes both the current and the previous distance.
     */
    void continueRotate(float startX, float startY, double angle);

    void continueSwipe(float x, float y);

    void continueZoom(float x, float y, double distance, double previousDistance);

    Augmentation getAugmentation(String filename);

    Augmentation[] getAugmentations();

    AugmentationEventHandler getEventHandler();

    double[] getFixedAugmentationCornersScaled();

    void didDoubleTap(float x, float y);

    void destroy();

    void didTouch();

    void endRotate(float startX, float startY, double angle);

    void endSwipe(float x, float y);

    void endZoom(float x, float y, double distance, double previousDistance);

    int[] getFrameSize();

    Augmentation[] findAugmentations(String key);

    RectF getBounds();

    WorldModel[] getWorldModels();

    boolean hasAugmentation(String id);

    void loadAugmentationJob(long id);

    boolean poseValid();

    void refresh();

    void release();

    void resume();

    void selectAugmentation(float x, float y);

    void pause();

    /**
     * The callback is an EmptyTag, whose onTrackerError gets an error code, a severity, a domain
     * and a description.
     */
    void setAugmentationErrorCallback(EmptyTag callback);

    void setFullscreenSize();

    void setTrackerEventCallback(TrackerEventHandler callback);

    void setupGlCamera(int width, int height, boolean isPortrait);

    void startRotate(float startX, float startY, double angle);

    void startSwipe(float x, float y);

    void startZoom(float x, float y, double distance, double previousDistance);

    void trackerStart();

    void trackerStop();

    boolean isTracking();

}
