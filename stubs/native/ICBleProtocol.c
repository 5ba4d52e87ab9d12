/*
 * Stand-in for the native BLE protocol library (libICBleProtocol) that
 * cn.galvilio.icbleprotocol.ICBleProtocol loads with System.loadLibrary("ICBleProtocol"). No
 * registry serves it. The stand-in does the framing only: every notification the Java side has
 * collected is taken as whole, joined into the caller's buffer and reported complete (code 1).
 * It decodes no device format of its own (decode gives an empty list) and encodes no command
 * (encode gives one packet: the bytes the caller gives under "data", else none, so the workers
 * that write the first packet run on): the devices it meets are the ones the project's Java code
 * decodes (GattScaleSession, ScaleSyncHandler, ...). The build compiles this file into
 * target/native/libICBleProtocol.so for the tests and the start command.
 */
#include <jni.h>

static jobject new_integer(JNIEnv *env, jint value) {
    jclass cls = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, cls, valueOf, value);
}

static jobject new_object(JNIEnv *env, const char *name) {
    jclass cls = (*env)->FindClass(env, name);
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    return (*env)->NewObject(env, cls, init);
}

/* {code, size}: code 1 with the joined bytes in buffer, code 0 when they do not fit in it. */
JNIEXPORT jobject JNICALL Java_cn_galvilio_icbleprotocol_ICBleProtocol_getProtocolData(
        JNIEnv *env, jobject self, jobject data, jbyteArray buffer, jobject optional, jint protocolVer) {
    jclass listCls = (*env)->FindClass(env, "java/util/List");
    jmethodID sizeId = (*env)->GetMethodID(env, listCls, "size", "()I");
    jmethodID getId = (*env)->GetMethodID(env, listCls, "get", "(I)Ljava/lang/Object;");
    jint count = (*env)->CallIntMethod(env, data, sizeId);
    jsize capacity = (*env)->GetArrayLength(env, buffer);
    jint size = 0;
    jint code = 1;
    for (jint i = 0; i < count; i++) {
        jbyteArray part = (jbyteArray) (*env)->CallObjectMethod(env, data, getId, i);
        if (part == NULL) {
            continue;
        }
        jsize length = (*env)->GetArrayLength(env, part);
        if (size + length > capacity) {
            code = 0;
            size = 0;
            break;
        }
        jbyte *bytes = (*env)->GetByteArrayElements(env, part, NULL);
        (*env)->SetByteArrayRegion(env, buffer, size, length, bytes);
        (*env)->ReleaseByteArrayElements(env, part, bytes, JNI_ABORT);
        size += length;
        (*env)->DeleteLocalRef(env, part);
    }
    jobject map = new_object(env, "java/util/HashMap");
    jmethodID put = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, map), "put",
            "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    (*env)->CallObjectMethod(env, map, put, (*env)->NewStringUTF(env, "code"), new_integer(env, code));
    (*env)->CallObjectMethod(env, map, put, (*env)->NewStringUTF(env, "size"), new_integer(env, size));
    return map;
}

JNIEXPORT jobject JNICALL Java_cn_galvilio_icbleprotocol_ICBleProtocol_decode(
        JNIEnv *env, jobject self, jbyteArray data, jint length, jint protocolVer, jobject optional) {
    return new_object(env, "java/util/ArrayList");
}

JNIEXPORT jobject JNICALL Java_cn_galvilio_icbleprotocol_ICBleProtocol_encode(
        JNIEnv *env, jobject self, jobject data, jint length, jint protocolVer) {
    jobject list = new_object(env, "java/util/ArrayList");
    jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, data), "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
    jobject bytes = (*env)->CallObjectMethod(env, data, get, (*env)->NewStringUTF(env, "data"));
    if (bytes == NULL || !(*env)->IsInstanceOf(env, bytes, (*env)->FindClass(env, "[B"))) {
        bytes = (*env)->NewByteArray(env, 0);
    }
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, list), "add", "(Ljava/lang/Object;)Z");
    (*env)->CallBooleanMethod(env, list, add, bytes);
    return list;
}

JNIEXPORT jstring JNICALL Java_cn_galvilio_icbleprotocol_ICBleProtocol_procotolVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
