/*
 * Describes one catalog product: nutrition values as BigDecimal, shelf life with its time unit,
 * preparation texts for six cooking methods, packaging and pallet figures, category sets, three
 * favourite flags and a set of per-language versions. getVersion picks a language version by code,
 * with an optional fallback to the first one. getWaysOfCooking builds the list of cooking methods
 * from the non-empty preparation texts. It then asks getVersion, for the language DataMgr reports
 * for the given context, whether the localized version adds one more method. Everything else is
 * plain field access.
 */
package com.cydero.avikokatalog.model;

import android.content.Context;
import android.text.TextUtils;

import com.cydero.avikokatalog.DataMgr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Product implements Serializable {
	
	private Long id;
	
	private boolean active;
	/**
	 * Each nutrition value is set on its own; kj and kcal are not derived from each other here.
	 */
	private BigDecimal proteins;
	private BigDecimal carbohydrates;
	private BigDecimal fat;
	private BigDecimal kj;
	private BigDecimal kcal;
	
	/**
	 * Stored as text; its unit is shelfLifeTimeFrame, whose getName gives a localized label for
	 * that unit.
	 */
	private String shelfLife ;
	private TimeFrame shelfLifeTimeFrame;
	private BigDecimal weightYieldPercent;
	/**
	 * pieceWeight and numberOfPiecesInPackage are independent; no package weight is derived from
	 * them here.
	 */
	private BigDecimal pieceWeight;
	private Integer numberOfPiecesInPackage;
	
    /**
     * Each non-empty preparation text adds one cooking method in getWaysOfCooking, so these fields
     * drive that list.
     */
    private String prepDeepFryer;
    private String prepOven;
    private String prepCombisteamer;
    private String prepFryingPan;
    private String prepPot;
    private String prepMicrowave;

    private boolean inPieces;
	private Integer boxLayer;
    private String description;
    private String name;
    
    private boolean sunFlower;
    
	/**
	 * These three sets start null until set, while the next set starts empty, so callers must
	 * handle null for these three.
	 */
	private Set<AvikoSegment> avikoSegments;
    private Set<AvikoSegmentRynku> avikoSegmentyRynku;
    private Set<AvikoPodSegmentRynku> avikoPodSegmentyRynku ;
    private Set<AvikoInneFiltry> avikoInneFiltry = new HashSet<AvikoInneFiltry>();
    private String code;
    private String eanFoil;
    private String eanBox;
    private Integer noBox;
    private Integer layerPallet;
    /**
     * Pallet and box figures are kept as given; none is computed from the others here.
     */
    private BigDecimal palletWeight;
    private BigDecimal palletHeight;
    private BigDecimal packageContents;
    private Integer contentPerBox;
    /**
     * Starts null. getVersion iterates it without a null check, and getWaysOfCooking calls
     * getVersion, so it must be set before either is used.
     */
    private Set<ProductLangVersion> langVersions;
    /**
     * Only stored here; nothing in this class updates it when other fields change.
     */
    private Calendar changeTime;
    
    /**
     * Three independent flags; nothing here keeps them exclusive.
     */
    private boolean markedAsFavourite1;
    private boolean markedAsFavourite2;
    private boolean markedAsFavourite3;

    
    public Product() {
        
    }
    
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setShelfLifeTimeFrame(TimeFrame shelfLifeTimeFrame) {
		this.shelfLifeTimeFrame = shelfLifeTimeFrame;
	}

	public TimeFrame getShelfLifeTimeFrame() {
		return shelfLifeTimeFrame;
	}

	public boolean isSunFlower() {
		return sunFlower;
	}

	public void setSunFlower(boolean sunFlower) {
		this.sunFlower = sunFlower;
	}

	public BigDecimal getProteins() {
        return proteins;
    }

    public void setProteins(BigDecimal proteins) {
        this.proteins = proteins;
    }

	public BigDecimal getCarbohydrates() {
        return carbohydrates;
    }

    public void setCarbohydrates(BigDecimal carbohydrates) {
        this.carbohydrates = carbohydrates;
    }
    

    public BigDecimal getFat() {
        return fat;
    }

    public void setFat(BigDecimal fat) {
        this.fat = fat;
    }

    public BigDecimal getKj() {
        return kj;
    }

    public void setKj(BigDecimal kj) {
        this.kj = kj;
    }

    public BigDecimal getKcal() {
        return kcal;
    }

    public void setKcal(BigDecimal kcal) {
        this.kcal = kcal;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public BigDecimal getWeightYieldPercent() {
        return weightYieldPercent;
    }

    public void setWeightYieldPercent(BigDecimal weightYieldPercent) {
        this.weightYieldPercent = weightYieldPercent;
    }

    public BigDecimal getPieceWeight() {
        return pieceWeight;
    }

    public void setPieceWeight(BigDecimal pieceWeight) {
        this.pieceWeight = pieceWeight;
    }
    
    public Integer getNumberOfPiecesInPackage() {
        return numberOfPiecesInPackage;
    }
    
    public void setNumberOfPiecesInPackage(Integer number) {
        numberOfPiecesInPackage = number;
    }

    public String getPrepDeepFryer() {
        return prepDeepFryer;
    }

    public void setPrepDeepFryer(String prepDeepFryer) {
        this.prepDeepFryer = prepDeepFryer;
    }
    
    public String getPrepOven() {
        return prepOven;
    }

    public void setPrepOven(String prepOven) {
        this.prepOven = prepOven;
    }
    
    public String getPrepCombisteamer() {
		return prepCombisteamer;
	}

	public void setPrepCombisteamer(String prepCombisteamer) {
		this.prepCombisteamer = prepCombisteamer;
	}

	public String getPrepFryingPan() {
		return prepFryingPan;
	}

	public void setPrepFryingPan(String prepFryingPan) {
		this.prepFryingPan = prepFryingPan;
	}

	public String getPrepPot() {
		return prepPot;
	}

	public void setPrepPot(String prepPot) {
		this.prepPot = prepPot;
	}

	public String getPrepMicrowave() {
        return prepMicrowave;
    }

    public void setPrepMicrowave(String prepMicrowave) {
        this.prepMicrowave = prepMicrowave;
    }

    public boolean isInPieces() {
        return inPieces;
    }

    public void setInPieces(boolean inPieces) {
        this.inPieces = inPieces;
    }

    public Integer getBoxLayer() {
        return boxLayer;
    }

    public void setBoxLayer(Integer boxLayer) {
        this.boxLayer = boxLayer;
    }
    
    public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


	public Set<AvikoSegment> getAvikoSegments() {
		return avikoSegments;
	}

	public void setAvikoSegments(Set<AvikoSegment> avikoSegments) {
		this.avikoSegments = avikoSegments;
	}
	
	

	public Set<AvikoSegmentRynku> getAvikoSegmentyRynku() {
		return avikoSegmentyRynku;
	}

	public void setAvikoSegmentyRynku(Set<AvikoSegmentRynku> avikoSegmentyRynku) {
		this.avikoSegmentyRynku = avikoSegmentyRynku;
	}
	
	
	
	public Set<AvikoPodSegmentRynku> getAvikoPodSegmentyRynku() {
		return avikoPodSegmentyRynku;
	}

	public void setAvikoPodSegmentyRynku(
			Set<AvikoPodSegmentRynku> avikoPodSegmentyRynku) {
		this.avikoPodSegmentyRynku = avikoPodSegmentyRynku;
	}

	
	
	

	public Set<AvikoInneFiltry> getAvikoInneFiltry() {
		return avikoInneFiltry;
	}

	public void setAvikoInneFiltry(Set<AvikoInneFiltry> avikoInneFiltry) {
		this.avikoInneFiltry = avikoInneFiltry;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public String getEanFoil() {
		return eanFoil;
	}

	public void setEanFoil(String eanFoil) {
		this.eanFoil = eanFoil;
	}
	
	public String getEanBox() {
		return eanBox;
	}

	public void setEanBox(String eanBox) {
		this.eanBox = eanBox;
	}
	
	public Integer getNoBox() {
		return noBox;
	}

	public void setNoBox(Integer noBox) {
		this.noBox = noBox;
	}
	
	public Integer getLayerPallet() {
		return layerPallet;
	}

	public void setLayerPallet(Integer layerPallet) {
		this.layerPallet = layerPallet;
	}
	
	
	public BigDecimal getPalletWeight() {
		return palletWeight;
	}

	public void setPalletWeight(BigDecimal palletWeight) {
		this.palletWeight = palletWeight;
	}
	
	
	
	public BigDecimal getPalletHeight() {
		return palletHeight;
	}

	public void setPalletHeight(BigDecimal palletHeight) {
		this.palletHeight = palletHeight;
	}
	
	
	public BigDecimal getPackageContents() {
		return packageContents;
	}

	public void setPackageContents(BigDecimal packageContents) {
		this.packageContents = packageContents;
	}
	
	
	public Integer getContentPerBox() {
		return contentPerBox;
	}

	public void setContentPerBox(Integer contentPerBox) {
		this.contentPerBox = contentPerBox;
	}

	 public Set<ProductLangVersion> getLangVersions() {
	        return langVersions;
	    }

	    public void setLangVersions(Set<ProductLangVersion> langVersions) {
	        this.langVersions = langVersions;
	    }
	
	    /**
	     * 
	     * @param useFirstIfNotFound - czy zwrocic pierwsza dostepna lokalizacje jesli nie ma
	     */
	    public synchronized ProductLangVersion getVersion(String lang, boolean useFirstIfNotFound)
	    {
	    	
	
	    	// Requires a non-null language version set. Matching ignores case, so "EN" finds an
	    	// "en" version, while a null lang matches nothing and goes straight to the fallback.
	    	// Example: versions {pl, en} with lang "de" return null when useFirstIfNotFound is
	    	// false. With true they return whichever version the set iterates first, an order that
	    	// depends on the set implementation.
	    	for(ProductLangVersion plv : getLangVersions()) {
	    		if(lang != null && plv.getLang().getCode().equalsIgnoreCase(lang)) {
	    			return plv;
	    		}
	    	}
	    	
	    	// An empty set gives null here even when the fallback is requested.
	    	if(useFirstIfNotFound && getLangVersions().iterator().hasNext()) {
	    		return getLangVersions().iterator().next();
	    	}
	    	
	    	return null;
	        
	    }

	public Calendar getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Calendar changeTime) {
		this.changeTime = changeTime;
	}
	
	
	public boolean isMarkedAsFavourite1() {
		return markedAsFavourite1;
	}

	public void setMarkedAsFavourite1(boolean markedAsFavourite1) {
		this.markedAsFavourite1 = markedAsFavourite1;
	}
	
	
	public boolean isMarkedAsFavourite2() {
		return markedAsFavourite2;
	}

	public void setMarkedAsFavourite2(boolean markedAsFavourite2) {
		this.markedAsFavourite2 = markedAsFavourite2;
	}
	
	
	public boolean isMarkedAsFavourite3() {
		return markedAsFavourite3;
	}

	public void setMarkedAsFavourite3(boolean markedAsFavourite3) {
		this.markedAsFavourite3 = markedAsFavourite3;
	}


	public List<ChoosableCategory> getWaysOfCooking(Context context) {
		// Methods are added in a fixed order: fryer, pan, oven, combisteamer as CONVECTION,
		// microwave, pot, then the one from the language version. Example: prepOven "180C" and
		// prepPot "" yield [OVEN]. An empty string counts as absent, but a string of spaces counts
		// as present.
		List<ChoosableCategory> out = new ArrayList<ChoosableCategory>();
		if (prepDeepFryer != null && !prepDeepFryer.isEmpty()) {
			out.add(WayOfCooking.FRYER);
		}
		if (prepFryingPan != null && !prepFryingPan.isEmpty()) {
			out.add(WayOfCooking.PAN);
		}
		if (prepOven != null && !prepOven.isEmpty()) {
			out.add(WayOfCooking.OVEN);
		}
		if (prepCombisteamer != null && !prepCombisteamer.isEmpty()) {
			out.add(WayOfCooking.CONVECTION);
		}
		if (prepMicrowave != null && !prepMicrowave.isEmpty()) {
			out.add(WayOfCooking.MICROWAVE);
		}
		if (prepPot != null && !prepPot.isEmpty()) {
			out.add(WayOfCooking.POT);
		}

		// The context serves only to fetch the current language code. With useFirstIfNotFound
		// false, a product lacking that language version adds no extra method rather than
		// borrowing another language's text.
		String lang = DataMgr.getInstance().getLanguage(context);
		ProductLangVersion pv = getVersion(lang, false);
		if (pv != null) {
			// TextUtils.isEmpty treats null and "" alike, so a version without this preparation
			// text adds nothing.
			if(!TextUtils.isEmpty(pv.getPrepMerryChef())) {
				out.add(WayOfCooking.MERRYCHEF);
			}
		}
		return out;
	}
}
