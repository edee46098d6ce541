package com.bellalia.im.httppolling.entity;

import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.io.Serializable;
import java.util.Map;

/**
 * @Title: SessionMessage.java 
 * @Package com.bellalia.im.httppolling.entity 
 * @Description: 会话消息实体类
 */
public class SessionMessage implements Serializable {

	private static final long serialVersionUID = -5082735706522833800L;
	
	public String gid;// 会话分组ID
	public String rtype;//会话分组所属读取状态
	public String gpic;//会话分组头像
	public String gname;// 会话分组名称
	public long ts;// 时间戳
	/**
	 * lastMsg uses MessagePL, so its mpt is an array of image-text items.
	 */
	public MessagePL lastMsg;// 对应的消息实体
	public String orderId;// 咨询记录ID
	public int unread;// 未读消息数
	public int orderStatus;// 咨询记录状态
	public int type;// 订单类型
	public GroupInfo2Bean.Data.UserInfo[] userList;// 分组成员信息
	public String[] userIds;// 分组成员id集合
	/**
	 * The field name is spelled as it stands. ReceivedMessage.Data uses the same spelling for its
	 * field.
	 */
	public Map<String,String> bussiness;//业务参数集合
	public int packType;//收费套餐类型
}
