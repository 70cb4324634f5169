/*
 * Serializable page of audio tracks with a lasthasmore flag.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

public class AudioListPage implements Serializable {

    public boolean lasthasmore;
    public List<AudioDetailInfo> list;

}
