/*
 * A CommonJzvdStd that also keeps a list of question items. setQuestionItems stores the list as
 * given, and subclasses read it through the protected field.
 */
package com.example.modulecommon.video;

import android.content.Context;
import android.util.AttributeSet;

import com.example.modulecommon.entity.QuestionBean;

import java.util.List;

/**
 * 带视频题目的播放器
 */
public class QuestionJzvdStd extends CommonJzvdStd {

    protected List<QuestionBean.QuestionItem> questionItems;

    public QuestionJzvdStd(Context context) {
        super(context);
    }

    public QuestionJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuestionItems(List<QuestionBean.QuestionItem> questionItems) {
        this.questionItems = questionItems;
    }
}
