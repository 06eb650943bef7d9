package de.belladex.magicalchemistspringtime;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
