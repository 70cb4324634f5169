package cn.com.dorbedor.model;

/**
 * payType and orderType are plain strings and are not checked here.
 */
public class SubmitVIPOrderReq {

    public String payType;

    public String orderType;//CHARGE：充值  cash: 提现 sp包：sp支付 vip：vip支付 album：专辑支付 video：单次视频
    public String goodsId;
    public String goodsDescr;//商品名称描述
    public double amount;//总钱数

}
