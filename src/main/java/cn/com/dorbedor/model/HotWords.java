/*
 * Serializable record with id, title and type, all three of them Strings.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class HotWords implements Serializable {
    public String id;
    public String title;
    public String type;
}
