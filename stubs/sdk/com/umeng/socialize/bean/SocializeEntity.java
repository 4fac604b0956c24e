/*
 * Stand-in for the Umeng share entity (com.umeng.socialize.bean.SocializeEntity): the share
 * service (by its descriptor) a share result belongs to.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
