/*
 * Shows a list of questions as stacked text views: a title, one view per option and, after
 * answering, the explanation. Answer state lives on the question items themselves. Tapping an
 * option records it on its item and rebuilds the whole layout. setQuestion only stores the list,
 * so refreshView must be called to show it.
 */
package com.example.modulecommon.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.modulecommon.entity.QuestionBean;

import java.util.List;

/**
 * 视频下的答题：每道题一个题目和若干选项，点选项作答后标出正确选项（绿）、答错的选项（红）并显示解析
 */
public class QuestionCombineLayout extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_RIGHT = Color.parseColor("#2DB84C");
    private static final int COLOR_WRONG = Color.parseColor("#E64340");

    /**
     * The caller's own items; choosing an option writes userOption and isAnswered into them.
     */
    private List<QuestionBean.QuestionItem> questions;

    public QuestionCombineLayout(Context context) {
        this(context, null);
    }

    public QuestionCombineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setQuestion(List<QuestionBean.QuestionItem> questions) {
        this.questions = questions;
    }

    public void refreshView() {
        // Each refresh rebuilds every view from scratch, so nothing is updated in place.
        removeAllViews();
        if (questions == null) {
            return;
        }
        for (final QuestionBean.QuestionItem item : questions) {
            TextView titleView = new TextView(getContext());
            titleView.setText(item.title);
            titleView.setTextColor(COLOR_NORMAL);
            addView(titleView);
            if (item.option != null) {
                for (final QuestionBean.QuestionItem.OptionBean option : item.option) {
                    TextView optionView = new TextView(getContext());
                    optionView.setText(option.optional);
                    int color = COLOR_NORMAL;
                    // Once answered, each option with result true gets COLOR_RIGHT. The chosen
                    // option gets COLOR_WRONG only when it is not correct, and the rest keep
                    // COLOR_NORMAL. Click listeners are attached only while the item is
                    // unanswered.
                    if (item.isAnswered) {
                        if (option.result) {
                            color = COLOR_RIGHT;
                        } else if (option.id != null && option.id.equals(item.userOption)) {
                            color = COLOR_WRONG;
                        }
                    } else {
                        optionView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                item.userOption = option.id;
                                item.isAnswered = true;
                                // The rebuild draws this question as answered, so its options no
                                // longer take clicks.
                                refreshView();
                            }
                        });
                    }
                    optionView.setTextColor(color);
                    addView(optionView);
                }
            }
            // The explanation appears only after answering, and only when its text is non-empty.
            if (item.isAnswered && !TextUtils.isEmpty(item.answer)) {
                TextView answerView = new TextView(getContext());
                answerView.setText(item.answer);
                addView(answerView);
            }
        }
    }
}
