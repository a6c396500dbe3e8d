/*
 * Serializable record of a rated vintage holding an id, rating, creation time, note and the
 * vintage itself. Only getters are provided, so Gson fills the private fields through their
 * SerializedName keys.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class UserWineStyleVintages implements Serializable{

	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable as long as this value
	 * stays unchanged.
	 */
	private static final long serialVersionUID = -2365885046200654909L;
	@SerializedName("id")
	private Long id;
	@SerializedName("rating")
	private Float rating;
	@SerializedName("created_at")
	private Date createdAt;
	@SerializedName("note")
	private String note;
	@SerializedName("vintage")
	private VintageBackend vintage;
	 
	
	 
    public Long getId() {
        return id;
    }
 
    public Float getRating() {
        return rating;
    }
 
    public Date getCreatedAt() {
        return createdAt;
    }
 
    public String getNote() {
        return note;
    }
 
    public VintageBackend getVintage() {
        return vintage;
    }
    
    
}
