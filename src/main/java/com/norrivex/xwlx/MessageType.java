/*
 * Kinds of message that MainActivity sends to Unity through U3DInterface.SendMessage.
 */
package com.norrivex.xwlx;

public enum MessageType {
    ON_NOTIFICATION,
    ON_CHANGE_NET_STATE,
    ON_LOGIN,//通知u3d平台账号登录
    ON_GET_INFO,//获取信息
	ON_LOGOUT,     //U3D注销回调
	ON_CLICK_RETRY,
    ON_CHANGE_USER,//切换账号回调
}
