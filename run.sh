#!/usr/bin/env bash
# 启动云端替身（9091）、网络打印机替身（9100、9101，探测口4000），再启动POS服务（9090）；服务退出时停掉两个替身。
# 先构建：mvn -B package。网络打印输出在 printer-out/，USB打印机由 USB_PRINTERS 列出，输出到 USB_PRINTER_OUT。
cd "$(dirname "$0")"
CP=$(cat target/classpath.txt) || exit 1
mkdir -p printer-out
export USB_PRINTER_OUT=${USB_PRINTER_OUT:-printer-out/usb.bin}
java -cp "$CP" stub.cloud.CloudServer & CLOUD=$!
java -cp "$CP" stub.printer.PrinterServer & PRINTER=$!
trap 'kill $CLOUD $PRINTER 2>/dev/null' EXIT
sleep 1
java -Djava.library.path=target/native -cp "$CP" cn.renreria.servlet.HTTPServer
