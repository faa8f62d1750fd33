package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One field of an OA document: a name with one or more value parts, shown joined.
 */
public class DetailinfoBean implements Serializable {
	private String name;
	private List<String> value;

	public String getName() {
		return name;
	}

	public List<String> getValue() {
		return value;
	}
}
