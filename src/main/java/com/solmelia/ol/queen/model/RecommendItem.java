/*
 * Plain data holder for one recommended entry: a code, a display title, an image URL used for its
 * thumbnail and a separate link URL.
 */
package com.solmelia.ol.queen.model;

public class RecommendItem {
	private String code;
	private String title;
	private String imageUrl;
	private String url;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
