/*
 * Holds one map point's text fields and works out its coordinates, at construction, from a
 * bracketed "lat,lng" location string.
 */
package com.telvorix.imali.member.net;

public class MapPoint {

	private String title;
	private String snippet;
	private double latitude;
	private double longitude;
	private String location;
	private String url;
	private String imageUrl;
	private String description;
	private String category;
	private String phone;
	private String email;
	private String website;
	private String note;
	
	public MapPoint(String title, String snippet, String location, String phone, String email, String website,
			String url, String imageUrl, String description, String category, String note) {
		this.title = title;
		this.snippet = snippet;
		this.location = location;
		this.url = url;
		this.imageUrl = imageUrl;
		this.description = description;
		this.category = category;
		this.phone = phone;
		this.email = email;
		this.website = website;
		// Brackets are stripped from the local copy only, so the location field keeps them. For
		// example, "[12.5, -3.25]" gives latitude 12.5 and longitude -3.25, since parseDouble
		// ignores the space.
		location = location.replace("[", "");
		location = location.replace("]", "");
		// A null location, a string with no comma, an empty string or non-numeric parts all throw
		// from the constructor; parts after the second are ignored.
		String[] parts = location.split(",");
		latitude = Double.parseDouble(parts[0]);
		longitude = Double.parseDouble(parts[1]);
		this.note = note;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getUrl() {
		return url;
	}

	public String getNote() {
		return note;
	}
}
