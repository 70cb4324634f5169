/*
 * Empty class with no fields or methods.
 */
package com.dorbedor.modulemy.main.mvp;

public class MainBase {

}
