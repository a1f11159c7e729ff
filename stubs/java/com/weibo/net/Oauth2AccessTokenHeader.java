package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's Oauth2AccessTokenHeader (com.weibo.net): the OAuth2
 * "Authorization" header scheme Utility.setAuthorization selects.
 */
public class Oauth2AccessTokenHeader {

}
