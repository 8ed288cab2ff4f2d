package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 省份或城市: a province when asked for the top level, else a city of the province asked for.
 */
public class CityInfo implements Serializable {
    private String city_id;
    private String name;

    public String getCity_id() {
        return city_id;
    }

    /** The id, as the salary-loan forms name the code of a place. */
    public String getCode() {
        return city_id;
    }

    public String getName() {
        return name;
    }
}
