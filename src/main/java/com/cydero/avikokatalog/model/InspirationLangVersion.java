/*
 * Holds one language's text for an inspiration: name, ingredients, advice, preparation and a video
 * link field, plus three flags and the language itself. Only the parent accessors are
 * synchronized; the rest are plain field access.
 */
package com.cydero.avikokatalog.model;

import java.io.Serializable;

public class InspirationLangVersion implements Serializable {

	/**
	 * Protected, so subclasses and classes in this package can reach the parent directly without
	 * going through the synchronized accessors.
	 */
	protected Inspiration parent;

	private Long id;

	/**
	 * Inspiration's name lookups call getLang().getCode() on every version without a null check,
	 * so each version in that set needs a language with a code.
	 */
	private Language lang;

	private boolean dostepnaMobilnie;

	private boolean favorite;

	private boolean active;

	private String name;

	private String ingredients;

	private String advice;

	private String preparation;
	private String linkYT;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isDostepnaMobilnie() {
		return dostepnaMobilnie;
	}

	public void setDostepnaMobilnie(boolean dostepnaMobilnie) {
		this.dostepnaMobilnie = dostepnaMobilnie;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public synchronized Inspiration getParent() {
		return parent;
	}

	public synchronized void setParent(Inspiration parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getIngredients() {
		return ingredients;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getPreparation() {
		return preparation;
	}

	public void setPreparation(String preparation) {
		this.preparation = preparation;
	}

	public Language getLang() {
		return lang;
	}

	public void setLang(Language lang) {
		this.lang = lang;
	}

	public String getLinkYT() {
		return linkYT;
	}

	public void setLinkYT(String linkYT) {
		this.linkYT = linkYT;
	}

}
