/*
 * Request body for editUserProfile. Gson serializes it through its private fields, so each field
 * name is the JSON key, and renaming a field changes what the server receives.
 */
package com.privilor.passapp.model.request;

/**
 {
 email: String,
 password: String,
 firstName: String,
 lastName: String,
 birthDate: String,
 gender: String,
 cityId: String,
 dni: String,
 cardNumber: String
 }
 **/

public class EditUserProfileRequest {

    /**
     * The default Gson leaves null fields out of the JSON, so a partial edit sends only the fields
     * that were set.
     */
    private String email;
    /**
     * Goes into the JSON body as given. It is the one field here that EditUserProfileResponse does
     * not carry back.
     */
    private String password;
    private String firstName;
    private String lastName;
    private String birthDate;
    private String gender;
    private String cityId;
    /**
     * dni and cardNumber appear here and in EditUserProfileResponse, but not in SignUpRequest.
     */
    private String dni;
    private String cardNumber;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
