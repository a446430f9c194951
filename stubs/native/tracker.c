/* Stand-in for the SDK's native image tracker (libtracker): holds the worlds and links it is given; sees no image, calls no Java callbacks. */
#include <jni.h>
#include <stdlib.h>

#define T(ret, name) JNIEXPORT ret JNICALL Java_com_rentatix_rentatix_application_Tracker_##name
#define AUG "com/rentatix/rentatix/Augmentation"

typedef struct { jobject *o; int n; } store;
static store worlds, links;

static jstring get(JNIEnv *e, jobject o, const char *getter)
{
    jclass c = (*e)->GetObjectClass(e, o);
    jstring v = (jstring) (*e)->CallObjectMethod(e, o, (*e)->GetMethodID(e, c, getter, "()Ljava/lang/String;"));
    (*e)->DeleteLocalRef(e, c);
    return (*e)->ExceptionCheck(e) ? NULL : v;
}

/* true if o.getter() equals want */
static int same(JNIEnv *e, jobject o, const char *getter, jstring want)
{
    jstring v = get(e, o, getter);
    int r = 0;
    if (v && want) {
        jclass c = (*e)->GetObjectClass(e, v);
        r = (*e)->CallBooleanMethod(e, v, (*e)->GetMethodID(e, c, "equals", "(Ljava/lang/Object;)Z"), want);
        if ((*e)->ExceptionCheck(e)) r = 0;
        (*e)->DeleteLocalRef(e, c);
    }
    (*e)->DeleteLocalRef(e, v);
    return r;
}

static int find(JNIEnv *e, store *s, const char *getter, jstring id)
{
    int i;
    for (i = 0; i < s->n; i++)
        if (same(e, s->o[i], getter, id)) return i;
    return -1;
}

/* keeps o, replacing a held object with the same id */
static void put(JNIEnv *e, store *s, const char *getter, jobject o)
{
    jstring id = get(e, o, getter);
    int i = find(e, s, getter, id);
    (*e)->DeleteLocalRef(e, id);
    if (i < 0) {
        s->o = realloc(s->o, (s->n + 1) * sizeof *s->o);
        i = s->n++;
    } else {
        (*e)->DeleteGlobalRef(e, s->o[i]);
    }
    s->o[i] = (*e)->NewGlobalRef(e, o);
}

static jboolean drop(JNIEnv *e, store *s, const char *getter, jstring id)
{
    int i = find(e, s, getter, id);
    if (i < 0) return JNI_FALSE;
    (*e)->DeleteGlobalRef(e, s->o[i]);
    s->o[i] = s->o[--s->n];
    return JNI_TRUE;
}

/* held objects whose getter equals want, or (getter NULL) the page start..start+size */
static jobjectArray list(JNIEnv *e, store *s, const char *cls, const char *getter, jstring want, jint start, jint size)
{
    int i, n = 0;
    jobject *hit = malloc((s->n + 1) * sizeof *hit);
    jobjectArray a;
    for (i = 0; i < s->n; i++)
        if (getter ? same(e, s->o[i], getter, want) : (i >= start && i - start < size)) hit[n++] = s->o[i];
    a = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, cls), NULL);
    for (i = 0; i < n; i++) (*e)->SetObjectArrayElement(e, a, i, hit[i]);
    free(hit);
    return a;
}

T(void, init)(JNIEnv *e, jobject t, jobject a, jobject b, jobject c, jint o) {}
T(void, useModelSynchronised)(JNIEnv *e, jobject t, jobject m) { put(e, &worlds, "getWorldId", m); }
T(void, addAugmentationLinkSynchronised)(JNIEnv *e, jobject t, jobject a, jboolean p) { put(e, &links, "getLinkId", a); }
T(jboolean, attemptDeleteWorld)(JNIEnv *e, jobject t, jstring id, jboolean g) { return drop(e, &worlds, "getWorldId", id); }
T(jboolean, attemptDeleteLink)(JNIEnv *e, jobject t, jstring id) { return drop(e, &links, "getLinkId", id); }
T(jint, getAugmentationLinkStoreSizeSynchronised)(JNIEnv *e, jobject t) { return links.n; }
T(jboolean, removePlaceholderURLFromLinkSynchronised)(JNIEnv *e, jobject t, jstring id) { return find(e, &links, "getLinkId", id) >= 0; }

