/*
 * Shows each topic search result as a single text row with its title prefixed by "#".
 */
package com.welrolor.modulecircle.main.topic.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.TopicSearchBean;

public class TopicSearchAdapter extends BaseQuickAdapter<TopicSearchBean.DataBean, BaseViewHolder> {

    public TopicSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicSearchBean.DataBean item) {
        // A tagTitle of "travel" is shown as "#travel". A null tagTitle would show as "#null"
        // through string concatenation.
        helper.setText(R.id.item_topic_tv,"#"+item.tagTitle);
    }
}
