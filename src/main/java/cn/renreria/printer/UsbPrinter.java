/*
 * Abstract subtype of BasePrinter that adds no members of its own.
 */
package cn.renreria.printer;

public abstract class UsbPrinter extends BasePrinter {
}
