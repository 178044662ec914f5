package com.brinoro.example.item;

/**
 * One row of a category, sub-category, brand or drawer list. The type is the row's "next_view",
 * which picks the screen that a tap opens.
 */
public class ItemCategory {

	private String id;
	private String name;
	private String imageUrl;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