T(jobjectArray, getAllWorldsSynchronised)(JNIEnv *e, jobject t, jint start, jint size)
{
    return list(e, &worlds, "com/rentatix/rentatix/WorldModel", NULL, NULL, start, size);
}

T(jobjectArray, getAllAugmentationsSynchronised)(JNIEnv *e, jobject t, jint start, jint size)
{
    return list(e, &links, AUG, NULL, NULL, start, size);
}

T(jobjectArray, getAugmentationsToBeUploadedSynchronised)(JNIEnv *e, jobject t, jstring url)
{
    return list(e, &links, AUG, "getAugDataUrl", url, 0, 0);
}

T(jobject, getAugmentationSynchronised)(JNIEnv *e, jobject t, jstring id)
{
    int i = find(e, &links, "getLinkId", id);
    return i < 0 ? NULL : (*e)->NewLocalRef(e, links.o[i]);
}

/* {data URL, local path}: the held link's URL, no local file */
T(jobjectArray, getDataURLForAugmentationSynchronised)(JNIEnv *e, jobject t, jstring id)
{
    int i = find(e, &links, "getLinkId", id);
    jstring empty = (*e)->NewStringUTF(e, "");
    jobjectArray a = (*e)->NewObjectArray(e, 2, (*e)->FindClass(e, "java/lang/String"), empty);
    jstring url = i < 0 ? NULL : get(e, links.o[i], "getAugDataUrl");
    if (url) (*e)->SetObjectArrayElement(e, a, 0, url);
    return a;
}

T(void, destroy)(JNIEnv *e, jobject t)
{
    while (worlds.n) (*e)->DeleteGlobalRef(e, worlds.o[--worlds.n]);
    while (links.n) (*e)->DeleteGlobalRef(e, links.o[--links.n]);
}

/* no image is ever found */
T(jint, assessImage)(JNIEnv *e, jobject t, jbyteArray f) { return 3; /* kTrainingUndefined */ }
T(jboolean, poseValid)(JNIEnv *e, jobject t) { return JNI_FALSE; }
T(jboolean, imageMatchesExistingInternal)(JNIEnv *e, jobject t) { return JNI_FALSE; }
T(jbyteArray, getFrameBytesInternal)(JNIEnv *e, jobject t) { return NULL; }
T(jdoubleArray, getFixedAugmentationCornersScaled)(JNIEnv *e, jobject t) { return (*e)->NewDoubleArray(e, 12); }

/* a black frame of the camera size */
T(jintArray, getLastFrame)(JNIEnv *e, jobject t)
{
    jclass c = (*e)->GetObjectClass(e, t);
    jint w = (*e)->GetIntField(e, t, (*e)->GetFieldID(e, c, "camWidth", "I"));
    jint h = (*e)->GetIntField(e, t, (*e)->GetFieldID(e, c, "camHeight", "I"));
    return (*e)->NewIntArray(e, w > 0 && h > 0 ? w * h : 0);
}

/* the frame to crop a target from: the same black frame */
T(jintArray, getFrameRGBInternal)(JNIEnv *e, jobject t) { return Java_com_rentatix_rentatix_application_Tracker_getLastFrame(e, t); }

T(jint, decodeNextAnimFramesIfNeeded)(JNIEnv *e, jobject t, jint n) { return 0; }
T(jboolean, haveGotEnoughAnimFrames)(JNIEnv *e, jobject t, jboolean all) { return JNI_FALSE; }
T(jboolean, insertAnimFramesIntoAug)(JNIEnv *e, jobject t) { return JNI_FALSE; }

