/*
 * Plain data holder for one bus station, with only getters and setters. Its fields form two
 * groups: station identity and position, including lineIndexCode, and line-related data such as
 * lineId, distance, direction, serial number, normal flag and a second longitude and latitude
 * pair. No field is derived from another, so each value is exactly what was last set.
 */
package com.hikvision.mobilebus.network.rsp;

public class BusStation {

	/**
	 * int and double fields default to 0 and String fields to null when unset, so a 0 cannot be
	 * told apart from an absent value.
	 */
	private int stationindexcode;
	private String stationName;
	private int stationType;
	/**
	 * stationLongitude and stationgLatitude are independent of the longitude and latitude fields
	 * below; setting one pair leaves the other unchanged.
	 */
	private double stationLongitude;
	private double stationgLatitude;
	private int lineIndexCode;

	public int getStationindexcode() {
		return stationindexcode;
	}

	public void setStationindexcode(int stationindexcode) {
		this.stationindexcode = stationindexcode;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public int getStationType() {
		return stationType;
	}

	public void setStationType(int stationType) {
		this.stationType = stationType;
	}

	public double getStationLongitude() {
		return stationLongitude;
	}

	public void setStationLongitude(double stationLongitude) {
		this.stationLongitude = stationLongitude;
	}

	public double getStationgLatitude() {
		return stationgLatitude;
	}

	public void setStationgLatitude(double stationgLatitude) {
		this.stationgLatitude = stationgLatitude;
	}

	/**
	 * lineIndexCode and lineId are separate fields, and neither is copied into the other.
	 */
	public int getLineIndexCode() {
		return lineIndexCode;
	}

	public void setLineIndexCode(int lineIndexCode) {
		this.lineIndexCode = lineIndexCode;
	}

	private int lineId;
	/**
	 * distance is an int, so a fractional distance cannot be stored here.
	 */
	private int distance;
	private int lineDirection;
	private int lineType;
	private String lineName;
	/**
	 * The String fields ending in Cn are set independently of the int fields they are named after,
	 * and nothing keeps each pair in step.
	 */
	private String lineDirectionCn;
	private String stationTypeCn;
	/**
	 * stationSerialNumber is stored as given; this class enforces no ordering or uniqueness.
	 */
	private int stationSerialNumber;
	/**
	 * isNormal is an int rather than a boolean, so values other than 0 and 1 are kept as well.
	 */
	private int isNormal;
	private String isNormalCn;
	private double longitude;
	private double latitude;

	public int getLineId() {
		return lineId;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getLineDirection() {
		return lineDirection;
	}

	public void setLineDirection(int lineDirection) {
		this.lineDirection = lineDirection;
	}

	public int getLineType() {
		return lineType;
	}

	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getLineDirectionCn() {
		return lineDirectionCn;
	}

	public void setLineDirectionCn(String lineDirectionCn) {
		this.lineDirectionCn = lineDirectionCn;
	}

	public String getStationTypeCn() {
		return stationTypeCn;
	}

	public void setStationTypeCn(String stationTypeCn) {
		this.stationTypeCn = stationTypeCn;
	}

	public int getStationSerialNumber() {
		return stationSerialNumber;
	}

	public void setStationSerialNumber(int stationSerialNumber) {
		this.stationSerialNumber = stationSerialNumber;
	}

	public int getIsNormal() {
		return isNormal;
	}

	public void setIsNormal(int isNormal) {
		this.isNormal = isNormal;
	}

	public String getIsNormalCn() {
		return isNormalCn;
	}

	public void setIsNormalCn(String isNormalCn) {
		this.isNormalCn = isNormalCn;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
