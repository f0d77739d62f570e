/*
 * Carries the City returned with search preferences, on top of the status fields from Response.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.City;

/**
 {
 city: City
 }
 **/

public class SetSearchPreferencesResponse extends Response {

    private City city;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
