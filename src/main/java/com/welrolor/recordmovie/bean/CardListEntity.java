/*
 * Wraps a list of CardBean cards under a single data field.
 */
package com.welrolor.recordmovie.bean;

import java.util.List;

public class CardListEntity {
    public List<HomeSpecialEntity.CardBean> data;
}
