/*
 * Checked exception carrying a numeric error code and a detail string; its message is the Chinese
 * text messageFor picks for that code. By constant name, codes fall in bands: 98xx frame parsing
 * and database, 99xx socket and Oracle, 97xx company, device and COM port. 10xx cover version and
 * heartbeat, 30xx black and white lists, 50xx card and account, 60xx original transactions and
 * 70xx consume codes. Both constructors are private, so instances are made only inside this class.
 * describeCode gives the same text without building an exception.
 */
package com.hz.card.packet;

public final class CardException extends Exception {

  private static int ERROR_NONE = 0;
  private static int ERROR_FIRST_BYTE = 9801;
  private static int ERROR_HEADER_LENGTH = 9802;
  private static int ERROR_BODY_LENGTH = 9803;
  private static int ERROR_LAST_BYTE = 9804;
  private static int ERROR_DB_CONNECT = 9805;
  private static int ERROR_DB_DRIVER = 9806;
  private static int ERROR_POOL_RELEASE = 9807;
  private static int ERROR_CONNECTION_CLOSE = 9808;
  private static int ERROR_SEND_FLAG = 9809;
  private static int ERROR_RESERVED_9810 = 9810;
  private static int ERROR_FRAME_LENGTH = 9811;
  private static int ERROR_FRAME_BODY = 9812;
  private static int ERROR_CHECK_FLAG = 9813;
  private static int ERROR_SOCKET = 9901;
  private static int ERROR_ORACLE = 9902;
  private static int ERROR_ORACLE_FORMAT = 9903;

  private static int ERROR_COMPANY_MISSING = 9701;
  private static int ERROR_DEVICE_MISSING = 9702;
  private static int ERROR_DEVICE_BIND = 9703;
  private static int ERROR_NO_CARD_DATA = 9704;
  private static int ERROR_COM_MISSING = 9705;
  private static int ERROR_COM_LENGTH = 9706;
  private static int ERROR_COM_FLAG = 9707;

  private static int ERROR_VERSION_MISSING = 1001;
  private static int ERROR_HEARTBEAT = 1002;
  private static int ERROR_DATA_MISSING = 1003;

  private static int ERROR_BLACKLIST_FLAG = 3001;
  private static int ERROR_LIST_EMPTY = 3002;
  private static int ERROR_LIST_INDEX = 3003;

  private static int ERROR_CARD_UNREGISTERED = 5001;
  private static int ERROR_ACCOUNT_UNREGISTERED = 5002;
  private static int ERROR_STAFF_UNREGISTERED = 5003;
  private static int ERROR_STAFF_ACCOUNT_UNREGISTERED = 5004;
  private static int ERROR_INSUFFICIENT_BALANCE = 5005;
  private static int ERROR_ACCOUNT_STATUS = 5007;

  private static int ERROR_ORIGINAL_MISSING = 6001;
  private static int ERROR_ORIGINAL_AMOUNT_MISSING = 6002;

  private static int ERROR_CONSUME_INVALID = 7001;
  private static int ERROR_CONSUME_USED = 7002;
  private static int ERROR_CONSUME_NOT_STARTED = 7003;
  private static int ERROR_CONSUME_EXPIRED = 7004;

  /**
   * code and detail are set only by the constructors.
   */
  private int code;
  private String detail;

