/*
 * Turns bill, shift and table data plus printer setup records into printable ticket objects, and
 * creates the printer driver for a setup. Whole-bill tickets (single, merged, checkout, shift)
 * carry every setup that matches a type code, chosen by getPrinterListByCode. Per-printer tickets
 * (part, back, hurry, pass, add, change table) instead group bill items by the printers linked to
 * each item's goods through ShopDao. They then keep only the groups whose printer accepts the type
 * code. Goods lines on both paths come from parsePrintGoodsList, which nests set children under
 * their parent line.
 */
package cn.renreria.printer;

import cn.renreria.control.ShopControl;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.ShiftData;
import cn.renreria.control.entity.Table;
import cn.renreria.core.R;
import cn.renreria.dao.ShopDao;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopBillPayment;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopPrinter;
import cn.renreria.printer.entity.PrintBill;
import cn.renreria.printer.entity.PrintGoods;
import cn.renreria.printer.entity.PrintMergeBill;
import cn.renreria.printer.entity.PrintPartBill;
import cn.renreria.printer.entity.PrintPassBill;
import cn.renreria.printer.entity.PrintPayment;
import cn.renreria.printer.entity.PrintShift;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.MappingUtils;
import cn.renreria.util.RenreriaUtils;
import cn.renreria.util.ResUtils;
import cn.renreria.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterBuilder {

	/**
	 * Returns null when the interface type is neither value, so callers must check the result.
	 * init(printerSetup) is called only on a created printer, so any non-null result has already
	 * been initialised.
	 */
	public static Printer build(ShopPrinter printerSetup) {
		Printer printer = null;

		// 按接口类型创建打印机：1 网络，2 USB
		if (printerSetup.printerInterfaceType == 1) {
			printer = new NetworkPrinter();
		} else if (printerSetup.printerInterfaceType == 2) {
			printer = FactoryUtils.newImpl(UsbPrinter.class);
		}

		if (printer != null) printer.init(printerSetup);

		return printer;
	}
	
	/**
	 * Convenience overload that never requests a QR code.
	 */
	public static PrintBill buildPrintBill(Bill bill, List<ShopPrinter> printerSetupList, ShopManager shopUser,
			String printerTypeCode) {
		return buildPrintBill(bill, printerSetupList, shopUser, printerTypeCode, false);
	}

	/**
	 * Copies header and money fields from the bill one to one and selects the printers for
	 * printerTypeCode. Goods lines are built without set names (addSetName false).
	 */
	public static PrintBill buildPrintBill(Bill bill, List<ShopPrinter> printerSetupList, ShopManager shopUser,
			String printerTypeCode, boolean isPrintQrCode) {
		ShopControl shopControl = FactoryUtils.getImpl(ShopControl.class);
		PrintBill printBill = new PrintBill();
		printBill.shopId = bill.shopId;
		printBill.titleName = shopControl.getShopName();
		
		// A bar code takes priority: the subtitle shows the table name and code only when the bill
		// has no bar code.
		printBill.secondTitleName = CheckUtils.isEmpty(bill.barCode) ? ResUtils.getString(R.string.table_code_format,
				bill.shopTableName, bill.shopTableCode) : ResUtils.getString(R.string.bar_code_format, bill.barCode);
		printBill.billCode = bill.billCode;
		printBill.createTime = TimeUtils.getDateTime(bill.createTime);
		printBill.userName = shopUser.shopUserName;

		printBill.totalDiscount = bill.totalDiscount;
		printBill.subtotal = bill.totalGoodsConsume;
		printBill.totalService = bill.totalService;
		printBill.coverCharge = bill.coverCharge;
		printBill.receivables = bill.receivables;
		printBill.actualPrice = bill.actualPrice;
		printBill.reduceMantissa = bill.reduceMantissa;
		printBill.userPay = bill.userPay;
		printBill.changeBack = bill.changeBack;
		printBill.isPrintQrCode = isPrintQrCode;

		printBill.printerList = getPrinterListByCode(printerSetupList, printerTypeCode);
		printBill.goodsList = parsePrintGoodsList(bill.billItems, false);

		// Payment names are joined with single spaces. For names A and B the loop builds "A B "
		// and the substring drops the trailing space to give "A B". With no payments the field
		// stays an empty string rather than null.
		printBill.paymentMode = "";
		if (!CheckUtils.isEmpty(bill.billPayments)) {
			for (ShopBillPayment payment : bill.billPayments) {
				printBill.paymentMode += payment.paymentModeName + " ";
			}
			printBill.paymentMode = printBill.paymentMode.substring(0, printBill.paymentMode.length() - 1);
		}

		return printBill;
	}

	/**
	 * Returns null for an empty list. Each bill is rendered with buildPrintBill, where the QR flag
	 * is false for the inner tickets, and the money totals are summed across bills. shopId,
	 * billCode (taken from mainBillCode) and titleName are overwritten on each pass, so the last
	 * bill's values remain.
	 */
	public static PrintMergeBill buildPrintMergeBill(List<Bill> billList, List<ShopPrinter> printerSetupList,
			ShopManager shopUser, String printerTypeCode, boolean isPrintQrCode) {
		if (CheckUtils.isEmpty(billList)) return null;

		PrintMergeBill print = new PrintMergeBill();
		print.isPrintQrCode = isPrintQrCode;
		print.secondTitleName = "";
		print.printerList = getPrinterListByCode(printerSetupList, printerTypeCode);
		print.billList = new ArrayList<PrintBill>();
		for (Bill bill : billList) {
			PrintBill printBill = buildPrintBill(bill, printerSetupList, shopUser, printerTypeCode);
			print.shopId = bill.shopId;
			print.billCode = bill.mainBillCode;

			print.billList.add(printBill);
			print.titleName = printBill.titleName;
			// Subtitles are joined with " + ". For two bills T1 and T2 this yields "T1 + T2 + ",
			// and the trim after the loop removes the final three characters. The list is known to
			// be non-empty here, so that length never goes below zero.
			print.secondTitleName += (CheckUtils.isEmpty(bill.barCode) ? ResUtils.getString(R.string.table_code_format,
					bill.shopTableName, bill.shopTableCode) : ResUtils.getString(R.string.bar_code_format, bill.barCode)) + " + ";

			print.totalDiscount += printBill.totalDiscount;
			print.subtotal += printBill.subtotal;
			print.coverCharge += printBill.coverCharge;
			print.totalService += printBill.totalService;
			print.receivables += printBill.receivables;
		}
		print.secondTitleName = print.secondTitleName.substring(0, print.secondTitleName.length() - 3);

		return print;
	}

	/**
	 * Bills of type 1 each add a nested ticket and a subtitle part. A bill of type 2 supplies the
	 * totals, payment and change figures, which are copied rather than summed, so with several
	 * type 2 bills the last one wins. Other bill types are ignored, and shopId and billCode are
	 * never set here.
	 */
	public static PrintMergeBill buildPrintMergeCheckout(List<Bill> billList, List<ShopPrinter> printerSetupList,
			ShopManager shopUser, String printerTypeCode) {
		if (CheckUtils.isEmpty(billList)) return null;

		PrintMergeBill print = new PrintMergeBill();
		print.secondTitleName = "";
		print.printerList = getPrinterListByCode(printerSetupList, printerTypeCode);
		print.billList = new ArrayList<PrintBill>();
		for (Bill bill : billList) {
			if (bill.billType == 1) {
				PrintBill printBill = buildPrintBill(bill, printerSetupList, shopUser, printerTypeCode);

				print.billList.add(printBill);
				print.titleName = printBill.titleName;
				print.secondTitleName += (CheckUtils.isEmpty(bill.barCode) ? ResUtils.getString(
						R.string.table_code_format, bill.shopTableName, bill.shopTableCode) : ResUtils.getString(R.string.bar_code_format,
						bill.barCode)) + " + ";
			} else if (bill.billType == 2) {
				print.totalDiscount = bill.totalDiscount;
				print.subtotal = bill.totalGoodsConsume;
				print.coverCharge = bill.coverCharge;
				print.totalService = bill.totalService;
				print.receivables = bill.receivables;
				print.userPay = bill.userPay;
				print.changeBack = bill.changeBack;
				print.actualPrice = bill.actualPrice;
				print.reduceMantissa = bill.reduceMantissa;

				print.paymentMode = "";
				if (!CheckUtils.isEmpty(bill.billPayments)) {
					for (ShopBillPayment payment : bill.billPayments) {
						print.paymentMode += payment.paymentModeName + " ";
					}
					print.paymentMode = print.paymentMode.substring(0, print.paymentMode.length() - 1);
				}
			}
		}
		// 没有类型1的账单时副标题为空，不再截去" + "
		print.secondTitleName = print.secondTitleName.substring(0, Math.max(0, print.secondTitleName.length() - 3));

		return print;
	}

	/**
	 * Targets only printers registered under the fixed type code "shift". The off-duty time is
	 * read from the shift's shiftTime, and shift payments are converted to PrintPayment through
	 * MappingUtils.mappingList.
	 */
	public static PrintShift buildPrintShift(ShiftData shiftData, List<ShopPrinter> printerSetupList,
			ShopManager shopUser) {
		PrintShift print = new PrintShift();

		print.titleName = ResUtils.getString(R.string.print_shift_title);
		print.userName = shopUser.shopUserName;

		print.onDutyTime = TimeUtils.getDateTime(shiftData.data.shift.onDutyTime);
		print.offDutyTime = TimeUtils.getDateTime(shiftData.data.shift.shiftTime);
		print.cashboxBalance = shiftData.data.shift.cashboxBalance;
		print.receivables = shiftData.data.shift.receivables;
		print.reduceMantissa = shiftData.data.shift.reduceMantissa;
		print.actualPrice = shiftData.data.shift.actualPrice;

		print.printerList = getPrinterListByCode(printerSetupList, "shift");
		print.paymentList = MappingUtils.mappingList(shiftData.data.shiftPayments, PrintPayment.class);

		return print;
	}

	/**
	 * The part, back and hurry wrappers differ only in the printer type code and the title
	 * resource they pass on.
	 */
	public static List<PrintPartBill> buildPrintPartBill(Bill bill, ShopManager shopUser)  {
		return buildPrintPartBill(bill, shopUser, "partBill",
				ResUtils.getString(R.string.print_part_bill_title));
	}
	
	public static List<PrintPartBill> buildPrintBackBill(Bill bill, ShopManager shopUser)  {
		return buildPrintPartBill(bill, shopUser, "backGoodsBill",
				ResUtils.getString(R.string.print_back_bill_title));
	}
	
	public static List<PrintPartBill> buildPrintHurryBill(Bill bill, ShopManager shopUser) {
		return buildPrintPartBill(bill, shopUser, "hurryGoodsBill",
				ResUtils.getString(R.string.print_hurry_bill_title));
	}

	/**
	 * Produces one ticket per bill item per printer, so an item linked to two printers that both
	 * accept printerTypeCode yields two tickets. Returns null when the bill has no items or no
	 * item maps to any printer. It returns an empty list when groups exist but none accepts the
	 * type code. Printers are visited in HashMap order, so their tickets come out in no fixed
	 * order.
	 */
	public static List<PrintPartBill> buildPrintPartBill(Bill bill, ShopManager shopUser, String printerTypeCode,
			String titleName) {
		if (CheckUtils.isEmpty(bill.billItems)) return null;
		Map<ShopPrinter, List<BillItem>> map = parseBillItemToGroup(bill.billItems);
		if (CheckUtils.isEmpty(map)) return null;

		List<PrintPartBill> printBillItemList = new ArrayList<>();
		for (ShopPrinter printer : map.keySet()) {
			List<BillItem> billItemList = map.get(printer);
			if (CheckUtils.isEmpty(billItemList)) continue;
			if (!RenreriaUtils.isPrinterExist(printer, printerTypeCode)) continue;

			for (BillItem billItem : billItemList) {
				PrintPartBill print = new PrintPartBill();
				print.titleName = titleName;
				print.secondTitleName = CheckUtils.isEmpty(bill.barCode) ? ResUtils.getString(R.string.table_code_format,
						bill.shopTableName, bill.shopTableCode) : ResUtils.getString(R.string.bar_code_format, bill.barCode);
				print.billCode = bill.billCode;
				// Each ticket uses the item's own creation time, not the bill's.
				print.createTime = TimeUtils.getDateTime(billItem.createTime);
				print.userName = shopUser.shopUserName;

				print.goodsName = RenreriaUtils.getPrintGoodsName(billItem, true);
				print.unitName = RenreriaUtils.getStandardName(billItem);
				print.taste = billItem.tasteString;
				print.isFree = billItem.isFree;
				print.quantity = billItem.amount;

				print.printer = printer;

				printBillItemList.add(print);
			}

		}
		return printBillItemList;
	}

	public static List<PrintPassBill> buildPrintPassBill(Bill bill, ShopManager shopUser) {
		return buildPrintPassBill(bill, shopUser, "passGoodsBill",
				ResUtils.getString(R.string.print_pass_bill_title));
	}

	public static List<PrintPassBill> buildPrintAddBill(Bill bill, ShopManager shopUser) {
		return buildPrintPassBill(bill, shopUser, "addGoodsBill",
				ResUtils.getString(R.string.print_add_bill_title));
	}

	/**
	 * Builds pass-style tickets under the change-table code, then replaces every subtitle with the
	 * old and new table labels formatted together.
	 */
	public static List<PrintPassBill> buildPrintChangeTable(Bill bill, Table oldTable,
			Table newTable, ShopManager shopUser) {
		List<PrintPassBill> list = buildPrintPassBill(bill, shopUser, "changeTableBill",
				ResUtils.getString(R.string.print_change_table_title));
		
		if (!CheckUtils.isEmpty(list)) {
			for (PrintPassBill print : list) {
				// Both labels depend only on the two tables, so they are identical for every
				// ticket in the loop.
				String oldTableName = ResUtils.getString(R.string.table_code_format, oldTable.name, oldTable.code);
				String newTableName = ResUtils.getString(R.string.table_code_format, newTable.name, newTable.code);

				print.secondTitleName = ResUtils.getString(R.string.print_change_name_format,
						oldTableName, newTableName);
			}
		}
		
		
		return list;
	}

	public static List<PrintPassBill> buildPrintPassBill(Bill bill, ShopManager shopUser, String printerTypeCode,
			String titleName) {
		return buildPrintPassBill(bill, shopUser, printerTypeCode, titleName, "");
	}

	/**
	 * Unlike the part-bill path, this makes one ticket per printer, holding all of that printer's
	 * items. A non-empty secondTitleName overrides the bar code or table subtitle. The
	 * four-argument overload passes "" so the default subtitle is kept.
	 */
	public static List<PrintPassBill> buildPrintPassBill(Bill bill, ShopManager shopUser, String printerTypeCode,
			String titleName, String secondTitleName) {
		if (CheckUtils.isEmpty(bill.billItems)) return null;
		Map<ShopPrinter, List<BillItem>> map = parseBillItemToGroup(bill.billItems);
		if (CheckUtils.isEmpty(map)) return null;

		List<PrintPassBill> printBillItemList = new ArrayList<>();
		for (ShopPrinter printer : map.keySet()) {
			List<BillItem> billItemList = map.get(printer);
			if (CheckUtils.isEmpty(billItemList)) continue;
			if (!RenreriaUtils.isPrinterExist(printer, printerTypeCode)) continue;

			PrintPassBill print = new PrintPassBill();
			print.titleName = titleName;
			print.secondTitleName = CheckUtils.isEmpty(bill.barCode) ? ResUtils.getString(R.string.table_code_format,
					bill.shopTableName, bill.shopTableCode) : ResUtils.getString(R.string.bar_code_format, bill.barCode);
			if (!CheckUtils.isEmpty(secondTitleName)) print.secondTitleName = secondTitleName;
			print.billCode = bill.billCode;
			// The ticket time comes from the group's first item; the empty check above guarantees
			// that item exists.
			print.createTime = TimeUtils.getDateTime(billItemList.get(0).createTime);
			print.userName = shopUser.shopUserName;
			print.printer = printer;

			// Set names are requested here (true), unlike on the whole-bill ticket.
			print.goodsList = parsePrintGoodsList(billItemList, true);

			printBillItemList.add(print);
		}
		return printBillItemList;
	}

	/**
	 * Returns a list on every path, empty when there are no setups or none matches, so callers can
	 * assign it to printerList directly.
	 */
	private static List<ShopPrinter> getPrinterListByCode(List<ShopPrinter> printerSetupList, String printerTypeCode) {
		List<ShopPrinter> list = new ArrayList<ShopPrinter>();
		if (CheckUtils.isEmpty(printerSetupList)) return list;

		for (ShopPrinter printerSetup : printerSetupList) {
			if (RenreriaUtils.isPrinterExist(printerSetup, printerTypeCode)) {
				list.add(printerSetup);
			}
		}

		return list;
	}

	/**
	 * Each item returned by RenreriaUtils.parseToBillItem is looked up in ShopDao by its goods id,
	 * one DAO call per item. Items with no linked printer are dropped.
	 */
	private static Map<ShopPrinter, List<BillItem>> parseBillItemToGroup(List<BillItem> billItemList) {
		ShopDao shopDao = FactoryUtils.getImpl(ShopDao.class);
		Map<ShopPrinter, List<BillItem>> map = new HashMap<>();

		List<BillItem> itemList = RenreriaUtils.parseToBillItem(billItemList);
		for (BillItem bi : itemList) {
			List<ShopPrinter> printerList = shopDao.getPrinterListByGoodsId(bi.shopGoodsId);
			if (CheckUtils.isEmpty(printerList)) continue;

			addToMapPrinter(bi, map, printerList);
		}

		return map;
	}

	/**
	 * Adds the item to every printer in printerList. Keys are matched by printer id through
	 * getMapPrinter rather than by map lookup, so separate ShopPrinter objects with the same id
	 * share one list, and the first instance seen stays the key.
	 */
	private static void addToMapPrinter(BillItem billItem, Map<ShopPrinter, List<BillItem>> map,
			List<ShopPrinter> printerList) {
		for (ShopPrinter printer : printerList) {
			ShopPrinter mapPrinter = getMapPrinter(map, printer);
			if (mapPrinter == null) {
				mapPrinter = printer;
				map.put(mapPrinter, new ArrayList<BillItem>());
			}
			map.get(mapPrinter).add(billItem);
		}
	}

	/**
	 * Linear scan of the keys comparing id; returns null when no key matches.
	 */
	private static ShopPrinter getMapPrinter(Map<ShopPrinter, List<BillItem>> map, ShopPrinter printer) {
		for (ShopPrinter mapPrinter : map.keySet()) {
			if (mapPrinter.id == printer.id) return mapPrinter;
		}

		return null;
	}

	private static List<PrintGoods> parsePrintGoodsList(List<BillItem> billItemList, boolean addSetName) {
		List<PrintGoods> list = new ArrayList<>();
		if (CheckUtils.isEmpty(billItemList)) return list;

		for (BillItem billItem : billItemList) {
			list.add(parseBillItemToPrintGoods(billItem, addSetName));
		}

		return list;
	}

	/**
	 * Set children are copied into setList with amount forced to 0, so only the parent line
	 * carries money while each child keeps its quantity.
	 */
	private static PrintGoods parseBillItemToPrintGoods(BillItem bi, boolean addSetName) {
		PrintGoods result = parsePrintGoods(bi, addSetName);
		if (!CheckUtils.isEmpty(bi.billItemSets)) {
			result.setList = new ArrayList<>();
			for (BillItem billItem : bi.billItemSets) {
				PrintGoods setItem = parsePrintGoods(billItem, addSetName);
				setItem.amount = 0;
				result.setList.add(setItem);
			}
		}

		return result;
	}

	/**
	 * quantity takes the item count and amount takes the line's total goods consumption.
	 */
	private static PrintGoods parsePrintGoods(BillItem bi, boolean addSetName) {
		PrintGoods result = new PrintGoods();
		result.name = RenreriaUtils.getPrintGoodsName(bi, addSetName);
		result.taste = bi.tasteString;
		result.unitName = RenreriaUtils.getStandardName(bi);
		result.quantity = bi.amount;
		result.amount = bi.totalGoodsConsume;
		result.isFree = bi.isFree;

		return result;
	}

	/**
	 * Appends the set name in parentheses only when asked, when the name is non-empty and when the
	 * set type is 2. For example, goods X with set S gives "X(S)".
	 */
	private static String getGoodsName(ShopBillItem bi, boolean addSetName) {
		if (addSetName && !CheckUtils.isEmpty(bi.shopGoodsSetName) &&
				bi.shopGoodsSetType == 2) {
			return bi.shopGoodsName + "(" + bi.shopGoodsSetName + ")";
		} else {
			return bi.shopGoodsName;
		}
	}

}
