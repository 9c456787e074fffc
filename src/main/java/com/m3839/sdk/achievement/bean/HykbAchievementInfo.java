/*
 * Reports one achievement to the game listener as its id and the player's step count, held as
 * plain bean properties.
 */
package com.m3839.sdk.achievement.bean;

/**
 * 成就信息
 */
public class HykbAchievementInfo {
    private String achievementId;
    private int step;

    public String getAchievementId() { return achievementId; }
    public void setAchievementId(String achievementId) { this.achievementId = achievementId; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
}
