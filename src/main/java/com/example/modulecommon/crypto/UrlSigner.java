/*
 * Appends an expiring _upt token to image URLs on the appmedia CDN host, and offers an MD5 hex
 * helper. signUrl hashes the secret, time and path through EncryptUtils, while md5 reuses the
 * MessageDigest created once in the static block.
 */
package com.example.modulecommon.crypto;

import com.blankj.utilcode.util.EncryptUtils;

import java.security.MessageDigest;

/**
 * 
 * url加签工具类
 * 
 */
public class UrlSigner {
	private static MessageDigest md5Digest = null;
	
	static {
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}
	
	public static String signUrl(String imgUrl,String timestamp,long timeoffset)
	{
		// Only URLs with the host after position 0 are signed, and URLs already containing "upt"
		// come back unchanged, so signing twice adds no second token.
		if( (imgUrl.indexOf("appmedia.cdn.example"))>0){
			if(imgUrl.indexOf("upt")>0)
				return imgUrl;
			
			long time = 0;
			try {
				time = Long.parseLong(timestamp)/1000;
			}catch(NumberFormatException e){
				time = System.currentTimeMillis()/1000;
			}
			// 路径保留开头的 "/"
			String path = imgUrl.substring(  imgUrl.indexOf("appmedia.cdn.example/")+"appmedia.cdn.example".length());
			time = time+timeoffset;
			String sign = EncryptUtils.encryptMD5ToString("YOUR_UPYUN_TOKEN_SECRET&"+time+"&"+path);
			//截第12-20位 
			String _upt = (String)sign.subSequence(12, 20)+time;
			imgUrl = imgUrl+"?_upt="+_upt;
			
		}
		return imgUrl;
	}
	
	/**
	 * md5加密的算法
	 */
	public static String md5(String str) {
		byte[] digest = md5Digest.digest(str.getBytes());
		StringBuilder md5 = new StringBuilder(40);
		for (byte b : digest) {
			int value = b & 0xFF;
			if (0 == (value >> 4)) {
				md5.append("0").append(Integer.toHexString(value));
			}
			else {
				md5.append(Integer.toHexString(value));
			}
		}
		return md5.toString();
	}
}
