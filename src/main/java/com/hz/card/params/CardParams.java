/*
 * Holds three three-element arrays: counters all zero, labels all "test", and weights all one.
 * Every accessor is private, and the setters keep the caller's array reference as is.
 */
package com.hz.card.params;

public final class CardParams {
	private int[] counters = {0, 0, 0};
	private String[] labels = {"test", "test", "test"};
	private int[] weights = {1, 1, 1};

	private int[] getCounters() {
		return this.counters;
	}

	private void setCounters(int[] counters) {
		this.counters = counters;
	}

	private String[] getLabels() {
		return this.labels;
	}

	private void setLabels(String[] labels) {
		this.labels = labels;
	}

	private int[] getWeights() {
		return this.weights;
	}

	private void setWeights(int[] weights) {
		this.weights = weights;
	}
}
