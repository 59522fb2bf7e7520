package com.cydero.avikokatalog.model;

import java.util.List;

/**
 * Region from the CMS with its own server and the codes of its languages. The spinner of regions
 * shows toString, that is the name.
 */
public class RegionTransfer {

	private Long uniqId;

	private String name;

	private String serverUrl;

	private List<String> langs;

	public Long getUniqId() {
		return uniqId;
	}

	public void setUniqId(Long uniqId) {
		this.uniqId = uniqId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public List<String> getLangs() {
		return langs;
	}

	@Override
	public String toString() {
		return name;
	}

}
