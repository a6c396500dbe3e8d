/*
 * Enumerates six social networks by lowercase constant names.
 */
package com.android.soltator.jsonModels;

public enum SocialNetwork {
	facebook,
	google,
    twitter,
    wechat,
    weibo,
    qq
}
