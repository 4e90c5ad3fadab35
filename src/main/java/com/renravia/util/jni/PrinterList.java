/*
 * Finds an attached printer by asking a native library for a list of device strings, turning each
 * into a Printer, and picking one by fixed identifier pairs, a caller's pair or a parent prefix.
 * Each static lookup builds a fresh list and must call Scan before reading the count or array,
 * because GetPrinters returns null until Scan has run. The array may hold null slots for entries
 * without a usable '%', so every lookup skips nulls and returns the first printer in scan order
 * that matches, or null.
 */
package com.renravia.util.jni;

import cn.renreria.util.LogUtils;

public class PrinterList {

    /**
     * Set by Scan to the number of ';'-separated entries, so it also counts entries that left a
     * null slot.
     */
    private int m_PrinterQty;//USB Printers quantity

    private Printer[] m_Printers;//The printer array

    static{// load the native library from the .so file
    	System.loadLibrary("PrinterList");
    }
    
    public static Printer getPrinterByParentIDPrefix(String ParentIDPrefix){
    	return getPrinterByParentIDPrefix(new String[]{ParentIDPrefix});
    }
    
    public static Printer getTagPrinter(){
		PrinterList myPrinterList = new PrinterList();
		myPrinterList.Scan();
		if(myPrinterList.GetPrinterQty() ==0){
			return null;
		}
		// Printers are tried in array order, and each one against the checks in order, so the
		// first printer that meets any check wins.
		for(Printer printer : myPrinterList.GetPrinters()){
			if(printer!=null){
				LogUtils.e("printer info vid:"+printer.getVendorID()+" pid:"+printer.getProductID()+" fix:"+printer.getParentIDPrefix());
				if("1FC9".equalsIgnoreCase(printer.getVendorID())&&"2016".equalsIgnoreCase(printer.getProductID())){
					LogUtils.e("equals 1FC9");
					return printer;
				}else if("6868".equalsIgnoreCase(printer.getVendorID())&&"0500".equalsIgnoreCase(printer.getProductID())){
					LogUtils.e("equals 6868");
					return printer;
				}else if("0002a0000000".equalsIgnoreCase(printer.getParentIDPrefix())){
					LogUtils.e("euals 0002a0000000");
					return printer;
				}
				
			}
		}
		return null;
	}
    
    /**
     * No scan is done, and only the instance path is set, so vendor, product and parent prefix
     * stay null.
     */
    public static Printer getLPTPrinter(String lptName){
    	Printer printer = new Printer();
    	printer.setInstancePath(lptName);
    	return printer;
    }
    
    public static Printer getUSBPrinter(String VID,String PID){
    	PrinterList myPrinterList = new PrinterList();
		myPrinterList.Scan();
		if(myPrinterList.GetPrinterQty() ==0){
			return null;
		}
		for(Printer printer : myPrinterList.GetPrinters()){
			if(printer!=null){
				LogUtils.e("printer vid:"+printer.getVendorID()+" pid:"+printer.getProductID()+" fix:"+printer.getParentIDPrefix());
				if("6868".equalsIgnoreCase(printer.getVendorID())&&"0300".equalsIgnoreCase(printer.getProductID())){
					return printer;
				}else if("0483".equalsIgnoreCase(printer.getVendorID())&&"070B".equalsIgnoreCase(printer.getProductID())){
					return printer;
				}else  if("0483".equalsIgnoreCase(printer.getVendorID())&&"5743".equalsIgnoreCase(printer.getProductID())){
					return printer;
				}else  if("0583".equalsIgnoreCase(printer.getVendorID())&&"5740".equalsIgnoreCase(printer.getProductID())){
					return printer;
				}else if("0741".equalsIgnoreCase(printer.getVendorID())&&"0055".equalsIgnoreCase(printer.getProductID())){
					return printer;
				}else if("0416".equalsIgnoreCase(printer.getVendorID())&&"5011".equalsIgnoreCase(printer.getProductID())){
					return printer;
				}else if("811E".equalsIgnoreCase(printer.getProductID())){
					return printer;
				}else if("0416".equalsIgnoreCase(printer.getProductID())){
					return printer;
				}else if("0001a0000000".equalsIgnoreCase(printer.getParentIDPrefix())){
					return printer;
				}else if("1FC9".equalsIgnoreCase(printer.getVendorID())&&"2016".equalsIgnoreCase(printer.getProductID())){
					LogUtils.e("equals 1FC9");
					return printer;
				}else if("6868".equalsIgnoreCase(printer.getVendorID())&&"0500".equalsIgnoreCase(printer.getProductID())){
					LogUtils.e("equals 6868");
					return printer;
				}else if(printer.getVendorID().equalsIgnoreCase(VID)&&printer.getProductID().equalsIgnoreCase(PID)){
					return printer;
				}else if("0002a0000000".equalsIgnoreCase(printer.getParentIDPrefix())){
					LogUtils.e("euals 0002a0000000");
					return printer;
				}
			}
		}
		return null;
    }
    
