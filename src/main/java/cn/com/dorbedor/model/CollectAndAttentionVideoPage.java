/*
 * Extends raw BasePage with a searchvideos list of CollectAndAttentionVideoInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BasePage;

import java.util.List;

public class CollectAndAttentionVideoPage extends BasePage {

    private static final long serialVersionUID = 1L;

    public List<CollectAndAttentionVideoInfo> searchvideos;
}
