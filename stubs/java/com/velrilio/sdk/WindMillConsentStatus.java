// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk;
public enum WindMillConsentStatus { UNKNOWN, ACCEPT, DENIED }