    public static Printer getPrinterByParentIDPrefix(String[] arrParentIDPrefix){
        PrinterList myPrinterList = new PrinterList();
        
        myPrinterList.Scan();
        
        if(myPrinterList.GetPrinterQty() ==0){
    		return null;// no printer found
    	}
       for(Printer printer : myPrinterList.GetPrinters()){
    		if(printer!=null){
    			for(String  ParentIDPrefix :  arrParentIDPrefix){
    				// Matching ignores case, null prefixes in the array are skipped, and an empty
    				// array finds nothing.
    				if(ParentIDPrefix!=null && ParentIDPrefix.equalsIgnoreCase(printer.getParentIDPrefix())){
    					return printer;
    				}
    			}
    			
			}
    	}
        return null;
    }

    public Printer[] GetPrinters() {
        if (m_PrinterQty == 0) {
            System.out.println("There's no usb printers in the system!");
        }
        return m_Printers;
    }

    public int GetPrinterQty(){
        return m_PrinterQty;
    }

    public void Scan(){
        int nIndexOfPercentSign;
        int len ;
        int i;
        String InstancePath;
        String LocationPath;
        String PrtStr;
        String[] PrtStrs;

        PrtStr = GetPrtArray();
        // String.split drops trailing empty strings, so a trailing ';' adds no entry, while an
        // empty result still yields one empty entry.
        PrtStrs = PrtStr.split(";");
        len = PrtStrs.length;
        if( len > 0){
            m_Printers = new Printer[len];
            m_PrinterQty = len;
            System.out.print(m_PrinterQty);
        }
        else
        {
            m_PrinterQty = 0;
            System.out.println("There's no usb printers in the system!");
        }

        for(i = 0; i < len; i++)
        {
            String sPrt = PrtStrs[i];
            nIndexOfPercentSign = sPrt.indexOf('%');
            // Entries with no '%', or with '%' at index 0, are skipped and leave a null slot in
            // the array.
            if(nIndexOfPercentSign > 0)
            {
                InstancePath = sPrt.substring(0,nIndexOfPercentSign);
                System.out.println(InstancePath);
                // Drops the entry's last character, so "a#wxyz12&wxyz34#c%L1x" gives instance path
                // "a#wxyz12&wxyz34#c" and location "L1".
                LocationPath = sPrt.substring(nIndexOfPercentSign + 1,sPrt.length()-1);
                System.out.println(LocationPath);
                // A malformed instance path throws here, which stops the rest of the scan.
                Printer Prt = new Printer(InstancePath,LocationPath);
                m_Printers[i] = Prt;
                System.out.println("Create Printer successful!");
            }
        }
    }

    /**
     * Its result is the string that Scan splits on ';' and then '%'.
     */
    private native String GetPrtArray();

}
