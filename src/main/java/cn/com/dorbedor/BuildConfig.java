package cn.com.dorbedor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
