/*
 * Empty class with no fields; an instance carries only its type.
 */
package cn.com.dorbedor.model;

public class MedalEvnet {
}
