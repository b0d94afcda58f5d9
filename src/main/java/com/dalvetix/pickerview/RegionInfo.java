package com.dalvetix.pickerview;

/**
 * A row of the region table: a province (type 1), a city (2) or a district (3).
 */
public class RegionInfo {

	private final int id;
	private final String name;

	public RegionInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	/** The name, which the wheels show. */
	@Override
	public String toString() {
		return name;
	}
}
