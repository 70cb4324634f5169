package cn.com.dorbedor.model;

/**
 * VIP规格/权益一项（FindVipSpes.specs、benefits），各字段无人读取
 */
public class VipSpesInfo {

}
