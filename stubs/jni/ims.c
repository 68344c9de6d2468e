/*
 * Stand-in for libims, the native messaging stack (not available): the five native methods of
 * com.vallelia.android.juiceinterface.JuiceInterfaceImpl. Each request that sendData carries is
 * handed to the Java side of this stand-in, com.galsavik.messages.stubs.ImsStack, which answers
 * as the stack does, through JuiceInterfaceImpl.receiveData. No media flows here.
 * Built by app/pom.xml with gcc into target/native/libims.so.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_vallelia_android_juiceinterface_JuiceInterfaceImpl_initJuice(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL
Java_com_vallelia_android_juiceinterface_JuiceInterfaceImpl_initialize(JNIEnv *env, jobject self, jobject connMgr) {
}

JNIEXPORT jint JNICALL
Java_com_vallelia_android_juiceinterface_JuiceInterfaceImpl_sendData(JNIEnv *env, jobject self, jbyteArray data, jint length) {
    jclass stack = (*env)->FindClass(env, "com/galsavik/messages/stubs/ImsStack");
    if (stack == NULL) return -1;
    jmethodID onRequest = (*env)->GetStaticMethodID(env, stack, "onRequest", "([BI)I");
    if (onRequest == NULL) return -1;
    return (*env)->CallStaticIntMethod(env, stack, onRequest, data, length);
}

JNIEXPORT jint JNICALL
Java_com_vallelia_android_juiceinterface_JuiceInterfaceImpl_sendAudioMediaData(JNIEnv *env, jobject self, jint handle, jbyteArray buf, jint len) {
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_vallelia_android_juiceinterface_JuiceInterfaceImpl_sendVideoMediaData(JNIEnv *env, jobject self, jint handle, jbyteArray buf, jint len, jobject extInfo) {
    return 0;
}
