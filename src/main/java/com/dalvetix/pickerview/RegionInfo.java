package com.dalvetix.pickerview;

/**
 * A row of the region table: a province (type 1), a city (2) or a district (3).
 */
public class RegionInfo {

	private final int id;
	private final int parentId;
	private final String name;
	private final int type;

	public RegionInfo(int id, int parentId, String name, int type) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		this.type = type;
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
