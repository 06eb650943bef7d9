/* Stand-in for the AdMob SDK (com.google.ads), which no registry serves: the size of a banner. */
package com.google.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
