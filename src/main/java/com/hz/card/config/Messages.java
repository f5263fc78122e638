/*
 * Static string constants: zero-filled strings of fixed widths, keys for terminal, dining-room and
 * booth values, a shared session key, a last-error slot, and Chinese status messages for FTP
 * connect, upload, download and delete.
 */
package com.hz.card.config;

public final class Messages {
  /**
   * The session key of the device login; sixteen zeros until the host has given one.
   */
  public static String sessionKey = "0000000000000000";
  private static String cardPattern = "99001001";
  private static String cardPatternAlt = "8800000000010001";
  /**
   * Each zero string's length matches its name, e.g. sevenZero is 7 characters; sevenZeroB and
   * eightZeroB repeat the 7 and 8 widths.
   */
  private static String singleZero = "0";
  private static String tripleZero = "000";
  private static String quadZero = "0000";
  private static String sixZero = "000000";
  private static String sevenZero = "0000000";
  private static String eightZero = "00000000";
  private static String elevenZero = "00000000000";
  private static String twelveZero = "000000000000";
  private static String fourteenZero = "00000000000000";
  private static String sixteenZero = "0000000000000000";
  private static String nineteenZero = "0000000000000000000";
  private static String twentyZero = "00000000000000000000";
  private static String sevenZeroB = "0000000";
  private static String eightZeroB = "00000000";
  /**
   * The public pads are 11, 7 and 8 characters long, the same widths as FrameBuilder's deviceNo,
   * batchNo and checkCode defaults.
   */
  public static String zeroPadEleven = "00000000000";
  public static String zeroPadSeven = "0000000";
  public static String zeroPadEight = "00000000";
  
  /**
   * Key names are kept in this exact spelling and case, e.g. diningRoomID ends in capital ID.
   */
  private static String terminalInfoKey = "terminalInfo";
  private static String diningRoomIdKey = "diningRoomID";
  private static String diningRoomCodeKey = "diningRoomCode";
  private static String diningRoomNameKey = "diningRoomName";
  private static String boothIdKey = "boothID";
  private static String boothCodeKey = "boothCode";
  private static String boothNameKey = "boothName";
  /**
   * Starts as null until assigned.
   */
  private static String lastError;
  
  /**
   * Status texts, one for each FTP outcome: connect, disconnect, missing file, and the success,
   * failure or in-progress state of upload, download and delete.
   */
  private static String ftpConnectSuccess = "ftp连接成功";
  private static String ftpConnectFail = "ftp连接失败";
  private static String ftpDisconnect = "ftp断开连接";
  private static String ftpUploadFileMissing = "ftp上文件不存在";
  private static String ftpUploadSuccess = "ftp文件上传成功";
  private static String ftpUploadFail = "ftp文件上传失败";
  private static String ftpUploading = "ftp文件正在上传";
  private static String ftpDownloading = "ftp文件正在下载";
  private static String ftpDownloadSuccess = "ftp文件下载成功";
  private static String ftpDownloadFail = "ftp文件下载失败";
  private static String ftpDeleteSuccess = "ftp文件删除成功";
  private static String ftpDeleteFail = "ftp文件删除失败";
}
