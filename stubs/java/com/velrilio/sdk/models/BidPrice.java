// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.models;
public class BidPrice {
    private final String price;
    public BidPrice(String price) { this.price = price; }
    public String getPrice() { return price; }
}
