/*
 * Holds one language's name, description, preparation and allergen texts for a product, plus its
 * index and two flags. Fields are private with getters only, so nothing in this class changes them
 * after creation.
 */
package com.cydero.avikokatalog.model;

import java.io.Serializable;

/**
 * Per-language texts of a product. Serializable because Product is serialized with its versions.
 */
public class ProductLangVersion implements Serializable {

	/**
	 * Language whose code identifies which version this is.
	 */
	private Language lang;

	private int idx;

	private boolean active;

	private boolean dostepnyMobilnie;

	private String name;

	private String description;

	private String prepMerryChef;

	private String alergens;

	public Language getLang() {
		return lang;
	}

	public int getIdx() {
		return idx;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isDostepnyMobilnie() {
		return dostepnyMobilnie;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPrepMerryChef() {
		return prepMerryChef;
	}

	public String getAlergens() {
		return alergens;
	}

}
