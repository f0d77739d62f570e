/*
 * Holds a user's profile as sent by the server and has only getters and setters. The city is held
 * twice, as cityId and as a City object, and nothing here keeps the two in agreement. photo is a
 * Parcelable Photo, but User itself is not Parcelable, so it cannot be put into an Intent as it
 * is.
 */
package com.privilor.passapp.model.util;

/**
 {
 id: String,
 firstName: String,
 lastName: String,
 email: String,
 birthDate: String,
 gender: String,
 dni: String,
 cityId: String,
 city: City,
 photo: Photo,
 facebookToken: String
 }
 **/

public class User {

    private String id;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Held as text; no date format is checked here.
     */
    private String birthDate;
    private String gender;
    private String dni;
    private String cityId;
    /**
     * May be null while cityId is filled, since neither one is derived from the other.
     */
    private City city;
    private Photo photo;
    /**
     * Stored and returned unchanged, like every other field of this class.
     */
    private String facebookToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
