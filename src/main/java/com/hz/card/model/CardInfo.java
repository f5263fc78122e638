/*
 * A plain record of a card's code, image path, name and price, all kept as strings that start
 * empty rather than null. Setters store values unchecked, so a null passed in prints as "null" in
 * the toString output.
 */
package com.hz.card.model;

public final class CardInfo {

	private String code = "";
	private String imgPath = "";
	private String name = "";
	private String price = "";
	public final String getCode() {
		return this.code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getImgPath() {
		return this.imgPath;
	}

	public final void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPrice() {
		return this.price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	@Override
	public final String toString() {
		// The output labels the image path "img_path", e.g. "code: 1, img_path: a.png, name: x,
		// price: 5".
		return "code: " + this.code + ", img_path: " + this.imgPath + ", name: " + this.name + ", price: " + this.price;
	}

}
