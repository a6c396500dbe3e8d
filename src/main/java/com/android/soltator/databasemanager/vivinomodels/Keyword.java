/*
 * Search keyword row holding the keyword text, a transliteration, an integer weight and a type
 * string, keyed by a nullable Long id. delete, update and refresh act through the DAO cached by
 * __setDaoSession and throw DaoException while no session is set.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "KEYWORD". A search keyword with its weight and type.
 */
public class Keyword {

    private Long id;
    private String keyword;
    /**
     * Separate nullable String; nothing here derives it from keyword or the other way round.
     */
    private String transliteration;
    /**
     * Primitive, so it is 0 unless set and never null.
     */
    private int weight;
    /**
     * Plain String rather than an enum, so any value is accepted unchanged.
     */
    private String type;

    private transient DaoSession daoSession;
    private transient KeywordDao myDao;

    public Keyword() {
    }

    /**
     * Arguments follow the order id, keyword, transliteration, weight, type, so swapping the two
     * adjacent Strings still compiles.
     */
    public Keyword(Long id, String keyword, String transliteration, int weight, String type) {
        this.id = id;
        this.keyword = keyword;
        this.transliteration = transliteration;
        this.weight = weight;
        this.type = type;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Called with null, this detaches the entity again.
        myDao = daoSession != null ? daoSession.getKeywordDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
