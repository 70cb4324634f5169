/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package cn.com.dorbedor.model;

public class MsgEvent {
}
