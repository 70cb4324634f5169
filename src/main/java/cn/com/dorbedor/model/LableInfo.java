/*
 * Serializable label built from a name and an id; itemType starts at 3 in every instance.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class LableInfo implements Serializable {

    public String labelName;
    public String id;
    public String intime;
    public String updateTime;
    public String type;
    public int itemType = 3;

    public LableInfo(String labelName, String id) {
        super();
        this.labelName = labelName;
        this.id = id;
    }

    /**
     * Matches another LableInfo on both id and labelName; this instance's id and labelName are
     * dereferenced, so both must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LableInfo) {
            if (this.id.equals(((LableInfo) o).id)
                    && this.labelName.equals(((LableInfo) o).labelName))
                return true;
        }
        return false;
    }
}
