/*
 * A delivery address as a plain holder: every value sits in its own private field behind a getter
 * and a setter. Nothing checks or defaults anything, so the strings stay null and isDefault stays
 * 0 until they are set. Because the class is Serializable, every field travels with it when it is
 * passed along.
 */
package com.cyvanix.digital.Bean;

import java.io.Serializable;

/**
 * A saved delivery address. Serializable because it is passed to the editor as "addressInfo".
 */
public class AddressBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class's shape,
     * and adding or removing a field changes that number.
     */
    private String id;
    private String username;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * 1 marks the default address.
     */
    private int isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The setter stores any int unchanged; only the value 1 carries the default meaning.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