  /**
   * A switch from code to message; codes without a case, among them ERROR_NONE (0), 9810 and 1003,
   * return null, and an exception built from them then has a null message.
   */
  private static String messageFor(int code) {
    switch (code) {
      case 9801: {
        return "对接系统异常:报文第一字节解析失败：非0X7E,请紧急联系对接系统服务供应商排查出来此交易！";
      }
      case 9802: {
        return "对接系统异常:解析报文头.报文体长度失败：长度字节数不足2位,请紧急联系对接系统服务供应商排查出来此交易！";
      }
      case 9803: {
        return "对接系统异常:根据报文头->报文体长度去读取相应字节数组失败：未读取到对应长度得字节数组,请紧急联系对接系统服务供应商！";
      }
      case 9804: {
        return "对接系统异常:报文最后一字节解析失败：非0X0D,请紧急联系对接系统服务供应商排查出来此交易！";
      }
      case 9805: {
        return "系统级异常:获取数据库连接失败,请紧急联系系统服务供应商！";
      }
      case 9806: {
        return "系统级异常:加载数据库驱动失败,请紧急联系系统服务供应商！";
      }
      case 9807: {
        return "系统级异常:数据库连接池释放失败,请紧急联系系统服务供应商！";
      }
      case 9808: {
        return "系统级异常:释放数据库连接失败,请紧急联系对接系统服务供应商排查出来此交易！";
      }
      case 9809: {
        return "报文发送请求标志：非0X30，请紧急联系对接系统服务供应商排查出来此交易！";
      }
      case 9811: {
        return "对接系统异常:市民卡报表流格式报文长度字节错误,请紧急联系对接系统服务供应商！";
      }
      case 9812: {
        return "对接系统异常:市民卡报表流格式报文体长度错误,请紧急联系对接系统服务供应商！";
      }
      case 9813: {
        return "报文发送check标志，非法报文，请紧急联系对接系统服务供应商排查出来此交易！";
      }
      case 9901: {
        return "Socket通讯链接错误";
      }
      case 9902: {
        return "系统级异常:Oracle数据库错误,请紧急联系系统服务供应商！";
      }
      case 9903: {
        return "系统级异常:Oracle 数据格式异常,请紧急联系系统服务供应商！";
      }
      case 9701: {
        return "公司信息未注册或停用";
      }
      case 9702: {
        return "网点信息设备未注册或停用";
      }
      case 9703: {
        return "设备信息未注册或绑定";
      }
      case 9704: {
        return "无刷卡数据，不生成文件！";
      }
      case 9705: {
        return "设备未发现COM口";
      }
      case 9706: {
        return "COM返回数据长度不合法";
      }
      case 9707: {
        return "COM返回数据标志非0x00";
      }


      case 1001: {
        return "获取设备系统版本版本信息失败，服务器未配置版本信息";
      }
      case 1002: {
        return "心跳包更新数据失败";
      }


      case 3001: {
        return "设备上传下载黑白名单标志不正确";
      }
      case 3002: {
        return "获取黑／白名单卡信息记录条数为空";
      }
      case 3003: {
        return "获取黑／白名单卡信息开始索引越界";
      }
      case 5001: {
        return "卡片未注册，请紧急联系系统服务供应商！";
      }
      case 5002: {
        return "卡片账户为注册，请紧急联系系统服务供应商！";
      }
      case 5003: {
        return "卡片人员信息未注册，请紧急联系系统服务供应商！";
      }
      case 5004: {
        return "卡片人员账户未注册，请紧急联系系统服务供应商！";
      }
      case 5005: {
        return "卡片人员账户余额不足，请先充值！";
      }
      case 5007: {
        return "卡片账户状态异常！";
      }
      case 6001: {
        return "原始交易记录不存在，充值/冲正异常！";
      }
      case 6002: {
        return "原始交易金额记录不存在，充值/冲正异常！";
      }
      case 7001: {
        return "无效消费码！";
      }
      case 7002: {
        return "消费码已被使用！";
      }
      case 7003: {
        return "消费码未开始使用时间！";
      }
      case 7004: {
        return "消费码已过期 (失效)！";
      }
      // Also reached by any negative or unlisted code.
      default: {
        return null;
      }
    }
  }

  private String getDetail() {
    return this.detail;
  }

  private String getCodeText() {
    // Decimal text of the code, e.g. 5005 gives "5005".
    return this.code + "";
  }

  private int getCode() {
    return this.code;
  }

  /**
   * Example: code 9804 gives the case 9804 message, code 9804 and detail "", so getDetail never
   * returns null after this constructor.
   */
  private CardException(int code) {
    super(messageFor(code));
    this.code = code;
    this.detail = "";
  }

  /**
   * detail is stored as passed, so it may be null here; the message still depends on code alone.
   */
  private CardException(int code, String detail) {
    super(messageFor(code));
    this.code = code;
    this.detail = detail;
  }

  /**
   * Public lookup into the same table; unknown codes return null, e.g. describeCode(0).
   */
  public static String describeCode(int n) {
    return messageFor(n);
  }
}
