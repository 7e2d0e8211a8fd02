// Stand-in for the Octopus ad SDK (renamed com.alratec.ad), which no registry serves.
package com.alratec.ad.model;
public class AdData { public static class AdItem {} }
