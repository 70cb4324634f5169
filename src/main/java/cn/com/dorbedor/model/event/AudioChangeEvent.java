/*
 * Empty marker type with no fields; only its type carries meaning.
 */
package cn.com.dorbedor.model.event;

public class AudioChangeEvent {
}
