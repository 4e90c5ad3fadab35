/*
 * Describes one printer configured for a shop: its name, IP, interface type, scenario and type
 * strings, VID and PID strings, characters per line, state, and creation and last-change times.
 * Each field is public and paired with a getter and setter that copy the value unchanged. Unlike
 * several other entities here, it has no field marked @Id.
 */
package cn.renreria.dao.entity;

/**
 * 打印机
 */
public class ShopPrinter {
	//默认数据库递增id
	public long id;

	//店铺id
	public long shopId;

	// 打印机名称
	public String name;

	// 打印机配置的ip
	public String printerIp;
	
	// 打印机接口类型
	public int printerInterfaceType;

	// 打印场景
	public String scenarios;

	// 打印类型
	public String printType;

	// 创建时间
	public long createTime;

	// 上次操作时间
	public long lastOperateTime;
	
	// 是否可用
	public int state;
	
	//设备唯一识别码：VID
	public String VID;
	
	//设备唯一识别码：PID
	public String PID;
	
	//打印机行字符数
	public int lineCharNumber;

	/**
	 * lineCharNumber is an unchecked int, so zero or negative values are stored as given.
	 */
	public int getLineCharNumber() {
		return lineCharNumber;
	}

	public void setLineCharNumber(int lineCharNumber) {
		this.lineCharNumber = lineCharNumber;
	}

	/**
	 * The accessors keep the upper-case names getPID and setPID, matching the field PID rather
	 * than a camel-case form.
	 */
	public String getPID() {
		return PID;
	}

	public void setPID(String PID) {
		this.PID = PID;
	}

	public String getVID() {
		return VID;
	}

	public void setVID(String VID) {
		this.VID = VID;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getLastOperateTime() {
		return lastOperateTime;
	}

	public void setLastOperateTime(long lastOperateTime) {
		this.lastOperateTime = lastOperateTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * printerInterfaceType and state are bare ints, and this class defines no constants for them.
	 */
	public int getPrinterInterfaceType() {
		return printerInterfaceType;
	}

	public void setPrinterInterfaceType(int printerInterfaceType) {
		this.printerInterfaceType = printerInterfaceType;
	}

	public String getPrinterIp() {
		return printerIp;
	}

	public void setPrinterIp(String printerIp) {
		this.printerIp = printerIp;
	}

	public String getPrintType() {
		return printType;
	}

	public void setPrintType(String printType) {
		this.printType = printType;
	}

	/**
	 * scenarios and printType are free-form Strings. This class does not split or validate them.
	 */
	public String getScenarios() {
		return scenarios;
	}

	public void setScenarios(String scenarios) {
		this.scenarios = scenarios;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// All six String fields are quoted, so a null printerIp prints as printerIp='null'.
		return "ShopPrinter{" +
				"createTime=" + createTime +
				", id=" + id +
				", shopId=" + shopId +
				", name='" + name + '\'' +
				", printerIp='" + printerIp + '\'' +
				", printerInterfaceType=" + printerInterfaceType +
				", scenarios='" + scenarios + '\'' +
				", printType='" + printType + '\'' +
				", lastOperateTime=" + lastOperateTime +
				", state=" + state +
				", VID='" + VID + '\'' +
				", PID='" + PID + '\'' +
				", lineCharNumber=" + lineCharNumber +
				'}';
	}
}
