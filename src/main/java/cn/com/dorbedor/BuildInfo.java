/*
 * Constants for the release build: build type, version code and name, and package name, with the
 * debug and trace switches off.
 */
package cn.com.dorbedor;

/**
 * Build Information
 *
 */
public final class BuildInfo {

	public static final String BUILD_TYPE = "release";

	public static final boolean DEBUG = false;

	public static final int VERSION_CODE = 702;

	public static final String VERSION_NAME = "9.4.2";

	public static final String PACKAGE_NAME = "cn.com.dorbedor";

	public static final boolean ENABLE_TRACE = false;
}
