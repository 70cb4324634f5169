/*
 * Serializable opinion request; the constructor takes type, source, user id and text in that
 * order, all strings, so a swapped argument still compiles.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class AddOpinionReq  implements Serializable {

	private static final long serialVersionUID = 7989060865453303451L;
	
	public AddOpinionReq(String opiniontype, String opinionsrc, String userid,String opinions){
	        this.opiniontype=opiniontype;
	        this.opinionsrc=opinionsrc;
	        this.userid=userid;
	        this.opinions=opinions;
	 }

	public String opiniontype;
	public String opinionsrc;
	public String userid;
	public String opinions;
}
