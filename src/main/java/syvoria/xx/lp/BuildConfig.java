package syvoria.xx.lp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
