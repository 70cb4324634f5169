/*
 * Serializable comment on a video, identified only by commentid: equals and hashCode both ignore
 * every other field, so hash-based collections and list lookups treat two comments with the same
 * id as one. A nested Reply holds a username and content attached to a comment.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class ArticleComment implements Serializable {

	public String commentid;
	public String videoid;
	public String userid;
	public String osskey;
	public String username;
	public String photourl;
	public String content;
	public String atusers;
	public String pid;
	public int praiseNum;
	public boolean praised;
	public String intime;
	public Reply reply;
	public ArticleComment() {

	}

	/**
	 * Sets the eight given fields; osskey, atusers, praiseNum, praised and reply keep their
	 * defaults of null, 0 and false.
	 */
	public ArticleComment(String commentid, String videoid, String userid,
			String username, String photourl, String content, String pid,
			String intime) {
		this();
		this.commentid = commentid;
		this.videoid = videoid;
		this.userid = userid;
		this.username = username;
		this.photourl = photourl;
		this.content = content;
		this.pid = pid;
		this.intime = intime;
	}

	

	@Override
	public int hashCode() {
		// The hash comes from commentid alone: a null id gives 31 * 1 + 0 = 31, and any other id
		// gives 31 plus that string's hash.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((commentid == null) ? 0 : commentid.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ArticleComment other = (ArticleComment) obj;
		if (commentid == null) {
			if (other.commentid != null)
				return false;
		} else if (!commentid.equals(other.commentid))
			return false;

		return true;
	}

	/**
	 * Reply carries only who replied and what they wrote; AddCommentRes returns one of these.
	 */
	public static class Reply implements Serializable {

		private static final long serialVersionUID = 4214708262136934148L;

		public String username;
		public String content;

		public Reply() {
			
		}

		public Reply(String username, String content) {
			this.username = username;
			this.content = content;
		}
	}
}
