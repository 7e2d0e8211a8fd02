package com.daldeto.ad.tobid;

public final class R {

  private R() {
    // Prevent instantiation
  }

}
