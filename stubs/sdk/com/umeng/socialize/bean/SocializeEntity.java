/*
 * Stand-in for the Umeng share entity (com.umeng.socialize.bean.SocializeEntity), handed to a
 * share's result listener.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
