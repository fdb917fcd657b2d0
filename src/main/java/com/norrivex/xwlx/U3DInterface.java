/*
 * Forwards strings from Java into Unity scene objects through UnitySendMessage, logging each call
 * first.
 */
package com.norrivex.xwlx;

import com.unity3d.player.UnityPlayer;

public class U3DInterface {

	/**
	 * The target object name used by the two-argument Call and by SendMessage.
	 */
	public static final String u3dObjName = "SDKInterface";
	public static final String callBackMethodName = "OnMessage";
	
	public static void Call(String methodName, String param) {
		CommonBaseActivity.Print("U3DInterface.Call: " + methodName + ", " + param);
		UnityPlayer.UnitySendMessage(u3dObjName, methodName, param);
	}
	
	public static void Call(String objName, String methodName, String param) {
		CommonBaseActivity.Print("U3DInterface.Call: " + objName + ", " + methodName + ", " + param);
		UnityPlayer.UnitySendMessage(objName, methodName, param);		
	}
	
	public static void SendMessage(MessageType msgType, String msg) {
		CommonBaseActivity.Print("U3DInterface.SendMessage-----mstType: " + msgType.ordinal() + "; msg: " + msg);
		// The payload packs the enum ordinal ahead of the text, so ordinal 3 with "ok" becomes
		// "3;ok". Reordering MessageType constants therefore changes the numbers the receiver
		// gets.
		UnityPlayer.UnitySendMessage(u3dObjName, callBackMethodName, msgType.ordinal() + ";" + msg);
	}
}
