/*
 * Holds one shop's fields in memory with plain getters and setters and no checks. Strings stay
 * null and coordinates stay 0.0 until they are set. Latitude and longitude are doubles, while
 * t_shop stores lat and lng as TEXT, so values need converting when they move between the two.
 */
package com.sytalix.android.db;

/**
 * 店舗情報Entityクラス
 */
public final class ShopInfo {

	/** ID */
	protected String id;
	/** 店舗名 */
	protected String name;
	/** 説明 */
	protected String description;
	/** 住所 */
	protected String address;
	/** App download Url */
	protected String downloadUrl;
	/** 予約Url */
	protected String reserveUrl;
	/** latitude 緯度 */
	protected double latitude;
	/** longitude 経度 */
	protected double longitude;
	/** アプリバージョン */
	protected String appVersion;
	/** トラッキングID */
	protected String trackingId;

	public final String getId() {
		return id;
	}

	/**
	 * Returns 0.0 when setLatitude was never called, and that cannot be told apart from a real
	 * coordinate of zero.
	 */
	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(final double latitude) {
		this.latitude = latitude;
	}

	public final void setId(final String id) {
		this.id = id;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(final double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Address is one field, while t_shop has address1 and address2.
	 */
	public final void setDescription(final String description) {
		// description has no getter here, so a value set this way cannot be read back through this
		// class; appVersion is the same.
		this.description = description;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(final String address) {
		this.address = address;
	}

	public final void setAppVersion(final String appVersion) {
		this.appVersion = appVersion;
	}

	public final String getTrackingId() {
		return trackingId;
	}

	public final void setTrackingId(final String trackingId) {
		this.trackingId = trackingId;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	public final void setDownloadUrl(final String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getReserveUrl() {
		return reserveUrl;
	}

	public final void setReserveUrl(final String reserveUrl) {
		this.reserveUrl = reserveUrl;
	}
}
