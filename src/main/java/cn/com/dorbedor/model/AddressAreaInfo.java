/*
 * Area node that forms a tree through its children list; toString returns just the name.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

public class AddressAreaInfo implements Serializable {

    public String code;

    public String name;

    public String pcode;

    public List<AddressAreaInfo> children;

    @Override
    public String toString() {
        return name;
    }
}
