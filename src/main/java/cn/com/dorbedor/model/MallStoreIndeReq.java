package cn.com.dorbedor.model;

/**
 * 
 * 商城店铺详情信息
 * 
 *
 */
public class MallStoreIndeReq {

}
