package com.quavavel.haiyunquan.entity;

/***
 * 公共消息实体
 * 
 *
 */
public class GetMessageEntity {

	/***
	 * remark 详细信息备注
	 */
	private String remark;

	/***
	 * time 消息时间
	 */
	private String time;
	/***
	 *  信息发送人（唯一标识）
	 */
	private String from;
	
	/***
	 *  详细信息内容
	 */
	private String text;
	
}
