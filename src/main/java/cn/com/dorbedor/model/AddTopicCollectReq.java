/*
 * Collect request holding a collectType string and an id.
 */
package cn.com.dorbedor.model;

public class AddTopicCollectReq {

    public String collectType;

    public String id;

}
