/*
 * Class with no fields or methods, so it holds no state.
 */
package cn.com.dorbedor.model;

public class MusicPlayPos {

}
