/*
 * Paged result that adds the msgs list of PriMsg entries to BasePage's fields.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BasePage;

import java.util.List;

public class MsgPage extends BasePage {

    private static final long serialVersionUID = -4971058107409045609L;

    public List<PriMsg> msgs;

}
