/*
 * Serializable data holder that pairs a language string and a version string with three maps from
 * String keys to Long values. The maps start empty, so their getters return a non-null map unless
 * a setter has stored null. Getters return the stored map itself and setters replace the
 * reference, so callers share and can change the same instance.
 */
package com.cydero.avikokatalog.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TransferDatModyfikacjiPlikow implements Serializable {

    private String lang;
    private String versionDate;
    private Map<String, Long> photosDates = new HashMap<>();
    private Map<String, Long> packshotsDates = new HashMap<>();
    private Map<String, Long> inspirationsPhotoDates = new HashMap<>();

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Map<String, Long> getInspirationsPhotoDates() {
        return inspirationsPhotoDates;
    }

    public void setInspirationsPhotoDates(Map<String, Long> inspirationsPhotoDates) {
        this.inspirationsPhotoDates = inspirationsPhotoDates;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }

    public Map<String, Long> getPhotosDates() {
        return photosDates;
    }

    /**
     * Replaces rather than merges, so entries held in the earlier map are no longer reachable
     * through this object.
     */
    public void setPhotosDates(Map<String, Long> photosDates) {
        this.photosDates = photosDates;
    }

    public Map<String, Long> getPackshotsDates() {
        return packshotsDates;
    }

    public void setPackshotsDates(Map<String, Long> packshotsDates) {
        this.packshotsDates = packshotsDates;
    }
}
