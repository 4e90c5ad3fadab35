/*
 * Creates and updates PrintFail records that store a ticket which failed to print, so it can be
 * retried. Each new record gets a fresh id from IdUtils, a fail count of 1, equal create and retry
 * timestamps, a display name chosen from the print type, and the ticket serialised to JSON in
 * data. Whole-bill and shift tickets can target several printers, so one record is made per failed
 * printer group. Before that, the ticket's printerList is narrowed to that one printer, so the
 * stored JSON names only it.
 */
package cn.renreria.printer;

import cn.renreria.api.Result;
import cn.renreria.core.R;
import cn.renreria.dao.entity.PrintFail;
import cn.renreria.dao.entity.ShopPrinter;
import cn.renreria.printer.entity.PrintBill;
import cn.renreria.printer.entity.PrintFailGroup;
import cn.renreria.printer.entity.PrintMergeBill;
import cn.renreria.printer.entity.PrintPartBill;
import cn.renreria.printer.entity.PrintPassBill;
import cn.renreria.printer.entity.PrintShift;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.IdUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.ResUtils;
import cn.renreria.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PrinterFailBuilder {
	
	/**
	 * Part and pass tickets already carry a single printer, so the printer comes from the ticket
	 * and the failure Result is passed in directly.
	 */
	public static PrintFail newPrintFail(PrintPartBill print, String printType, Result result) {
		PrintFail printFail = new PrintFail();
		printFail.failCode = IdUtils.newId();
		
		printFail.printerId = print.printer.id;
		printFail.printerName = print.printer.name;
		printFail.name = getName(printType);
		printFail.type = printType;
		printFail.secondTitleName = print.secondTitleName;
		printFail.failCount = 1;
		printFail.failReason = result.errorMessage;
		printFail.createTime = TimeUtils.nowLong();
		printFail.lastRetryTime = TimeUtils.nowLong();
		printFail.data = JsonUtils.to(print);
		
		return printFail;
	}
	
	public static PrintFail newPrintFail(PrintPassBill print, String printType, Result result) {
		PrintFail printFail = new PrintFail();
		printFail.failCode = IdUtils.newId();
		
		printFail.printerId = print.printer.id;
		printFail.printerName = print.printer.name;
		printFail.name = getName(printType);
		printFail.type = printType;
		printFail.secondTitleName = print.secondTitleName;
		printFail.failCount = 1;
		printFail.failReason = result.errorMessage;
		printFail.createTime = TimeUtils.nowLong();
		printFail.lastRetryTime = TimeUtils.nowLong();
		printFail.data = JsonUtils.to(print);
		
		return printFail;
	}
	
	/**
	 * Mutates the passed ticket: its printerList is replaced before serialisation, so the caller's
	 * object no longer lists its other printers.
	 */
	public static PrintFail newPrintFail(PrintMergeBill print, String printType, PrintFailGroup failGroup) {
		print.printerList = newPrinterList(failGroup);
		
		PrintFail printFail = new PrintFail();
		printFail.failCode = IdUtils.newId();
		
		printFail.printerId = failGroup.printer.id;
		printFail.printerName = failGroup.printer.name;
		printFail.name = getName(printType);
		printFail.type = printType;
		printFail.secondTitleName = print.secondTitleName;
		printFail.failCount = 1;
		printFail.failReason = failGroup.result.errorMessage;
		printFail.createTime = TimeUtils.nowLong();
		printFail.lastRetryTime = TimeUtils.nowLong();
		printFail.data = JsonUtils.to(print);
		
		return printFail;
	}
	
	public static PrintFail newPrintFail(PrintShift print, String printType, PrintFailGroup failGroup) {
		print.printerList = newPrinterList(failGroup);
		
		PrintFail printFail = new PrintFail();
		printFail.failCode = IdUtils.newId();
		
		printFail.printerId = failGroup.printer.id;
		printFail.printerName = failGroup.printer.name;
		printFail.name = getName(printType);
		printFail.type = printType;
		// A shift ticket has no table subtitle, so the user name fills that field.
		printFail.secondTitleName = print.userName;
		printFail.failCount = 1;
		printFail.failReason = failGroup.result.errorMessage;
		printFail.createTime = TimeUtils.nowLong();
		printFail.lastRetryTime = TimeUtils.nowLong();
		printFail.data = JsonUtils.to(print);
		
		return printFail;
	}
	
	public static PrintFail newPrintFail(PrintBill bill, String printType, PrintFailGroup failGroup) {
		bill.printerList = newPrinterList(failGroup);
		
		PrintFail printFail = new PrintFail();
		printFail.failCode = IdUtils.newId();
		
		printFail.printerId = failGroup.printer.id;
		printFail.printerName = failGroup.printer.name;
		printFail.name = getName(printType);
		printFail.type = printType;
		printFail.secondTitleName = bill.secondTitleName;
		printFail.failCount = 1;
		printFail.failReason = failGroup.result.errorMessage;
		printFail.createTime = TimeUtils.nowLong();
		printFail.lastRetryTime = TimeUtils.nowLong();
		printFail.data = JsonUtils.to(bill);
		
		return printFail;
	}
	
	/**
	 * Records one more failed retry on an existing record. The count rises by one and the reason
	 * and retry time are replaced, while createTime and data are kept.
	 */
	public static PrintFail updatePrintFail(PrintFail fail, Result result) {
		fail.failCount += 1;
		fail.failReason = result.errorMessage;
		fail.lastRetryTime = TimeUtils.nowLong();
		
		return fail;
	}
	
	/**
	 * Makes one record per failed group. newPrintFail overwrites bill.printerList each time, so
	 * after the loop the bill lists only the last group's printer. Each record's JSON was still
	 * taken while its own printer was set.
	 */
	public static List<PrintFail> newPrintFailList(PrintBill bill, String printType, List<PrintFailGroup> failGroupList) {
		List<PrintFail> printFailList = new ArrayList<>();
		if (CheckUtils.isEmpty(failGroupList)) return printFailList;
		
		for (PrintFailGroup failGroup : failGroupList) {
			printFailList.add(newPrintFail(bill, printType, failGroup));
		}
		
		return printFailList;
	}
	
	/**
	 * Wraps the failed group's printer in a new single-element list.
	 */
	private static List<ShopPrinter> newPrinterList(PrintFailGroup failGroup) {
		List<ShopPrinter> list = new ArrayList<>();
		
		list.add(failGroup.printer);
		
		return list;
	}

	/**
	 * Maps a print type code to its display string. Merged pay and merged checkout reuse the
	 * single-bill labels, and an unknown code gives an empty name.
	 */
	private static String getName(String printType) {

		if ("sendBill".equals(printType)) {
			return ResUtils.getString(R.string.ticket_send_bill);
		} else if ("payBill".equals(printType) || "mergePayBill".equals(printType)) {
			return ResUtils.getString(R.string.ticket_pay_bill);
		} else if ("checkout".equals(printType) || "mergeCheckout".equals(printType)) {
			return ResUtils.getString(R.string.ticket_checkout);
		} else if ("shift".equals(printType)) {
	
			return ResUtils.getString(R.string.ticket_shift);
		} else if ("partBill".equals(printType)) {

			return ResUtils.getString(R.string.ticket_part_bill);
		} else if ("passGoodsBill".equals(printType)) {

			return ResUtils.getString(R.string.ticket_pass_goods_bill);
		} else if ("addGoodsBill".equals(printType)) {

			return ResUtils.getString(R.string.ticket_add_goods_bill);
		} else if ("hurryGoodsBill".equals(printType)) {

			return ResUtils.getString(R.string.ticket_hurry_goods_bill);
		} else if ("changeTableBill".equals(printType)) {

			return ResUtils.getString(R.string.ticket_change_table_bill);
		} else if ("backGoodsBill".equals(printType)) {

			return ResUtils.getString(R.string.ticket_back_goods_bill);
		}

		return "";
	}
	
}
