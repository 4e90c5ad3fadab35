/*
 * Holds one printer's identity, parsed from its instance path and location string, and declares
 * native Open, SendCommand and Close for talking to it. The two-argument constructor derives the
 * vendor, product and parent prefix, while the no-argument constructor with setInstancePath leaves
 * those fields null.
 */
package com.renravia.util.jni;

public class Printer {

    private String m_InstancePath; //Printer Instance ID on the device

    private String m_ParentIDPrefix;//Parent ID Prefix is the part of the instance path after the second # sign

    private String m_VendorID; //Vendor ID

    private String m_ProductID;//Product ID

    private String m_LocationInformation;//Location Information

    private int HandlePrt;

    @SuppressWarnings("static-access")
	public Printer(String InstancePath,String LocationInformation) {
		System.out.println("Enter Printer Constructor");
		m_InstancePath = InstancePath;
		System.out.println(m_InstancePath);
		String[] SubStr = m_InstancePath.split("#");
		m_ParentIDPrefix = SubStr[2];
		System.out.println(m_ParentIDPrefix);
		String[] SubsubStr = SubStr[1].split("&");
		m_VendorID = SubsubStr[0].substring(4, SubsubStr[0].length());
		m_ProductID = SubsubStr[1].substring(4, SubsubStr[1].length());
		System.out.println(m_VendorID);
		System.out.println(m_ProductID);
		m_LocationInformation = LocationInformation;
		System.out.println(m_LocationInformation);
		HandlePrt = 0;
	}
    
    public Printer(){
    	
    }

	public String getInstancePath() {
		return m_InstancePath;
	}

    public String getParentIDPrefix() {
		return m_ParentIDPrefix;
	}

    public String getVendorID() {
		return m_VendorID;
	}

    public String getProductID() {
		return m_ProductID;
	}

    public String getLocationInformation() {
		return m_LocationInformation;
	}

    public native boolean Open();

    public native boolean SendCommand(byte[] abCmd);

    public native boolean Close();

    public void setInstancePath(String m_InstancePath) {
        this.m_InstancePath = m_InstancePath;
    }

    static{
		// Runs once when the class is first initialized; a missing library throws
		// UnsatisfiedLinkError.
		System.loadLibrary("Printer");
	}
}
