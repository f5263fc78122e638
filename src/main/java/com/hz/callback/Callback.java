package com.hz.callback;

/**
 * Completion hook; getValue supplies the string result a caller reads back.
 */
public interface Callback {

	public void onComplete();

	/**
	 * @return string data
	 */
	public String getValue();

}
