/*
 * Carries the data for one card: a type of DUZA or MALA, a date range, display texts and a photo
 * URL, a link described by a kind and a target string, and five filters. It has only accessors and
 * two nested enums, with no checks between fields.
 */
package com.cydero.avikokatalog.model;

import java.util.Calendar;

public class KartaAktualnosciTransfer {

	private Long id;
	

	private AvikoInneFiltry filtrInne;
	/**
	 * dataOd and dataDo are separate Calendar references stored as passed in; nothing here keeps
	 * dataOd before dataDo.
	 */
	private Calendar dataOd;
	private Calendar dataDo;
	
	
	private TypKarty typ;
	
	
	private String nazwa;
	private String opis;
	private String urlFotki;
	private String podtytul;
	private TypLinku typLinku;
	
	/**
	 * Stored independently of typLinku; nothing here checks that the target string suits the
	 * chosen link kind.
	 */
	private String celLinku;
	private AvikoSegment filtrRodzajProduktow;
	private AvikoSegmentRynku filtrSegmentRynku;
	
	private WayOfCooking filtrPrzygotowanie;


	
	/**
	 * A string filter kept alongside the typed filters; any or all of them may be null at once.
	 */
	private String filtrString;
	
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public AvikoInneFiltry getFiltrInne() {
		return filtrInne;
	}

	public void setFiltrInne(AvikoInneFiltry filtrInne) {
		this.filtrInne = filtrInne;
	}

	public Calendar getDataOd() {
		return dataOd;
	}

	public void setDataOd(Calendar dataOd) {
		this.dataOd = dataOd;
	}

	public Calendar getDataDo() {
		return dataDo;
	}

	public void setDataDo(Calendar dataDo) {
		this.dataDo = dataDo;
	}



	public TypKarty getTyp() {
		return typ;
	}

	public void setTyp(TypKarty typ) {
		this.typ = typ;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getUrlFotki() {
		return urlFotki;
	}

	public void setUrlFotki(String urlFotki) {
		this.urlFotki = urlFotki;
	}

	public String getPodtytul() {
		return podtytul;
	}

	public void setPodtytul(String podtytul) {
		this.podtytul = podtytul;
	}


	public TypLinku getTypLinku() {
		return typLinku;
	}

	public void setTypLinku(TypLinku typLinku) {
		this.typLinku = typLinku;
	}


	
	
	
	
	public String getCelLinku() {
		return celLinku;
	}

	public void setCelLinku(String celLinku) {
		this.celLinku = celLinku;
	}

	
	
	
	public AvikoSegment getFiltrRodzajProduktow() {
		return filtrRodzajProduktow;
	}

	public void setFiltrRodzajProduktow(AvikoSegment filtrRodzajProduktow) {
		this.filtrRodzajProduktow = filtrRodzajProduktow;
	}

	
	

	public AvikoSegmentRynku getFiltrSegmentRynku() {
		return filtrSegmentRynku;
	}

	public void setFiltrSegmentRynku(AvikoSegmentRynku filtrSegmentRynku) {
		this.filtrSegmentRynku = filtrSegmentRynku;
	}

	
	
	
	public WayOfCooking getFiltrPrzygotowanie() {
		return filtrPrzygotowanie;
	}

	public void setFiltrPrzygotowanie(WayOfCooking filtrPrzygotowanie) {
		this.filtrPrzygotowanie = filtrPrzygotowanie;
	}

	/**
	 * Four link kinds; adding or reordering constants changes their ordinal values.
	 */
	public enum TypLinku {
	    INSPIRACJA, PRODUKT, WWW, ARTYKUL
	} 
	
	
	public enum TypKarty {
		DUZA,
		MALA
    } 
	
	public String getFiltrString() {
		return filtrString;
	}

	public void setFiltrString(String filtrString) {
		this.filtrString = filtrString;
	}

	
}
