/*
 * One page of audio items, with result holding that page's list on top of BasePage.
 */
package cn.com.dorbedor.model;

import java.util.List;

/**
 * 音频分页对象
 */
public class Audiopage extends BasePage  {


    private static final long serialVersionUID = 5759468728941120974L;

    public List<Audios> result;
}
