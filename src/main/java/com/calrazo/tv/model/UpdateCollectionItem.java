/*
 * Extends VideoItem with two String markers, upinfo for updates and finish for completion, each
 * held as given through a plain getter and setter.
 */
package com.calrazo.tv.model;

/**电影更新提醒收藏实体
 */
public class UpdateCollectionItem extends VideoItem {

	private static final long serialVersionUID = 2328936697611177032L;
	private String upinfo;//标记更新
	private String finish;// 标记完结
	
	public String getUpinfo() {
		return upinfo;
	}
	public void setUpinfo(String upinfo) {
		this.upinfo = upinfo;
	}
	public String getFinish() {
		return finish;
	}
	public void setFinish(String finish) {
		this.finish = finish;
	}
	
	
}
