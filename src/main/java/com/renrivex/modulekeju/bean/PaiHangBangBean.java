/*
 * Response shape of the ranking: the shared base response plus rankDtos, a list of ranked entries,
 * and one more entry of the same type held separately in userDto.
 */
package com.renrivex.modulekeju.bean;

import com.example.modulecommon.entity.BaseNewBean;

import java.util.List;

public class PaiHangBangBean extends BaseNewBean {

    public PaiHangBangData data;

    public static class PaiHangBangData {

        public RankDtoBean userDto;
        public List<RankDtoBean> rankDtos;
    }

    public static class RankDtoBean {

        public String userId;
        public int spendTime;
        public String userName;
        public String userPhoto;
        public int correctNum;
        public String levelName;
        public int rankNum;
        public int star;
    }
}
