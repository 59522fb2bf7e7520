package com.cydero.avikokatalog.model;

/**
 * Article from the CMS; zawartosc is its HTML body.
 */
public class ArtykulTransfer {

	private Long id;

	private String tytul;

	private String zawartosc;

	public Long getId() {
		return id;
	}

	public String getTytul() {
		return tytul;
	}

	public String getZawartosc() {
		return zawartosc;
	}

}
