/*
 * Page of posts returned by the CircleApi feed calls, held in data.
 */
package com.welrolor.modulecircle.bean;

import com.example.modulecommon.entity.SquareEntity;

import java.util.List;

/**
 * 帖子分页列表
 */
public class PostEntity {
    public List<SquareEntity> data;
}
