/*
 * Stand-in for the Umeng share SDK: the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	RENREN
}
