package ch.sbb.beacons.freesurf;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ch.sbb.beacons.freesurf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavorProduction";
  public static final int VERSION_CODE = 10600089;
  public static final String VERSION_NAME = "1.6.8";
}
