/*
 * Serializable holder for one CITY row. CityDao fills its id, name, pinyin and code from a cursor
 * and binds them back into statements in that same order.
 */
package com.lorsavel.meizhuang.dao;

/**
 * Entity mapped to table CITY.
 */
public class City implements java.io.Serializable {

    /**
     * Boxed Long so an unsaved city can have a null id; CityDao then binds no key, and after
     * insert it stores the generated row id here.
     */
    private Long id;
    private String name;
    private String pinyin;
    private String code;

    public City() {
    }

    public City(Long id, String name, String pinyin, String code) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
