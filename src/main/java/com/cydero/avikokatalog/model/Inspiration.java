/*
 * Holds one inspiration entry: an id, a code, product codes and a people count kept as plain
 * strings, two category sets and a set of per-language versions. The two getName methods read the
 * language versions. The one taking a language looks for a matching version and otherwise falls
 * back to the no-argument one, which walks a fixed language priority and returns "?" when nothing
 * fits.
 */
package com.cydero.avikokatalog.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Inspiration implements Serializable {
	
	
	private Long id;
	private String productCodes;
    /**
     * Starts null, unlike the two category sets; both getName methods check for null before
     * iterating.
     */
    private Set<InspirationLangVersion> langVersions;
	private String peopleCount;
	private String code;
	
	

	

	/**
	 * Created empty so the getter returns a usable set until a setter replaces it, possibly with
	 * null.
	 */
	private Set<AvikoSegmentRynku> avikoSegmentyRynku = new HashSet<AvikoSegmentRynku>();
	
	private Set<AvikoPodSegmentRynku> avikoOkazjeJedzenia = new HashSet<AvikoPodSegmentRynku>();
	
	
	
    public Inspiration() {
	}


    public Long getId() {
        return id;
    }




    public void setId(Long id) {
        this.id = id;
    }




    public String getProductCodes() {
        return productCodes;
    }




    public void setProductCodes(String productCodes) {
        this.productCodes = productCodes;
    }


    /**
     * Nazwa w podanym jezyku ("cs" i "cz" traktowane jednakowo),
     * a gdy jej brak - nazwa z getName().
     */
    public String getName(String lang) {
    	
        Set<InspirationLangVersion> versions = getLangVersions();
        
        if (null != versions) {
        	
        	for (InspirationLangVersion lv : versions) {
    			// The stored code is lowercased but the argument is not, so lang must already be
    			// lower case to match. Both sides then map "cs" to "cz": stored "CS" becomes "cz"
    			// and argument "cs" becomes "cz", so they match. The first matching version in set
    			// iteration order wins.
    			if (lv.getLang().getCode().toLowerCase().replace("cs", "cz").equals(lang.replace("cs", "cz"))) {
    				return lv.getName();
    			}
    		}
    		// No version matched, so the priority search in getName() decides, and that can yield
    		// "?".
    		return getName();
        } else {
        	return getName();
        }
        
    }
    
    public String getName() {
    	
        Set<InspirationLangVersion> versions = getLangVersions();
        
        if (null != versions) {
        	// Tries en, then pl, then cz or cs, then hu, ru and ro, each with a full
        	// case-insensitive pass over the set. For versions {hu, pl} the pl name is returned
        	// because pl is checked earlier.
        	for (InspirationLangVersion lv : versions) {
    			if (lv.getLang().getCode().equalsIgnoreCase("en")) {
    				return lv.getName();
    			}
    		}
        	for (InspirationLangVersion lv : versions) {
    			if (lv.getLang().getCode().equalsIgnoreCase("pl")) {
    				return lv.getName();
    			}
    		}
        	for (InspirationLangVersion lv : versions) {
    			if (lv.getLang().getCode().equalsIgnoreCase("cz")||lv.getLang().getCode().equalsIgnoreCase("cs")) {
    				return lv.getName();
    			}
    		}
        	for (InspirationLangVersion lv : versions) {
    			if (lv.getLang().getCode().equalsIgnoreCase("hu")) {
    				return lv.getName();
    			}
    		}
        	for (InspirationLangVersion lv : versions) {
    			if (lv.getLang().getCode().equalsIgnoreCase("ru")) {
    				return lv.getName();
    			}
    		}
        	for (InspirationLangVersion lv : versions) {
    			if (lv.getLang().getCode().equalsIgnoreCase("ro")) {
    				return lv.getName();
    			}
    		}
    		
        } else {
        	return "?";
        }
        
        // Reached when the set is empty or holds only other languages, for example a lone "de"
        // version.
        return "?";
        		
       
    }

	
	
    public Set<InspirationLangVersion> getLangVersions() {
        return langVersions;
    }




    public void setLangVersions(Set<InspirationLangVersion> langVersions) {
        this.langVersions = langVersions;
    }




	public String nazwaProduktu(String lang) {
		return "Testowy produkt";
	}




	public String getPeopleCount() {
		return peopleCount;
	}




	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}
	
	
	

	public String getCode() {
		return code;
	}




	public void setCode(String code) {
		this.code = code;
	}




	public Set<AvikoSegmentRynku> getAvikoSegmentyRynku() {
		return avikoSegmentyRynku;
	}




	public void setAvikoSegmentyRynku(Set<AvikoSegmentRynku> avikoSegmentyRynku) {
		this.avikoSegmentyRynku = avikoSegmentyRynku;
	}




	public Set<AvikoPodSegmentRynku> getAvikoOkazjeJedzenia() {
		return avikoOkazjeJedzenia;
	}




	public void setAvikoOkazjeJedzenia(Set<AvikoPodSegmentRynku> avikoOkazjeJedzenia) {
		this.avikoOkazjeJedzenia = avikoOkazjeJedzenia;
	}

	
}
