/*
 * 替身：USB打印机库 libPrinter（com.renravia.util.jni.Printer 的 Open/SendCommand/Close）。
 * Open 以追加方式打开环境变量 USB_PRINTER_OUT 指定的文件（默认工作目录下 usb-printer.bin），文件描述符存入 HandlePrt；
 * SendCommand 把收到的字节原样写入；Close 关闭文件。
 */
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <unistd.h>

static jfieldID handleField(JNIEnv *env, jobject obj)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "HandlePrt", "I");
}

JNIEXPORT jboolean JNICALL Java_com_renravia_util_jni_Printer_Open(JNIEnv *env, jobject obj)
{
	const char *path = getenv("USB_PRINTER_OUT");
	int fd = open(path != NULL && path[0] != '\0' ? path : "usb-printer.bin", O_WRONLY | O_CREAT | O_APPEND, 0644);
	if (fd < 0)
		return JNI_FALSE;
	(*env)->SetIntField(env, obj, handleField(env, obj), fd);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_renravia_util_jni_Printer_SendCommand(JNIEnv *env, jobject obj, jbyteArray abCmd)
{
	int fd = (*env)->GetIntField(env, obj, handleField(env, obj));
	jsize len = (*env)->GetArrayLength(env, abCmd);
	jbyte *data = (*env)->GetByteArrayElements(env, abCmd, NULL);
	jsize done = 0;
	while (fd > 0 && done < len) {
		ssize_t n = write(fd, data + done, len - done);
		if (n <= 0)
			break;
		done += n;
	}
	(*env)->ReleaseByteArrayElements(env, abCmd, data, JNI_ABORT);
	return done == len && fd > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_renravia_util_jni_Printer_Close(JNIEnv *env, jobject obj)
{
	jfieldID field = handleField(env, obj);
	int fd = (*env)->GetIntField(env, obj, field);
	if (fd <= 0)
		return JNI_FALSE;
	(*env)->SetIntField(env, obj, field, 0);
	return close(fd) == 0 ? JNI_TRUE : JNI_FALSE;
}
