package us.zenvivex.tattoo.gun.camera;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
