package com.brinoro.example.item;

import java.io.Serializable;

/**
 * One store that sells a product, with its price there. Serializable so that a list of them can
 * travel in a fragment's arguments.
 */
public class ItemStore implements Serializable {

	private static final long serialVersionUID = 1L;

	private String storeName;
	private String storeLogo;
	private String storePrice;
	private String storeUrl;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public String getStorePrice() {
		return storePrice;
	}

	public void setStorePrice(String storePrice) {
		this.storePrice = storePrice;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}
}
