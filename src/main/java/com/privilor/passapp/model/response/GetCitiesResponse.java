/*
 * Answer of getCities. Gson builds one City for each element of the cities array, and a missing
 * array leaves the list null rather than empty.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.City;

import java.util.ArrayList;

/**
 {
 cities: City[]
 }
 **/

public class GetCitiesResponse extends Response {

    private ArrayList<City> cities;

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