/* everything else does nothing */
T(void, insertAugmentationDataInternal)(JNIEnv *e, jobject t, jbyteArray d, jstring id) {}
T(void, updateTracker)(JNIEnv *e, jobject t, jbyteArray f, jdouble time) {}
T(void, updateLastFrameStore)(JNIEnv *e, jobject t, jbyteArray f) {}
T(void, invalidateCacheForLink)(JNIEnv *e, jobject t, jstring id) {}
T(void, invalidateCacheSynchronised)(JNIEnv *e, jobject t) {}
T(void, preloadAllAugmentationsSynchronised)(JNIEnv *e, jobject t) {}
T(void, setAccelerationInMPerS)(JNIEnv *e, jobject t, jdouble x, jdouble y, jdouble z, jdouble time) {}
T(void, setRotationInRadians)(JNIEnv *e, jobject t, jdouble x, jdouble y, jdouble z, jdouble time) {}
T(void, setCompassInMicroTesla)(JNIEnv *e, jobject t, jdouble x, jdouble y, jdouble z, jdouble time) {}
T(void, setLocationInDegrees)(JNIEnv *e, jobject t, jdouble la, jdouble lo, jdouble al, jdouble time) {}
T(void, createFixedAugmentationSynchronised)(JNIEnv *e, jobject t, jstring id, jint type, jdouble d, jstring url, jboolean v, jdouble delay) {}
T(void, deleteFixedAugmentationSynchronised)(JNIEnv *e, jobject t) {}
T(void, setFixedAugmentationDragMode)(JNIEnv *e, jobject t, jint m) {}
T(void, startRotate)(JNIEnv *e, jobject t, jfloat x, jfloat y, jdouble time) {}
T(void, continueRotate)(JNIEnv *e, jobject t, jfloat x, jfloat y, jdouble time) {}
T(void, endRotate)(JNIEnv *e, jobject t, jfloat x, jfloat y, jdouble time) {}
T(void, startSwipe)(JNIEnv *e, jobject t, jfloat x, jfloat y) {}
T(void, continueSwipe)(JNIEnv *e, jobject t, jfloat x, jfloat y) {}
T(void, endSwipe)(JNIEnv *e, jobject t, jfloat x, jfloat y) {}
T(void, startZoom)(JNIEnv *e, jobject t, jfloat x, jfloat y, jdouble s, jdouble time) {}
T(void, continueZoom)(JNIEnv *e, jobject t, jfloat x, jfloat y, jdouble s, jdouble time) {}
T(void, endZoom)(JNIEnv *e, jobject t, jfloat x, jfloat y, jdouble s, jdouble time) {}
T(void, selectAugmentation)(JNIEnv *e, jobject t, jfloat x, jfloat y) {}
T(void, didTouch)(JNIEnv *e, jobject t) {}
T(void, didDoubleTap)(JNIEnv *e, jobject t, jfloat x, jfloat y) {}
T(void, doScheduledGpuWork)(JNIEnv *e, jobject t) {}
T(void, setFullscreenSize)(JNIEnv *e, jobject t) {}
T(void, loadAugmentationJob)(JNIEnv *e, jobject t, jlong id) {}
T(void, decodeNextAnimationFrame)(JNIEnv *e, jobject t) {}
T(void, releaseAnimationResources)(JNIEnv *e, jobject t) {}
T(void, setupGlCamera)(JNIEnv *e, jobject t, jint w, jint h, jboolean drive) {}
T(void, trackerStart)(JNIEnv *e, jobject t) {}
T(void, trackerStop)(JNIEnv *e, jobject t) {}
T(void, setAugmentationErrorCallback)(JNIEnv *e, jobject t, jobject h) {}
T(void, cleanUpAugmentations)(JNIEnv *e, jobject t) {}
T(void, setAugmentationEventCallbackInternal)(JNIEnv *e, jobject t, jobject h) {}
T(void, setTrackerEventCallback)(JNIEnv *e, jobject t, jobject h) {}
T(void, copyAugmentationDataFromTempFile)(JNIEnv *e, jobject t, jstring dir, jstring id) {}
T(void, cleanupGL)(JNIEnv *e, jobject t) {}
T(void, setupBlankFixedPoseInternal)(JNIEnv *e, jobject t, jint o) {}
T(void, drawAugmentations)(JNIEnv *e, jobject t) {}
T(void, drawScreenshotAugs)(JNIEnv *e, jobject t) {}
