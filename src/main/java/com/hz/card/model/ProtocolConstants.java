/*
 * Declares two groups of private static int codes: negative result values, and positive codes
 * written in hex. It also declares two byte-array buffers that start null. Because every field is
 * private, subclasses such as PosTransaction cannot use these names, and PosTransaction writes
 * literals such as -93 and -31 instead. The class declares no methods, so nothing here reads or
 * changes any field. Each name spells its value, so an entry can be checked by eye.
 */
package com.hz.card.model;

public class ProtocolConstants {

	// result codes
	private static int resultMinus92 = -92;
	private static int resultMinus91 = -91;
	private static int resultMinus97 = -97;
	private static int resultMinus77 = -77;
	private static int resultMinus93 = -93;
	private static int resultMinus98 = -98;
	private static int resultMinus95 = -95;
	private static int resultMinus94 = -94;
	private static int resultMinus99 = -99;

	/**
	 * A second run of negative results, listed out of numeric order, e.g. resultMinus20 holds -20.
	 */
	private static int resultMinus20 = -20;
	private static int resultMinus21 = -21;
	private static int resultMinus12 = -12;
	private static int resultMinus30 = -30;
	private static int resultMinus31 = -31;
	private static int resultMinus40 = -40;
	private static int resultMinus32 = -32;
	private static int resultMinus33 = -33;
	private static int resultMinus34 = -34;
	private static int resultMinus35 = -35;
	private static int resultMinus36 = -36;
	private static int resultMinus37 = -37;
	private static int resultMinus38 = -38;
	private static int resultMinus39 = -39;
	private static int resultMinus11 = -11;
	private static int resultMinus96 = -96;
	/**
	 * A zero result is what chooseEcashApp returns when all three card commands succeed.
	 */
	private static int resultSuccess = 0x00;

	/**
	 * Positive codes are named by their decimal value, e.g. 0x12c is 256 + 2*16 + 12 = 300, hence
	 * code300.
	 */
	private static int code1 = 0x01;
	private static int code2 = 0x02;
	private static int code30 = 0x1E;
	private static int code3 = 0x03;
	private static int code300 = 0x12c;
	private static int code1173 = 0x495;
	private static int code1161 = 0x489;
	private static int code1149 = 0x47d;
	private static int code1137 = 0x471;
	private static int code909 = 0x38d;
	private static int code947 = 0x3b3;
	private static int code1004 = 0x3ec;
	private static int code959 = 0x3bf;
	private static int code916 = 0x394;
	private static int code918 = 0x396;
	private static int code964 = 0x3c4;
	private static int code973 = 0x3cd;
	private static int code683 = 0x2ab;
	private static int code753 = 0x2f1;
	private static int code741 = 0x2e5;
	private static int code777 = 0x309;
	private static int code1073 = 0x431;
	private static int code765 = 0x2fd;
	private static int code801 = 0x321;
	private static int code789 = 0x315;
	private static int code1006 = 0x3ee;

	/**
	 * The codes here also carry their decimal values in their names, e.g. 0x29c is 2*256 + 9*16 +
	 * 12 = 668.
	 */
	private static int code668 = 0x29c;
	private static int code658 = 0x292;
	private static int code654 = 0x28e;
	private static int code662 = 0x296;
	private static int code640 = 0x280;
	private static int code666 = 0x29a;
	/**
	 * code640Copy repeats 0x280, the same 640 held by code640; code512Copy likewise repeats
	 * code512.
	 */
	private static int code640Copy = 0x280;
	private static int code938 = 0x3aa;
	private static int code982 = 0x3d6;
	private static int code990 = 0x3de;
	private static int code995 = 0x3e3;
	private static int code721 = 0x2d1;
	private static int code736 = 0x2e0;
	private static int code731 = 0x2db;
	private static int code726 = 0x2d6;
	private static int code646 = 0x286;
	private static int code1070 = 0x42e;
	private static int code710 = 0x2c6;
	private static int code929 = 0x3a1;
	private static int code912 = 0x390;
	private static int code512 = 0x200;
	private static int code669 = 0x29d;
	private static int code674 = 0x2a2;
	private static int code691 = 0x2b3;
	private static int code954 = 0x3ba;
	private static int code718 = 0x2ce;
	private static int code873 = 0x369;
	private static int code861 = 0x35d;
	private static int code897 = 0x381;
	private static int code885 = 0x375;
	private static int code679 = 0x2a7;
	private static int code825 = 0x339;
	private static int code813 = 0x32d;
	private static int code849 = 0x351;
	private static int code837 = 0x345;
	private static int code512Copy = 0x200;
	private static int code927 = 0x39f;
	/**
	 * Both buffers start null, and this class never assigns them.
	 */
	private static byte[] firstBuffer = null;
	private static byte[] secondBuffer = null;
	private static int code537 = 0x219;
	/**
	 * code1Copy holds 1, the same as code1.
	 */
	private static int code1Copy = 0x001;
	/**
	 * 0x4A54 works out to 4*4096 + 10*256 + 5*16 + 4 = 19028.
	 */
	private static int code19028 = 0x4A54;
	private static int code554 = 0x22A;

}
