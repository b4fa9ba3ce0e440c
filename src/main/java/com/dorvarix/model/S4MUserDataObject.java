package com.dorvarix.model;

/**
 * S4M User data object
 *
 * Each field that is set is sent with the next user update.
 */
public class S4MUserDataObject extends S4MDataObject {

    private String userId;

    private String facebookUserId;

    private String googleUserId;

    private String twitterUserId;

    private String email;

    private String phone;

    private String firstname;

    private String lastname;

    private String birthday;

    private String thematics;

    private String country;

    private String city;

    private String region;

    private String language;

    private Genre genre;

    /**
     * Null when the user did not answer.
     */
    private Boolean isOptin;

    /**
     * The constant name is the text sent as genre.
     */
    public enum Genre {
        male, female
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Sets the user id of the user
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFacebookUserId() {
        return facebookUserId;
    }

    /**
     * Sets the Facebook user id of the user
     *
     * @param facebookUserId
     */
    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public String getGoogleUserId() {
        return googleUserId;
    }

    /**
     * Sets the Google+ user id of the user
     *
     * @param googleUserId
     */
    public void setGoogleUserId(String googleUserId) {
        this.googleUserId = googleUserId;
    }

    public String getTwitterUserId() {
        return twitterUserId;
    }

    /**
     * Sets the Twitter user id of the user
     *
     * @param twitterUserId
     */
    public void setTwitterUserId(String twitterUserId) {
        this.twitterUserId = twitterUserId;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Sets the e-mail of the user
     *
     * @param email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Sets the phone number of the user
     *
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirstname() {
        return firstname;
    }

    /**
     * Sets the first name of the user
     *
     * @param firstname
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    /**
     * Sets the last name of the user
     *
     * @param lastname
     */
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Sets the birthday of the user
     *
     * @param birthday
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getThematics() {
        return thematics;
    }

    /**
     * Sets the thematics of the user
     *
     * @param thematics
     */
    public void setThematics(String thematics) {
        this.thematics = thematics;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Sets the country of the user
     *
     * @param country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    /**
     * Sets the city of the user
     *
     * @param city
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Sets the region of the user
     *
     * @param region
     */
    public void setRegion(String region) {
        this.region = region;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Sets the language of the user
     *
     * @param language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public Genre getGenre() {
        return genre;
    }

    /**
     * Sets the genre of the user
     *
     * @param genre
     */
    public void setGenre(Genre genre) {
        this.genre = genre;
    }

    public Boolean getIsOptin() {
        return isOptin;
    }

    /**
     * Sets whether the user opted in
     *
     * @param isOptin
     */
    public void setIsOptin(Boolean isOptin) {
        this.isOptin = isOptin;
    }

}
