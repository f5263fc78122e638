/*
 * Holds a per-instance count, label and block size, plus static debug, package and build-type
 * defaults and five level values that grow by a factor of 16 (1, 16, 256, 4096, 65536). Only the
 * label accessors are public; every other accessor is private to this class.
 */
package com.hz.card;

public final class AppConfig {
	
	
	private static boolean debugMode = false;
	private static String packageName = "com.hz.card";
	private static String buildType = "release";
	
	private int blockSize;
	private static int levelOne = 1;
	private static int levelTwo = 16;
	private static int levelThree = 256;
	private static int levelFour = 4096;
	private static int levelFive = 65536;

	private int count;
	private String label;
	
	/**
	 * The no-argument constructor leaves blockSize and count at 0 and label null, while the
	 * two-argument constructor sets blockSize to 16.
	 */
	public AppConfig() {
	}

	public AppConfig(int count, String label) {
		this.blockSize = 16;
		this.count = count;
		this.label = label;
	}

	private int getBlockSize() {
		return this.blockSize;
	}

	private void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	private int getCount() {
		return this.count;
	}

	private void setCount(int count) {
		this.count = count;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns the same count field that getCount returns.
	 */
	private int getTotalCount() {
		return this.count;
	}

}
