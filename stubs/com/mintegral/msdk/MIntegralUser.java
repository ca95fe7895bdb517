// Stand-in for the ad SDK, which no registry here serves: the user attributes that are reported.
package com.mintegral.msdk;

public class MIntegralUser {
    private int pay;
    private int gender;
    private int age;
    private String custom;
    private double lat;
    private double lng;

    public void setPay(int pay) { this.pay = pay; }
    public void setGender(int gender) { this.gender = gender; }
    public void setAge(int age) { this.age = age; }
    public void setCustom(String custom) { this.custom = custom; }
    public void setLat(double lat) { this.lat = lat; }
    public void setLng(double lng) { this.lng = lng; }

    public double getLat() { return lat; }
    public double getLng() { return lng; }
}
