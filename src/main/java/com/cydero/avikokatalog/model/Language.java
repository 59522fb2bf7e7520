package com.cydero.avikokatalog.model;

import java.io.Serializable;

/**
 * Language of a product or inspiration version; its code is compared ignoring case.
 */
public class Language implements Serializable {

	private String code;

	public String getCode() {
		return code;
	}

}
