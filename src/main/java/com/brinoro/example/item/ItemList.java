/*
 * Plain mutable holder for product data, with every value kept as a String. Different code fills
 * different fields. The listing parse sets id, name, image, price, rate, store count and text. The
 * favourites table fills only id, name and image, through the three-argument constructor. Any
 * field a source does not set stays null, so readers must cope with null values.
 */
package com.brinoro.example.item;

/**
 * One product, as a listing row, a details reply or a saved favourite.
 */
public class ItemList {

	/**
	 * Key for saving, removing and looking up favourites, and sent to the details screen as the
	 * "_id" extra.
	 */
	private String productId;
	private String productName;
	/**
	 * Held as the text received; nothing here parses it into a number.
	 */
	private String productPrice;
	private String productDescription;
	private String productFeaturedImage;
	/**
	 * Four attribute slots, numbered 1 to 4, each with a label, an icon reference and a value.
	 * Neither the listing parse nor the favourites table sets any of them.
	 */
	private String categoryAttributes1;
	private String categoryAttributes1Icon;
	private String categoryAttributes1Value;
	private String categoryAttributes2;
	private String categoryAttributes2Icon;
	private String categoryAttributes2Value;
	private String categoryAttributes3;
	private String categoryAttributes3Icon;
	private String categoryAttributes3Value;
	private String categoryAttributes4;
	private String categoryAttributes4Icon;
	private String categoryAttributes4Value;
	/**
	 * Rate and store count arrive as strings in the listing reply and are never converted to
	 * numbers here.
	 */
	private String productRate;
	private String productText;
	/**
	 * Not set by the listing parse or the favourites table.
	 */
	private String productVideo;
	private String storeCount;

	/**
	 * Used by the listing parser, which then fills the fields through setters.
	 */
	public ItemList() {
	}

	/**
	 * Carries only the id; every other field stays null.
	 */
	public ItemList(String productId) {
		this.productId = productId;
	}

	/**
	 * Matches the three columns of the favourites table, which is the shape DatabaseHelper's query
	 * builds for each row.
	 */
	public ItemList(String productId, String productName, String productFeaturedImage) {
		this.productId = productId;
		this.productName = productName;
		this.productFeaturedImage = productFeaturedImage;
	}

	/**
	 * Used as the favourites key by addToFavorite and removeFav.
	 */
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Saved to the favourites table and sent as the "name" extra when a favourite is opened.
	 */
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	/**
	 * Stored as the image column when a product is made a favourite.
	 */
	public String getProductFeaturedImage() {
		return productFeaturedImage;
	}

	public void setProductFeaturedImage(String productFeaturedImage) {
		this.productFeaturedImage = productFeaturedImage;
	}

	public String getCategoryAttributes1() {
		return categoryAttributes1;
	}

	public void setCategoryAttributes1(String categoryAttributes1) {
		this.categoryAttributes1 = categoryAttributes1;
	}

	public String getCategoryAttributes1Icon() {
		return categoryAttributes1Icon;
	}

	public void setCategoryAttributes1Icon(String categoryAttributes1Icon) {
		this.categoryAttributes1Icon = categoryAttributes1Icon;
	}

	public String getCategoryAttributes1Value() {
		return categoryAttributes1Value;
	}

	public void setCategoryAttributes1Value(String categoryAttributes1Value) {
		this.categoryAttributes1Value = categoryAttributes1Value;
	}

	public String getCategoryAttributes2() {
		return categoryAttributes2;
	}

	public void setCategoryAttributes2(String categoryAttributes2) {
		this.categoryAttributes2 = categoryAttributes2;
	}

	public String getCategoryAttributes2Icon() {
		return categoryAttributes2Icon;
	}

	public void setCategoryAttributes2Icon(String categoryAttributes2Icon) {
		this.categoryAttributes2Icon = categoryAttributes2Icon;
	}

	public String getCategoryAttributes2Value() {
		return categoryAttributes2Value;
	}

	public void setCategoryAttributes2Value(String categoryAttributes2Value) {
		this.categoryAttributes2Value = categoryAttributes2Value;
	}

	public String getCategoryAttributes3() {
		return categoryAttributes3;
	}

	public void setCategoryAttributes3(String categoryAttributes3) {
		this.categoryAttributes3 = categoryAttributes3;
	}

	public String getCategoryAttributes3Icon() {
		return categoryAttributes3Icon;
	}

	public void setCategoryAttributes3Icon(String categoryAttributes3Icon) {
		this.categoryAttributes3Icon = categoryAttributes3Icon;
	}

	public String getCategoryAttributes3Value() {
		return categoryAttributes3Value;
	}

	public void setCategoryAttributes3Value(String categoryAttributes3Value) {
		this.categoryAttributes3Value = categoryAttributes3Value;
	}

	public String getCategoryAttributes4() {
		return categoryAttributes4;
	}

	public void setCategoryAttributes4(String categoryAttributes4) {
		this.categoryAttributes4 = categoryAttributes4;
	}

	public String getCategoryAttributes4Icon() {
		return categoryAttributes4Icon;
	}

	public void setCategoryAttributes4Icon(String categoryAttributes4Icon) {
		this.categoryAttributes4Icon = categoryAttributes4Icon;
	}

	public String getCategoryAttributes4Value() {
		return categoryAttributes4Value;
	}

	public void setCategoryAttributes4Value(String categoryAttributes4Value) {
		this.categoryAttributes4Value = categoryAttributes4Value;
	}

	public String getProductRate() {
		return productRate;
	}

	public void setProductRate(String productRate) {
		this.productRate = productRate;
	}

	public String getProductText() {
		return productText;
	}

	public void setProductText(String productText) {
		this.productText = productText;
	}

	public String getProductVideo() {
		return productVideo;
	}

	public void setProductVideo(String productVideo) {
		this.productVideo = productVideo;
	}

	/**
	 * The count is kept as the server's text, for example "3"; no arithmetic is done on it.
	 */
	public String getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(String storeCount) {
		this.storeCount = storeCount;
	}
}
