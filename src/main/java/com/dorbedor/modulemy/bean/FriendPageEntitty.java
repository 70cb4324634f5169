/*
 * One page of friends, returned to AllFriendAct by getFriendPage.
 */
package com.dorbedor.modulemy.bean;

import java.util.List;

public class FriendPageEntitty {

    public List<FriendEntity.FriendBean> data;
}
