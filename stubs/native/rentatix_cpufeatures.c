/* Stand-in for the SDK's native CPU-feature/signature library: no NEON; no data signature is ever valid. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_rentatix_rentatix_application_CpuFeatures_hasNeon(JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_rentatix_rentatix_application_CpuFeatures_validateDataSignature(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray signature)
{
    return JNI_FALSE;
}
