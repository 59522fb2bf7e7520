package com.cydero.avikokatalog.model;

import java.util.List;

/**
 * Products and inspirations of one region and language, as the CMS sends them.
 */
public class ProductsPackage {

	private List<Product> products;

	private List<Inspiration> inspirations;

	public List<Product> getProducts() {
		return products;
	}

	public List<Inspiration> getInspirations() {
		return inspirations;
	}

}
