/*
 * Serializable calendar entry with an id, a date string, and image and share-image URLs.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class CalendarDot implements Serializable{

    public String id;
    public String imageurl;
    public String calendate;
    public String shareimageurl;

}
