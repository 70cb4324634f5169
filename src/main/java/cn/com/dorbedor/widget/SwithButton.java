/*
 * Declares an empty class with no fields or methods of its own.
 */
package cn.com.dorbedor.widget;

public class SwithButton {
}
