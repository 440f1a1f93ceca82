/*
 * Stand-in for the JNI library hidJava, which reads USB HID devices for
 * se.norvetra.digitizer.TestUSB. Own code written from the callers: this machine has no USB
 * digitizer to offer, so init() reports no device (an empty HidDevice[]) and DigitizerDriver goes
 * on to the serial ports. The HidDevice and HidData natives are never reached without a device.
 *
 * Built by the project's build with gcc into target/native/libhidJava.so; runs need
 * -Djava.library.path=target/native.
 */
#include <jni.h>

JNIEXPORT jobjectArray JNICALL Java_se_norvetra_digitizer_TestUSB_init(JNIEnv *env, jclass cls)
{
	jclass device = (*env)->FindClass(env, "se/norvetra/digitizer/usb/HidDevice");
	if (device == NULL) {
		return NULL;
	}
	return (*env)->NewObjectArray(env, 0, device, NULL);
}
