/*
 * 替身：USB打印机枚举库 libPrinterList（com.renravia.util.jni.PrinterList.GetPrtArray）。
 * 设备来自环境变量 USB_PRINTERS，逗号分隔，每项 VID:PID 或 VID:PID:父ID前缀，例如 "0483:5743,6868:0500:0002a0000000"。
 * 返回 PrinterList.Scan 解析的形式：各项以';'分隔，每项为 实例路径%位置 加一个结尾字符（Scan会去掉），
 * 实例路径为 \\?\usb#vid_XXXX&pid_YYYY#前缀#{GUID}（Printer构造按'#'和'&'拆分）。
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_renravia_util_jni_PrinterList_GetPrtArray(JNIEnv *env, jobject obj)
{
	const char *list = getenv("USB_PRINTERS");
	char out[4096] = "";
	char buf[1024];
	int n = 0;

	if (list != NULL) {
		strncpy(buf, list, sizeof(buf) - 1);
		buf[sizeof(buf) - 1] = '\0';
		for (char *save, *item = strtok_r(buf, ",", &save); item != NULL; item = strtok_r(NULL, ",", &save)) {
			char vid[16] = "", pid[16] = "", prefix[64] = "";
			if (sscanf(item, " %15[^:]:%15[^:]:%63s", vid, pid, prefix) < 2)
				continue;
			n++;
			if (prefix[0] == '\0')
				snprintf(prefix, sizeof(prefix), "6&1a2b3c&0&%d", n);
			size_t len = strlen(out);
			snprintf(out + len, sizeof(out) - len,
					"%s\\\\?\\usb#vid_%s&pid_%s#%s#{28d78fad-5a12-11d1-ae5b-0000f87a3c12}%%Port_#%04d.Hub_#0001$",
					n > 1 ? ";" : "", vid, pid, prefix, n);
		}
	}
	return (*env)->NewStringUTF(env, out);
}
