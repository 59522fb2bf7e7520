package com.cydero.avikokatalog.model;

import java.util.List;

/**
 * Seller card from the CMS. regiony holds the markers "Gastronomik"/"Dystrybutor" and the regions,
 * some as "CODE:Name".
 */
public class SprzedawcaTransfer {

	private List<String> regiony;

	private String imieNazwisko;

	private String function;

	private String tel;

	private String telMobile;

	private String email;

	private String urlFotki;

	public List<String> getRegiony() {
		return regiony;
	}

	public String getImieNazwisko() {
		return imieNazwisko;
	}

	public String getFunction() {
		return function;
	}

	public String getTel() {
		return tel;
	}

	public String getTelMobile() {
		return telMobile;
	}

	public String getEmail() {
		return email;
	}

	public String getUrlFotki() {
		return urlFotki;
	}

}
