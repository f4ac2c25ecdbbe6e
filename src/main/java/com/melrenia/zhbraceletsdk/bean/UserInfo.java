package com.melrenia.zhbraceletsdk.bean;

/**
 * 用户信息. Height in cm, weight in kg; sex is true for female.
 */
public class UserInfo {
    private int UserHeight;//身高
    private int UserWeight;//体重
    private int Age;//年龄
    private boolean Sex;//性别

    /**
     * buildUserInfo sends height, weight and age as one byte each. The store falls back to 170, 65
     * and 30 until they are set.
     */
    public UserInfo(int userHeight, int userWeight, int age, boolean sex) {
        UserHeight = userHeight;
        UserWeight = userWeight;
        Age = age;
        Sex = sex;
    }

    public int getUserHeight() {
        return UserHeight;
    }

    public int getUserWeight() {
        return UserWeight;
    }

    public int getAge() {
        return Age;
    }

    public boolean getSex() {
        return Sex;
    }
}
