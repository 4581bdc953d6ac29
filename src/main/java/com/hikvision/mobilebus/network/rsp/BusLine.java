/*
 * Plain holder for one bus line summary: its lineindexcode, name, type, and first and last station
 * names, each with a getter and setter.
 */
package com.hikvision.mobilebus.network.rsp;

public class BusLine {

	/**
	 * lineindexcode defaults to 0, and the String fields to null, until they are set.
	 */
	private int lineindexcode;
	private String linename;
	private String type;
	private String fisrststation;
	private String laststation;

	public int getLineindexcode() {
		return lineindexcode;
	}

	public void setLineindexcode(int lineindexcode) {
		this.lineindexcode = lineindexcode;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFisrststation() {
		return fisrststation;
	}

	public void setFisrststation(String fisrststation) {
		this.fisrststation = fisrststation;
	}

	public String getLaststation() {
		return laststation;
	}

	public void setLaststation(String laststation) {
		this.laststation = laststation;
	}
}
