/*
 * Stand-in for the app's native library "sign" (com.my089.url.JNIValidateSign), which is absent
 * here. It validates nothing: every call answers as a refusal.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_my089_url_JNIValidateSign_validateSign(JNIEnv *env, jclass cls, jobject context)
{
    return (*env)->NewStringUTF(env, "invalid");
}
