package cn.com.dorbedor.model;

/**
 * @describe- 猜你喜欢 req
 */
public class FindGuessLikePageReq extends BaseReq {
	/**
	 * The only field added here; all other request data comes from BaseReq.
	 */
	public String datakey;
}
