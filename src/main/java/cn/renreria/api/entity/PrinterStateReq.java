package cn.renreria.api.entity;

/**
 * 打印机状态上报, 字段按名称从 ShopPrinter 复制
 */
public class PrinterStateReq {

    public long id;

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

    public long createTime;

    public long lastOperateTime;

    // 连接测试结果: 1可用, 0不可用
    public int state;

    public String VID;

    public String PID;

    // 打印机行字符数
    public int lineCharNumber;
}
