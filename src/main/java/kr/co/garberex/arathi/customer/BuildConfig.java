package kr.co.garberex.arathi.customer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
