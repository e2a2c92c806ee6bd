/*
 * Three string fields with getters, read by field name: the user's id, nickname and avatar.
 */
package com.mellario.songcutter.user.entity;

/**
 * 用户信息
 */
public class UserInfo {
    public String userid;
    public String nickname;
    public String avatar;

    public String getUserid() { return userid; }

    public String getNickname() { return nickname; }

    public String getAvatar() { return avatar; }
}
