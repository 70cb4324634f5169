package com.renrivex.modulekeju.api;

import com.renrivex.modulekeju.bean.FuBenBean;
import com.renrivex.modulekeju.bean.KeJuBean;
import com.renrivex.modulekeju.bean.PaiHangBangBean;

import g.a.b0;

import m.f0;

import p.s.f_2;
import p.s.t;

public interface QuestionApi {


    /**
     * 获取科举首页信息
     */
    @f_2("restapi/community/question/questionIndex")
    b0<KeJuBean> fetchQuestionIndex();

    /**
     * 获取排行榜信息
     */
    @f_2("restapi/community/question/rank")
    b0<PaiHangBangBean> fetchRank();


    /**
     * 玩法说明
     */
    @f_2("restapi/community/question/rule")
    b0<f0> fetchRule();

    /**
     * 支线任务
     */
    @f_2("restapi/community/question/minorGame")
    b0<FuBenBean> fetchMinorGame(@t("pageIndex") int pageIndex);

}
