/*
 * Response whose data nests three levels: LevelBean holds level totals and a list of
 * IntegralLevelInfoBean, and each of those lists RightsListBean entries that carry their own level
 * and unLock flag.
 */
package com.example.modulecommon.entity;

import java.util.List;

public class IntegralLevelEntity extends BaseNewBean {

    public LevelBean data;

    public static class LevelBean {

        public String ruleText;
        public String avatar;
        public int rightsNum;
        public int integralProTotal;
        public int level;
        public List<IntegralLevelInfoBean> integralLevelInfo;
    }

    /**
     * IntegralLevelInfoBean and RightsListBean are nested directly in the entity, not inside
     * LevelBean.
     */
    public static class IntegralLevelInfoBean {
        public int level;
        public String title;
        public int integral;
        public int unLockNum;
        public boolean unLock;
        public List<RightsListBean> rightsList;
    }

    public static class RightsListBean {
        public int level;
        public String title;
        public int type;
        public String badge;
        public String img;
        public boolean unLock;
    }
}
