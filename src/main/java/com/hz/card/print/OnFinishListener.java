/*
 * Single-method callback interface; implementers run onFinished when told to.
 */
package com.hz.card.print;

public interface OnFinishListener {
	public void onFinished();
}
