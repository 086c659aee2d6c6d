package com.brirefen.mengpai.bean;

/**
 * Which series a material group belongs to (SeriesGroup rows).
 */
public class SeriesGroup {
	private String seriesId;
	private String seriesName;
	private String groupId;

	/**
	 * No setters, so each object is fixed once built.
	 */
	public SeriesGroup(String seriesId, String seriesName, String groupId) {
		this.seriesId = seriesId;
		this.seriesName = seriesName;
		this.groupId = groupId;
	}

	public String getSeriesId() {
		return seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public String getGroupId() {
		return groupId;
	}
}
