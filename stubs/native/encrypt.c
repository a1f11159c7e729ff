/*
 * Stand-in for libencrypt.so, the native library of the stock-protocol cipher that
 * com.tztEncrypt loads (System.loadLibrary("encrypt")). Its maker's library is not to be had.
 * com.tztEncrypt does the cipher in Java (enEncrypt, deEncrypt, ajaxEncrypt) and never calls
 * its native methods (enEncrypt13, deEncrypt13, ajaxEncrypt13), so this library only has to
 * load: it provides no native method.
 *
 * Built by the Maven build into target/native/libencrypt.so:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux encrypt.c -o libencrypt.so
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
